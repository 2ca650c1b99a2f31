/*
 * Receives Firebase Cloud Messaging pushes and token changes for the customer app and builds its
 * notifications. onMessageReceived checks the data keys in the order ride, chat_data,
 * schedule_data and handles only the first present. A ride is stored in the session and announced
 * by broadcast without a notification. Chat and schedule pushes become notifications that open
 * ChatActivity or the matching home screen, with the raw JSON as an extra. onNewToken posts a new
 * token with the session's credentials. All notifications pass through showNotification on one
 * channel, each kind under its own fixed id.
 */
package com.renvarel.hustle.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.ChatNotificationDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpdateFirebaseTokenDTO;
import com.renvarel.hustle.SessionManager.SessionManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's push messages. A push's data holds one of: "ride", the JSON of the customer's ride
 * (RideDTO) after a change of status; "chat_data", the JSON of a ChatNotificationDTO from the
 * driver; "schedule_data", the JSON of a scheduled ride that is due.
 */
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    /**
     * Broadcast after a ride push has been stored in the session; the open ride screen moves on.
     */
    public static String MY_NOTIFICATION = "com.renvarel.hustle.MY_NOTIFICATION";

    /**
     * One channel serves every kind; calling createNotificationChannel again with the same id does
     * not add a second channel.
     */
    private static final String CHANNEL_ID = "hustle";
    /**
     * Each kind keeps one id, so a new notification of a kind replaces the earlier one. The same
     * number is the PendingIntent request code, so each kind has its own pending intent.
     */
    private static final int OTP_NOTIFICATION_ID = 1;
    private static final int CHAT_NOTIFICATION_ID = 2;
    private static final int SCHEDULE_NOTIFICATION_ID = 3;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String ride = remoteMessage.getData().get("ride");
        String chatData = remoteMessage.getData().get("chat_data");
        String scheduleData = remoteMessage.getData().get("schedule_data");
        if (ride != null) {
            // The ride goes into the session before the broadcast, so a receiver that reads the
            // session sees the new status.
            new SessionManager(this).setCurrentRideModel(this, new Gson().fromJson(ride, RideDTO.class));
            sendBroadcast(new Intent(MY_NOTIFICATION));
        } else if (chatData != null) {
            ChatNotificationDTO chat = new Gson().fromJson(chatData, ChatNotificationDTO.class);
            // ChatActivity gets the raw JSON string rather than the parsed object.
            Intent intent = new Intent(this, ChatActivity.class).putExtra("chat_data", chatData);
            showNotification(this, CHAT_NOTIFICATION_ID, chat.getSenderName(), chat.getMessage(), intent);
        } else if (scheduleData != null) {
            RideModel scheduledRide = new Gson().fromJson(scheduleData, RideModel.class);
            // Only ride type 2, DeliveryRide, opens DeliveryHomeActivity; every other value opens
            // HomeActivity.
            Class<?> home = scheduledRide.getRideType() == RideType.DeliveryRide.getId() ? DeliveryHomeActivity.class : HomeActivity.class;
            Intent intent = new Intent(this, home).putExtra("schedule_data", scheduleData);
            showNotification(this, SCHEDULE_NOTIFICATION_ID, getString(R.string.app_name),
                    getString(R.string.scheduled_ride_due), intent);
        }
    }

    /**
     * Sends a new push token to the server when a customer is signed in.
     */
    @Override
    public void onNewToken(String token) {
        SessionManager sessionManager = new SessionManager(this);
        // A null customer id means nobody is signed in, and the new token is then not sent.
        if (sessionManager.getId() == null) {
            return;
        }
        CustomerModel customer = new CustomerModel();
        customer.setId(sessionManager.getId());
        customer.setFireBaseToken(token);
        UpdateFirebaseTokenDTO updateFirebaseTokenDTO = new UpdateFirebaseTokenDTO();
        updateFirebaseTokenDTO.setCustomer(customer);
        // Both callbacks are empty, so the reply is ignored and a failed update is not retried
        // here.
        ApiClient.getClient().create(APIInterface.class).updateFirebaseToken(UserType.Customer.getId(),
                sessionManager.getToken(), sessionManager.getPhone(), updateFirebaseTokenDTO).enqueue(new Callback<UpdateFirebaseTokenDTO>() {
            @Override
            public void onResponse(Call<UpdateFirebaseTokenDTO> call, Response<UpdateFirebaseTokenDTO> response) {
            }

            @Override
            public void onFailure(Call<UpdateFirebaseTokenDTO> call, Throwable t) {
            }
        });
    }

    /**
     * Shows the one-time code that the server sent for the number.
     */
    public static void showNotificationOfOTP(Context context, int otp) {
        // A null intent gives a notification that opens nothing when tapped; the code is formatted
        // into the your_code_is string.
        showNotification(context, OTP_NOTIFICATION_ID, context.getString(R.string.app_name),
                context.getString(R.string.your_code_is, otp), null);
    }

    private static void showNotification(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O (API 26); older versions ignore the channel id given
        // to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (intent != null) {
            // NEW_TASK is needed because the activity is started from a service rather than from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT puts the new extras into an existing pending intent with this
            // request code, so a tap opens the most recent chat or scheduled ride. FLAG_IMMUTABLE
            // stops other apps from changing the intent when they fire it.
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(id, builder.build());
    }
}
