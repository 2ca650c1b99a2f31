/*
 * Shows a two-person chat thread kept in the Firebase Realtime Database and sends new messages
 * into it. onCreate first binds the views and reads the other party's id and name from the intent,
 * then attaches a value listener that reloads the whole thread into the adapter on each change.
 * Sending writes the message to the sender's copy of the thread, then to the recipient's copy, and
 * only after both succeed asks the backend API to push a chat notification. onDestroy removes the
 * listener from the same database path it was attached to. A static flag records whether a chat
 * screen is currently in the foreground.
 */
package com.renvarel.hustle.Activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.ChatAdapter;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.ChatModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ChatNotificationDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Utilities.utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The views are filled by ButterKnife.bind in init, so they stay null until init has run.
 */
public class ChatActivity extends AppCompatActivity {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.send)
    ImageView send;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.header_text)
    TextView headerText;
    @BindView(R.id.backButton)
    ImageView backButton;
    Context context;
    DatabaseReference databaseReference;
    /**
     * Backs the adapter and is replaced as a whole on each database change, never appended to.
     */
    ArrayList<ChatModel> list = new ArrayList<>();
    ChatAdapter adapter;
    /**
     * The other party's id, used as the second key of the chat path; it comes from the intent in
     * init.
     */
    String recipientId = null;
    APIInterface apiInterface;
    String driverName;
    /**
     * Kept so onDestroy can detach exactly the listener that setUpComponents attached.
     */
    ValueEventListener chatListener;
    /**
     * Static, so it is shared by all instances and reflects whichever instance last resumed or
     * paused.
     */
    public static boolean isActivityVisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // init must run first: it binds the views and sets context, databaseReference, recipientId
        // and driverName, which setUpComponents uses.
        init();
        setUpComponents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        utils.getCurrentLocaleForApi(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The path must match the one used when the listener was attached in setUpComponents, or
        // the listener stays registered.
        databaseReference.child("chat").child(String.valueOf(new SessionManager(context).getId())).
                child(String.valueOf(recipientId)).removeEventListener(chatListener);
    }

    private void init() {
        ButterKnife.bind(this);
        // The intent must carry extras. Without chat_data, recipientId and driverName are read
        // directly. With it, the JSON string is parsed and the sender of that message becomes the
        // recipient of this chat.
        if (!getIntent().getExtras().containsKey("chat_data")) {
            recipientId = getIntent().getExtras().getString("recipientId");
            driverName = getIntent().getExtras().getString("driverName");
        } else {
            ChatNotificationDTO data = new Gson().fromJson(getIntent().getExtras().getString("chat_data"), ChatNotificationDTO.class);
            recipientId = data.getSenderId();
            driverName = data.getSenderName();
        }
        apiInterface = ApiClient.getClient().create(APIInterface.class);
        databaseReference = FirebaseDatabase.getInstance().getReference();
        // context is set before the adapter is created because the adapter receives it.
        context = this;
        adapter = new ChatAdapter(list, context);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void setUpComponents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The header shows the other party's name taken from the intent.
        headerText.setText(driverName);
        progressBar.setVisibility(View.VISIBLE);
        // Each user keeps a copy of the thread under chat/<ownId>/<otherId>; this listener reads
        // only the caller's own copy and fires again on every change, until onDestroy removes it.
        chatListener = databaseReference.child("chat").child(String.valueOf(new SessionManager(context).getId())).
                child(String.valueOf(recipientId)).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull final DataSnapshot dataSnapshot) {
                // Runs on the main thread; the messages are read on a background thread into a
                // list of their own, and the shown list is swapped on the main thread.
                final ArrayList<ChatModel> messages = new ArrayList<>();
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every child is expected to have senderId, receipentId, message and date.
                        // Children come back in key order, and push keys sort by creation time, so
                        // the list runs oldest to newest.
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            Log.d("test", snapshot.toString());
                            messages.add(new ChatModel(snapshot.child("senderId").getValue().toString(), snapshot.child("receipentId").getValue().toString(),
                                    snapshot.child("message").getValue().toString(), snapshot.child("date").getValue().toString()));
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The whole thread is delivered on each change, so the shown list
                                // is cleared and refilled rather than merged.
                                list.clear();
                                list.addAll(messages);
                                adapter.notifyDataSetChanged();
                                // Scrolls to the last, newest message.
                                recyclerView.scrollToPosition(list.size() - 1);
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Also hides the spinner, since no data will arrive through this listener.
                Toast.makeText(context, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exact empty string is rejected; text made only of spaces is still sent.
                if (!text.getText().toString().equals("")) {
                    String _text = text.getText().toString();
                    // The box is cleared at once, and _text is kept so the message can be put back
                    // if a write fails.
                    text.setText("");
                    progressBar.setVisibility(View.VISIBLE);
                    // The sender's own copy is written first under a new push key;
                    // ServerValue.TIMESTAMP is replaced by the database server's time when
                    // written.
                    databaseReference.child("chat").child(String.valueOf(new SessionManager(context).getId())).child(String.valueOf(recipientId)).push().setValue(new ChatModel(new SessionManager(context).getId(),
                            recipientId, _text, ServerValue.TIMESTAMP)).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // The recipient's copy, with the two ids swapped in the path, is
                                // written only after the sender's copy succeeds. Each copy gets
                                // its own push key.
                                databaseReference.child("chat").child(String.valueOf(recipientId)).child(String.valueOf(new SessionManager(context).getId()))
                                        .push().setValue(new ChatModel(new SessionManager(context).getId(), recipientId, _text, ServerValue.TIMESTAMP)).
                                        addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task2) {
                                                // Identifies the recipient in the notification with
                                                // the id and name this screen was opened with.
                                                DriverModel driverModel = new DriverModel();
                                                driverModel.setId(recipientId);
                                                driverModel.setFirstName(driverName);
                                                if (task2.isSuccessful()) {
                                                    progressBar.setVisibility(View.GONE);
                                                    // The notification is requested only after both
                                                    // copies are stored.
                                                    sendNotification(driverModel, text, _text);
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    // On failure the typed text is restored so the user
                                                    // can retry.
                                                    text.setText(_text);
                                                    Toast.makeText(context, task2.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                            } else {
                                progressBar.setVisibility(View.GONE);
                                text.setText(_text);
                                Toast.makeText(context, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(ChatActivity.this, getString(R.string.nothing_to_send), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the payload from the recipient and the signed-in user's id and full name, then sends
     * it with the customer user type and the session's token and phone. The request runs
     * asynchronously, and only a failure is shown to the user.
     */
    public void sendNotification(DriverModel driverModel, EditText editText, final String text) {
        final ChatNotificationDTO chatNotificationDTO = new ChatNotificationDTO();
        // The message text is the localized prefix followed by a space and the recipient's first
        // name.
        chatNotificationDTO.setMessage(getString(R.string.you_have_a_new_message) + " " + driverModel.getFirstName());
        chatNotificationDTO.setDriver(driverModel);
        chatNotificationDTO.setSenderId(new SessionManager(context).getId());
        chatNotificationDTO.setSenderName(new SessionManager(context).getFirstName() + " " + new SessionManager(context).getLastName());
        apiInterface.sendChatNotification(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), chatNotificationDTO)
                .enqueue(new Callback<ChatNotificationDTO>() {
                    // The response body is ignored; a returned response of any status ends here
                    // with no feedback.
                    @Override
                    public void onResponse(Call<ChatNotificationDTO> call, Response<ChatNotificationDTO> response) {
                    }

                    @Override
                    public void onFailure(Call<ChatNotificationDTO> call, Throwable t) {
                        // Raised only when the request fails to complete, for example with no
                        // network.
                        com.renvarel.hustle.Toast.Toast.makeCustomErrorToast(context, getString(R.string.please_check_internet));
                    }
                });
    }
}
