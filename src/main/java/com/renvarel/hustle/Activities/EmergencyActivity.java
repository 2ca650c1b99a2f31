/*
 * Shows the customer's emergency contacts in a list and lets them add one through a dialog, either
 * by typing a name and phone or by picking a device contact. init binds the views, creates the API
 * client and attaches the adapter to the shared list, and it must run before setUpComponents fills
 * that list from customerModel2 or the server. The add dialog stores its two inputs in fields so
 * onActivityResult can fill them when the contact picker returns. The picker opens only once
 * READ_CONTACTS is granted, either at once or through onRequestPermissionsResult. A successful
 * save triggers a server fetch that replaces the list contents.
 */
package com.renvarel.hustle.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvarel.hustle.Adapter.EmergencyRecyclerAdapter;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.EmergencyModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Utilities.GetLocale;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.renvarel.hustle.Toast.Toast.makeCustomErrorToast;
import static com.renvarel.hustle.Toast.Toast.makeCustomToast;
import static com.renvarel.hustle.Utilities.utils.goneProgress;
import static com.renvarel.hustle.Utilities.utils.visibleProgress;

public class EmergencyActivity extends AppCompatActivity {


    @BindView(R.id.backButton)
    ImageView backButton;
    /**
     * Assigned in init and used by every toast, progress call and SessionManager lookup, so it
     * must be set before any request is enqueued.
     */
    Context context;

    @BindView(R.id.RecyclerViewEmergency)
    RecyclerView recyclerView;

    @BindView(R.id.add_emergency_contact_button)
    ImageView emergencyContactButton;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Set before this activity starts, so onCreate reads its emergency numbers through
     * getEmergencyContacts2; when it is not (a restored process), they are fetched from the server.
     */
    public static CustomerModel customerModel2;

    @BindView(R.id.empty_state_layout)
    LinearLayout emptyStateLayout;


    EmergencyRecyclerAdapter emergencyRecyclerAdapter;
    /**
     * The adapter holds this same list object, so each refresh clears and refills it in place and
     * then notifies, rather than assigning a new list.
     */
    private List<EmergencyModel> list = new ArrayList<>();
    /**
     * Point at the fields of the most recently opened add dialog; they stay null until the add
     * button has been tapped once.
     */
    EditText contactPhoneInput, contactNameInput;


    /**
     * Matched in onActivityResult; the permission code below is matched in
     * onRequestPermissionsResult, and the two differ so neither switch handles the other's result.
     */
    private final int PICK_CONTACT = 99;
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 200;

    APIInterface apiInterface;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        // Order matters: getEmergencyContacts2 notifies the adapter and toggles emptyStateLayout,
        // both of which exist only after init has bound the views and built the adapter.
        init();
        setUpComponents();
    }

    private void setUpComponents() {
        // The first list comes from customerModel2 with no network call. The server is only
        // queried after a save, or when customerModel2 is not set.
        if (customerModel2 != null) {
            getEmergencyContacts2();
        } else {
            getEmergencyContacts();
        }
        new GetLocale(backButton);


        backButton.setOnClickListener(v -> finish());

        emergencyContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every tap builds a new dialog, and the two input fields of the activity are
                // pointed at that dialog's EditTexts.
                final Dialog emergencyPopup = com.renvarel.hustle.Utilities.utils.ShowEmegencyDialog(context);
                RelativeLayout contactPopupRl = emergencyPopup.findViewById(R.id.relativeLayoutEmergency);
                final Button addPhoneNumber = emergencyPopup.findViewById(R.id.add_phone_button);
                Button chooseContactButton = emergencyPopup.findViewById(R.id.choose_contact_button);
                final EditText etPhone = emergencyPopup.findViewById(R.id.dialog_et_phone_number);
                ProgressBar loader = emergencyPopup.findViewById(R.id.progressBar);
                // Keeping these in fields lets onActivityResult, which runs outside this listener,
                // write the picked contact into this dialog.
                contactPhoneInput = etPhone;
                final EditText etName = emergencyPopup.findViewById(R.id.dialog_et_name);
                contactNameInput = etName;


                addPhoneNumber.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is saved while the name or the phone is empty. The error toast
                        // only shows when the phone is empty, so an empty name with a filled phone
                        // gives no feedback.
                        if (etName.getText().toString().isEmpty() || etPhone.getText().toString().isEmpty()) {
                            emptyFieldToast(etPhone);
                        } else {
                            // The phone number is sent as typed.
                            saveEmergencyNumber(etPhone.getText().toString(), etName.getText().toString(), loader);

                            // The dialog closes as soon as the request is enqueued; the save
                            // callbacks still hide its loader, and the list is refreshed only
                            // after a 200 response.
                            emergencyPopup.dismiss();
                        }
                    }
                });

                chooseContactButton.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(23)
                    @Override
                    public void onClick(View v) {

                        // Context.checkSelfPermission exists from API 23, which the @TargetApi(23)
                        // annotation above marks; when the permission is missing, the picker opens
                        // later from onRequestPermissionsResult instead.
                        if (getApplicationContext().checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(EmergencyActivity.this,
                                    new String[]{Manifest.permission.READ_CONTACTS},
                                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        } else {
                            getContacts();
                        }
                    }
                });

            }

            // Checks only the phone field, so the toast appears only when the phone is empty, even
            // though the caller also refuses an empty name.
            private void emptyFieldToast(EditText etPhone) {
                if (etPhone.getText().toString().isEmpty()) {
                    makeCustomErrorToast(context,getString(R.string.fields_incomplete));
                }
            }

        });


    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        // Only PICK_CONTACT is handled; any other request code ends the method after the super
        // call.
        switch (reqCode) {
            case (PICK_CONTACT):
                if (resultCode == Activity.RESULT_OK) {
                    // With RESULT_OK the picker returns the chosen contact's URI, which is queried
                    // for its row.
                    Uri contactData = data.getData();
                    Cursor c = getContentResolver().query(contactData, null, null, null, null);
                    if (c.moveToFirst()) {


                        // The contact _ID becomes the CONTACT_ID filter for the phone query below.
                        String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));


                        String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                        String num = "";
                        String name = "";
                        // HAS_PHONE_NUMBER arrives as a string such as "1" or "0"; with "0" no
                        // phone query runs and the dialog fields are left as they were.
                        if (Integer.valueOf(hasNumber) == 1) {
                            Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Each row overwrites num and name, so if a contact has two numbers,
                            // say rows A then B, the dialog receives B.
                            while (numbers.moveToNext()) {
                                num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                name = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            }
                            numbers.close();

                            // These fill the fields of the dialog that launched the picker; a
                            // screen made anew while the picker was open has no dialog to fill.
                            if (contactPhoneInput != null) {
                                contactPhoneInput.setText(num);
                                contactNameInput.setText(name);
                            }


                        }
                    }
                    // Closed even when moveToFirst finds no row, but only on the RESULT_OK path,
                    // since only that path opened the cursor.
                    c.close();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant the picker opens at once, so the user does not have to tap choose
                    // contact a second time.
                    getContacts();


                } else {
                    makeCustomErrorToast(context,getString(R.string.allow_to_choose_from_contacts));
                }
                return;
            }
        }
    }

    private void getContacts() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PICK_CONTACT);
    }



    /**
     * Reads the list from the static model with no network call and no progress bar; an empty list
     * shows the empty-state layout instead of the recycler rows.
     */
    private void getEmergencyContacts2() {
        list.clear();
        list.addAll(customerModel2.getLstCustomerEmergencyNumbers());
        emergencyRecyclerAdapter.notifyDataSetChanged();
        if (list.size() == 0) {
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            emptyStateLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Fetches the saved numbers from the server. The list is replaced when the response arrives,
     * and kept as it is if the request fails.
     */
    private void getEmergencyContacts() {
        // Uses the activity's own progress bar, not the dialog loader that saveEmergencyNumber
        // shows.
        visibleProgress(context, progressBar);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());
        // Session values are read separately for user type, token, phone and id; the response
        // body's getLstCustomerEmergencyNumbers supplies the new rows.
        apiInterface.getEmergencyNumbers(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), new SessionManager(context).getId()).enqueue(new Callback<CustomerModel>() {
            @Override
            public void onResponse(Call<CustomerModel> call, Response<CustomerModel> response) {
                goneProgress(context, progressBar);
                // A 200 replaces the list, a 401 goes to handleAuthorization, and any other code
                // shows a generic error while the current rows stay on screen.
                if (response.code() == 200) {
                    // The list is cleared only now, with the adapter told at once, so a single
                    // call leaves no duplicates.
                    list.clear();
                    list.addAll(response.body().getLstCustomerEmergencyNumbers());
                    emergencyRecyclerAdapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyStateLayout.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401) {
                    com.renvarel.hustle.Utilities.utils.handleAuthorization(context);
                } else {
                    makeCustomErrorToast(context,context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<CustomerModel> call, Throwable t) {
                goneProgress(context, progressBar);
                makeCustomErrorToast(context,getString(R.string.please_check_internet));
            }
        });
    }

    /**
     * Wraps one EmergencyModel in a CustomerModel carrying the session user id. On success it
     * shows a toast and re-fetches the whole list, so the screen shows what the server stored
     * rather than a locally added row.
     */
    private void saveEmergencyNumber(String number, String name, ProgressBar loader) {
        //Make the progressbar visible.
        visibleProgress(context, loader);

        //Initialize Customer Model and set its id
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(context).getId());

        //Initialize Emergency Model and set its name and number
        EmergencyModel emergencyModel = new EmergencyModel();
        emergencyModel.setContactName(name);
        emergencyModel.setContactNumber(number);

        //Set the emergency model to customer model.
        customerModel.setEmergencyNumber(emergencyModel);

        //Send the request to API to save contacts.
        apiInterface.saveEmergencyContacts(UserType.Customer.getId(), new SessionManager(context).getToken(), new SessionManager(context).getPhone(), customerModel).enqueue(new Callback<CustomerModel>() {
            @Override
            public void onResponse(Call<CustomerModel> call, Response<CustomerModel> response) {
                // The loader is hidden on every response code and on failure, so it never stays
                // visible after the request ends.
                goneProgress(context, loader);
                if (response.code() == 200) {
                    makeCustomToast(context,getString(R.string.successfully_save_number));
                    // The new contact appears only through this fetch; if it fails, the saved
                    // number stays off screen until the next successful load.
                    getEmergencyContacts();

                } else if (response.code() == 401) {
                    com.renvarel.hustle.Utilities.utils.handleAuthorization(context);

                } else {
                    makeCustomErrorToast(context,context.getString(R.string.error));
                }
            }

            @Override
            public void onFailure(Call<CustomerModel> call, Throwable t) {
                goneProgress(context, loader);
                makeCustomErrorToast(context,getString(R.string.please_check_internet));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the contact picker or the permission
        // prompt closes.
        com.renvarel.hustle.Utilities.utils.getCurrentLocaleForApi(context);
    }

    public void init() {
        ButterKnife.bind(this);
        context = this;
        apiInterface = ApiClient.getClient().create(APIInterface.class);






        // The adapter receives the same progress bar and empty-state layout used here, as well as
        // the shared list.
        emergencyRecyclerAdapter = new EmergencyRecyclerAdapter(context, list, progressBar, emptyStateLayout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(emergencyRecyclerAdapter);
    }


}
