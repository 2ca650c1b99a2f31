/*
 * Robolectric tests of a ride after booking, against a stub server that each test starts afresh,
 * with the Firebase database reset and a signed-in customer at a fixed location. They cover the
 * screen shown while the driver comes, chat through the Firebase database, the on-trip screen,
 * rating and skipping, cancelling, and pushes that post notifications. rideOn books on the booking
 * screen, then plays the driver's steps through the server and opens whichever screen the app
 * starts after each step, so a test begins on the screen it is about. Checks read the screens, the
 * session's stored ride and the server's /debug records.
 */
package com.renvarel.hustle.ride;

import static com.renvarel.hustle.TestHost.map;
import static com.renvarel.hustle.ride.RideSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.like.LikeButton;
import com.renvarel.hustle.Activities.BookRideActivity;
import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Activities.ConnectingDriverActivity;
import com.renvarel.hustle.Activities.DriverRatingActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.OnTripActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Issue 10: the ride in progress, chat, rating and pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceReceiverContext.class)
public class RideProgressTest {

    /**
     * A new stub server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
        FirebaseDatabase.resetForTests();
        TestHost.setLocation(24.7108, 46.6745);
        TestHost.signIn("966500000001");
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops.
        closeAll();
        server.stop();
    }

    @Test
    public void waitingForTheDriverShowsCarAndDriverAndMovesOnWhenTheTripStarts() throws Exception {
        ConnectingDriverActivity screen = rideOn(ConnectingDriverActivity.class, "accept");
        assertEquals("Faisal", text(screen, R.id.driverName));
        assertEquals("Toyota Camry", text(screen, R.id.carName));
        assertEquals("RUH 1234", text(screen, R.id.carNumber));
        assertEquals("White", text(screen, R.id.carColor));
        // The arrival line must end in a 12-hour clock time such as 09:41 PM.
        assertTrue(text(screen, R.id.dialogTimer).matches("Your partner is arriving at \\d\\d:\\d\\d [AP]M"));
        GoogleMap map = map(screen);
        // The driver's marker is added after the screen opens, so the test waits for it.
        TestHost.waitUntil("the driver's marker", () -> map.getMarkers().stream().anyMatch(m -> "Driver".equals(m.getTitle())));

        screen.findViewById(R.id.btnCall).performClick();
        // Call must start a dial intent for the driver's number.
        Intent dial = next(screen);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+966551000101", dial.getData().toString());

        // Arrive leaves this screen open; only start moves it on.
        driver(server, "arrive", rideId());
        assertFalse(screen.isFinishing());
        driver(server, "start", rideId());
        assertEquals(OnTripActivity.class.getName(), movedOn(screen).getComponent().getClassName());
    }

    @Test
    public void chatListsSendsAndReceivesMessages() throws Exception {
        ConnectingDriverActivity connecting = rideOn(ConnectingDriverActivity.class, "accept");
        // The SMS button starts the chat screen, which is then opened with that same intent.
        connecting.findViewById(R.id.btnSms).performClick();
        ChatActivity chat = open(ChatActivity.class, next(connecting));
        assertEquals("Faisal Al-Harbi", text(chat, R.id.header_text));

        // Sending with an empty box shows a toast and sends nothing.
        chat.findViewById(R.id.send).performClick();
        assertEquals(chat.getString(R.string.nothing_to_send), ShadowToast.getTextOfLatestToast());

        ((EditText) chat.findViewById(R.id.text)).setText("I am at the gate");
        chat.findViewById(R.id.send).performClick();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The sent message is row 0, shown in the sender's view.
        TestHost.waitUntil("my message", () -> shown(list, 0, R.id.senderView).equals("I am at the gate"));
        // Sending must also leave a new-message notification in the server's customer record.
        TestHost.waitUntil("the notification", () -> customer().contains("You have a new message, Faisal"));

        // The driver app writes its answer to the customer's copy of the thread.
        FirebaseDatabase.getInstance().getReference().child("chat/1001/101").push()
                .setValue(Map.of("senderId", "101", "receipentId", "1001", "message", "Coming", "date", ServerValue.TIMESTAMP));
        // The driver's reply becomes row 1, shown in the receiver's view.
        TestHost.waitUntil("the driver's message", () -> shown(list, 1, R.id.receiverView).equals("Coming"));
        // Listens on the driver's own copy of the thread and keeps the text of its first message.
        FirebaseDatabase.getInstance().getReference().child("chat/101/1001").addValueEventListener(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                driverCopy = snapshot.getChildren().iterator().next().child("message").getValue();
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        // The customer's message must also have been written to the driver's copy.
        TestHost.waitUntil("the driver's copy", () -> "I am at the gate".equals(driverCopy));
    }

    /**
     * Set from the Firebase callback and read by the wait above; it is a field because the
     * anonymous listener cannot assign a local.
     */
    private Object driverCopy;

    @Test
    public void onTripShowsTheTripSharesItSavesTheDriverAndMovesOnWhenFinished() throws Exception {
        // Accept, arrive and start take the ride to the on-trip screen.
        OnTripActivity screen = rideOn(OnTripActivity.class, "accept", "arrive", "start");
        assertEquals("Faisal", text(screen, R.id.driverName));
        // The amount reads "min-max SAR", and fare[0] is the min; the 0.06 tolerance lets a figure
        // such as 23.47, shown as 23.5, still match.
        String[] fare = text(screen, R.id.amount).split("[- ]");
        assertEquals(stored().getRide().getEstimatedFare().getEstimatedMinCost(), Double.parseDouble(fare[0]), 0.06);
        assertTrue(text(screen, R.id.amount).endsWith(" SAR"));
        assertEquals("Cash", text(screen, R.id.paymentTypeTitle));
        assertEquals("Murabba Heritage Square", text(screen, R.id.destinationLocationTutle));

        screen.findViewById(R.id.btnShareLocation).performClick();
        // The share button starts a chooser, and the text intent sits in its EXTRA_INTENT.
        Intent shared = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("LiveLocation.html?RideId=" + rideId()));

        // The heart toggles the favourite on the server: it first adds driver 101, then clears the
        // list.
        LikeButton heart = screen.findViewById(R.id.heart_button2);
        heart.performClick();
        TestHost.waitUntil("saved", () -> heart.isLiked());
        assertTrue(customer().contains("\"favouriteDrivers\":[\"101\"]"));
        heart.performClick();
        TestHost.waitUntil("removed", () -> !heart.isLiked());
        assertTrue(customer().contains("\"favouriteDrivers\":[]"));

        // Finish moves the trip on to the rating screen.
        driver(server, "finish", rideId());
        assertEquals(DriverRatingActivity.class.getName(), movedOn(screen).getComponent().getClassName());
    }

    @Test
    public void ratingSendsTheStarsClearsTheRideAndGoesHome() throws Exception {
        // Finish puts the ride on the rating screen.
        DriverRatingActivity screen = rideOn(DriverRatingActivity.class, "accept", "arrive", "start", "finish");
        String id = rideId();
        assertEquals("Faisal Al-Harbi", text(screen, R.id.driverName));
        // The total is shown without trailing zeros, so a total of 30.0 must read "30 SAR".
        assertEquals(String.valueOf(stored().getRide().getRideFare().getTotalFare()).replaceAll("\\.?0+$", "") + " SAR", text(screen, R.id.amount));
        // Without a promo the struck-through amount stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.amount_striked).getVisibility());

        // Saving the partner is confirmed by a toast.
        screen.findViewById(R.id.driver_save).performClick();
        TestHost.waitUntil("saved", () -> screen.getString(R.string.successfully_save_partner).equals(ShadowToast.getTextOfLatestToast()));

        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        // Sending four stars must go home, clear the ride from the session, and store TotalStars 4
        // on the server.
        screen.findViewById(R.id.btnSendRate).performClick();
        TestHost.waitUntil("home", () -> screen.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(screen).getComponent().getClassName());
        TestHost.waitUntil("the ride cleared", () -> stored() == null);
        assertTrue(TestHost.call(server, "/debug/ride?rideId=" + id).contains("\"TotalStars\":4"));
    }

    @Test
    public void ratingScreenShowsADriverWithoutAFavouriteFlagAsNotSaved() throws Exception {
        rideOn(DriverRatingActivity.class, "accept", "arrive", "start", "finish");
        RideDTO ride = stored();
        // The stored ride is changed so the driver has no favourite flag, then the rating screen
        // is reopened from the session.
        ride.getRide().getDriver().setFavourite(null);
        session().setCurrentRideModel(TestHost.app(), ride);
        DriverRatingActivity screen = open(DriverRatingActivity.class, new Intent(TestHost.app(), DriverRatingActivity.class));
        assertEquals("Faisal Al-Harbi", text(screen, R.id.driverName));
        // A missing flag must show the heart as not liked.
        assertFalse(((LikeButton) screen.findViewById(R.id.driver_save)).isLiked());
    }

    @Test
    public void promoRideShowsDiscountedFaresAndSkipSendsNoStars() throws Exception {
        // The code is applied before booking, so the ride is booked with the discount.
        BookRideActivity booking = openBooking();
        EditText code = booking.findViewById(R.id.promotion_main_edittext);
        code.setText("WELCOME20");
        code.requestFocus();
        code.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        TestHost.waitUntil("the promo", () -> booking.findViewById(R.id.priceRangeAfterPromo).getVisibility() == View.VISIBLE);
        // The ride continues from the same booking screen on which the promo was applied.
        OnTripActivity onTrip = rideOn(booking, OnTripActivity.class, "accept", "arrive", "start");
        // With a promo, the on-trip amount is the estimate's max discount value.
        assertEquals(String.valueOf(stored().getRide().getEstimatedFare().getEstimatedMaxDiscount()), text(onTrip, R.id.amount));

        driver(server, "finish", rideId());
        // The rating screen opens from the intent the on-trip screen started after finish.
        DriverRatingActivity rating = open(DriverRatingActivity.class, movedOn(onTrip));
        TextView struck = rating.findViewById(R.id.amount_striked);
        assertEquals(View.VISIBLE, struck.getVisibility());
        // The undiscounted amount must be visible and drawn with strike-through.
        assertTrue((struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(stored().getRide().getRideFare().getDiscountedAmount() + " SAR", text(rating, R.id.amount));

        String id = rideId();
        // Skip must go home and leave a feedback object on the server with no stars in it.
        rating.findViewById(R.id.skip_button_linear_layout).performClick();
        TestHost.waitUntil("home", () -> rating.isFinishing());
        String ride = TestHost.call(server, "/debug/ride?rideId=" + id);
        assertTrue(ride, ride.contains("\"feedback\":{") && !ride.contains("TotalStars"));
    }

    @Test
    public void cancelWhileTheDriverComesGoesHomeAndCancelsTheRide() throws Exception {
        ConnectingDriverActivity screen = rideOn(ConnectingDriverActivity.class, "accept");
        String id = rideId();
        // Cancelling while the driver comes finishes the screen, starts home, and the server's
        // ride must carry status number 8.
        screen.findViewById(R.id.btnCancelTrip).performClick();
        TestHost.waitUntil("home", () -> screen.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(TestHost.call(server, "/debug/ride?rideId=" + id).contains("\"Number\":8"));
    }

    @Test
    public void chatAndScheduledPushesShowNotificationsThatOpenTheirScreens() throws Exception {
        // A chat push posts its notification under id 2, with the message as content text.
        push(Map.of("chat_data", "{\"senderId\":\"101\",\"senderName\":\"Faisal Al-Harbi\",\"message\":\"Coming\"}"));
        Notification chatNote = shadowOf(notifications()).getNotification(2);
        assertEquals("Coming", shadowOf(chatNote).getContentText());
        // The notification's content intent opens chat with the sender's name in the header.
        Intent open = shadowOf(chatNote.contentIntent).getSavedIntent();
        ChatActivity chat = open(ChatActivity.class, open);
        assertEquals("Faisal Al-Harbi", text(chat, R.id.header_text));

        String due = "{\"Id\":\"5\",\"ScheduleDate\":\"01/02/2031\",\"ScheduleTime\":\"9:05 PM\","
                + "\"source\":{\"Name\":\"Date Garden Mall\",\"Latitude\":24.7186,\"Longitude\":46.6702},"
                + "\"destination\":{\"Name\":\"Murabba Heritage Square\",\"Latitude\":24.6751,\"Longitude\":46.6983}}";
        // A scheduled-ride push posts its notification under id 3, and its content intent opens
        // the home screen.
        push(Map.of("schedule_data", due));
        Notification dueNote = shadowOf(notifications()).getNotification(3);
        Intent home = shadowOf(dueNote.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        HomeActivity homeScreen = open(HomeActivity.class, home);
        GoogleMap map = map(homeScreen);
        // The home screen draws the pushed trip and fills the pickup and drop-off from it.
        TestHost.waitUntil("the trip drawn", () -> !map.getPolylines().isEmpty());
        assertEquals("Murabba Heritage Square", text(homeScreen, R.id.btnDestinationLocation));
        // the device's fix (at Olaya Palm Tower) leaves the pushed pickup in place
        assertEquals("Date Garden Mall", text(homeScreen, R.id.btnSourceLocation));
        // The cached pickup keeps the pushed latitude, not the device's fix.
        assertEquals(24.7186, new SessionManager(homeScreen).getCurrentRideDetailsInCache(homeScreen).getSourceLocation().getLatitude(), 1e-9);
    }

    /** Books on the booking screen, then the driver's steps, each pushed, following the screens the app opens. */
    private <T extends Activity> T rideOn(Class<T> screen, String... steps) throws Exception {
        // Opens the booking screen and continues in the overload below.
        return rideOn(openBooking(), screen, steps);
    }

    /**
     * After each driver step, a screen that is finishing is followed to the one it started; a step
     * that leaves the screen open, such as arrive, is skipped over. Accept, arrive, start thus
     * goes booking, waiting, waiting, on-trip.
     */
    private <T extends Activity> T rideOn(BookRideActivity booking, Class<T> screen, String... steps) throws Exception {
        booking.findViewById(R.id.btnBookTrip).performClick();
        TestHost.waitUntil("the booked ride", () -> stored() != null);
        Activity current = booking;
        for (String step : steps) {
            driver(server, step, rideId());
            if (current.isFinishing()) {
                Intent nextScreen = movedOn(current);
                current = open(Class.forName(nextScreen.getComponent().getClassName()).asSubclass(Activity.class), nextScreen);
            }
        }
        // Throws ClassCastException if the steps end on a screen other than the one asked for.
        return screen.cast(current);
    }

    private static String shown(RecyclerView list, int position, int id) {
        // The row is null until it has been laid out; returning "" lets the waits keep polling.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        return row == null ? "" : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    private String customer() {
        try {
            // The checked IOException becomes an AssertionError, so this can be called inside wait
            // conditions.
            return TestHost.call(server, "/debug/customer?phone=966500000001");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
