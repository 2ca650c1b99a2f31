/*
 * Exercises the trips screen against a stub server that is started and signed in before each test
 * and stopped after it. Rides are created by booking them and driving them to their end, then the
 * screen is built. The history tab is checked for paging, per-row route maps, the driver heart,
 * retry after a failed page and delivery colouring. The upcoming tab is checked for scheduled
 * rides that are deleted only after confirmation, until an empty view offers a new booking. A
 * final test shows that a sign-in from another device sends the old session back to the number
 * screen with its token cleared.
 */
package com.renvarel.hustle.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.like.LikeButton;
import com.renvarel.hustle.Activities.CheckNumberActivity;
import com.renvarel.hustle.Activities.MyTripsActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyTripsTest {

    /**
     * One test reassigns this field when it restarts the server on the same port, so tearDown
     * stops whichever instance is live.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
        TestHost.signIn("966500000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** On a phone-sized screen, where a whole row fits in the list (the end of the list is its last completely shown row). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void historyLoadsPageByPageWithRouteAndTheHeartSavesTheDriver() throws Exception {
        // 21 rides fill one page of 20 plus one more on a second page. The last ride booked is the
        // newest and is expected in the top row.
        String latest = finishedRides(21, "11", 1);
        // Ride type 1 selects normal rides rather than deliveries for the history.
        new SessionManager(TestHost.app()).setRideType(TestHost.app(), 1);
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        TabLayout tabs = trips.findViewById(R.id.tabLayout);
        assertEquals(trips.getString(R.string.history), ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals(trips.getString(R.string.upcoming), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());

        RecyclerView history = trips.findViewById(R.id.historyRecyclerView);
        // Only the first page of 20 is loaded when the screen opens.
        TestHost.waitUntil("the first page", () -> history.getAdapter().getItemCount() == 20);
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kingdom Centre", text(row, R.id.sourceLocationText));
        assertTrue(text(row, R.id.date).matches("\\d\\d/\\d\\d/\\d{4}") && text(row, R.id.amount).matches("[0-9.]+ SAR"));
        // The driver's name is read back from the stub's debug record of the newest ride, so the
        // test does not depend on which driver took it.
        JsonObject driver = JsonParser.parseString(TestHost.call(server, "/debug/ride?rideId=" + latest))
                .getAsJsonObject().getAsJsonObject("ride").getAsJsonObject("driver");
        assertEquals(driver.get("FirstName").getAsString() + " " + driver.get("LastName").getAsString(), text(row, R.id.driver_name));
        // Each row has its own map. Once the route is drawn it must hold one polyline and two
        // markers.
        GoogleMap map = mapOf(row);
        TestHost.waitUntil("the route", () -> map.getPolylines().size() == 1);
        assertEquals(2, map.getMarkers().size());
        assertEquals("Riyadh Park", text(row, R.id.destinationLocationText));

        // Scrolling far down brings the last row fully into view, which must request the next
        // page; the 21st ride then arrives.
        history.scrollBy(0, 100_000);
        TestHost.waitUntil("the second page", () -> history.getAdapter().getItemCount() == 21);

        LikeButton heart = row.findViewById(R.id.heart_button);
        // Saving the driver is asynchronous, so the test waits until the heart reports liked.
        heart.performClick();
        TestHost.waitUntil("the saved driver", () -> heart.isLiked());
        // The first row is bound again after scrolling back, so its liked state must come from the
        // loaded data, not from the view that was tapped.
        history.scrollBy(0, -100_000); // the first row bound again
        TestHost.waitUntil("the first row", () -> history.findViewHolderForAdapterPosition(0) != null);
        assertTrue(((LikeButton) history.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.heart_button)).isLiked());
        // The stored customer must list exactly this driver's id. A second tap unlikes it and must
        // leave the list empty.
        assertTrue(TestHost.call(server, "/debug/customer?phone=966500000001").contains("\"favouriteDrivers\":[\"" + driver.get("Id").getAsString() + "\"]"));
        heart.performClick();
        TestHost.waitUntil("the removed driver", () -> !heart.isLiked());
        assertTrue(TestHost.call(server, "/debug/customer?phone=966500000001").contains("\"favouriteDrivers\":[]"));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        // Exactly 20 rides fill the first page, and nothing more exists until the server comes
        // back.
        finishedRides(20, "11", 1);
        new SessionManager(TestHost.app()).setRideType(TestHost.app(), 1);
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        RecyclerView history = trips.findViewById(R.id.historyRecyclerView);
        TestHost.waitUntil("the first page", () -> history.getAdapter().getItemCount() == 20);
        // The port is kept so the restarted server answers at the same address.
        int port = server.getPort();
        server.stop();
        history.scrollBy(0, 100_000);
        // With the server down, the next-page request fails and the screen toasts the
        // service-failure text.
        TestHost.waitUntil("the failed page", () -> trips.getString(R.string.service_failed).equals(ShadowToast.getTextOfLatestToast()));

        server = StubServer.start(port); // back, with 21 rides of a new sign-in
        TestHost.signIn("966500000001");
        // Signing in again and booking 21 rides gives the restarted server a second page to
        // return.
        finishedRides(21, "11", 1);
        // A small scroll up, then down again, produces a fresh scroll to the end. The failed page
        // must be requested again on that scroll rather than being treated as still loading.
        history.scrollBy(0, -100);
        history.scrollBy(0, 100_000);
        TestHost.waitUntil("the second page", () -> history.getAdapter().getItemCount() == 21);
    }

    @Test
    public void deliveryTypeShowsDeliveryColoursAndOnlyDeliveries() throws Exception {
        // One normal ride in category 11 and one delivery in category 21. With ride type 2 only
        // the delivery may be listed.
        finishedRides(1, "11", 1);
        finishedRides(1, "21", 2);
        new SessionManager(TestHost.app()).setRideType(TestHost.app(), 2);
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        int delivery = trips.getResources().getColor(R.color.colorPrimaryDelivery);
        // The header must use the delivery primary colour, and the row's main layout below must
        // use it too.
        assertEquals(delivery, ((ColorDrawable) trips.findViewById(R.id.header).getBackground()).getColor());
        RecyclerView history = trips.findViewById(R.id.historyRecyclerView);
        TestHost.waitUntil("the deliveries", () -> history.getAdapter().getItemCount() == 1);
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(delivery, ((ColorDrawable) row.findViewById(R.id.mainLayout).getBackground()).getColor());
    }

    @Test
    public void upcomingRidesAreDeletedAfterConfirmingAndTheEmptyListOffersABooking() throws Exception {
        // Two schedules. The earlier one is expected first, with its date shown as MM/dd/yyyy and
        // its time in 12-hour form: "21:5" becomes "9:05 PM".
        Trips.schedule("2031-3-5", "21:5");
        Trips.schedule("2031-3-6", "9:30");
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        ((ViewPager) trips.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView upcoming = trips.findViewById(R.id.upcoming_recycler);
        TestHost.waitUntil("the schedules", () -> upcoming.getAdapter().getItemCount() == 2);
        View row = upcoming.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Riyadh Park", text(row, R.id.destination_textview));
        assertEquals("03/05/2031 9:05 PM", text(row, R.id.date_textview) + " " + text(row, R.id.time_textview));
        row.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(2, upcoming.getAdapter().getItemCount());

        // Each pass deletes the top row and confirms. left is the count expected afterwards, 1
        // then 0, copied into an effectively final local so the lambda can read it.
        for (int left = 1; left >= 0; left--) {
            upcoming.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            int expected = left;
            TestHost.waitUntil("the deletion", () -> upcoming.getAdapter().getItemCount() == expected);
            assertEquals(trips.getString(R.string.schedule_deleted), ShadowToast.getTextOfLatestToast());
        }
        // After the last deletion the empty layout is shown on the same screen.
        View empty = trips.findViewById(R.id.relativeLayoutHiddenData);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // A newly built screen loads the now-empty list from the server. Its empty view appears
        // once that load returns, and its booking button must open the ride-selection screen.
        MyTripsActivity again = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        View emptyAgain = again.findViewById(R.id.relativeLayoutHiddenData);
        TestHost.waitUntil("the empty list", () -> emptyAgain.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.book_a_hustle).performClick();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(NormalDeliveryRideSelectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSessionReplacedByAnotherSignInIsSentBackToTheNumberScreen() throws Exception {
        // Verifying the same number again under another device id signs the customer in elsewhere.
        // The trips screen built afterwards must send the user to the number screen and clear the
        // stored token.
        APIInterface api = ApiClient.getClient().create(APIInterface.class);
        String otp = String.valueOf(api.validateNumber("966500000001").execute().body().getOTP());
        api.verifyCustomerNumber("966500000001", otp, "another-device").execute();
        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class).setup().get();
        assertEquals(CheckNumberActivity.class.getName(), SignInTest.nextScreen(trips).getComponent().getClassName());
        assertNull(new SessionManager(TestHost.app()).getToken());
    }

    /** Rides of the category booked and taken to their end by the driver, one after another; gives the last one's id. */
    private String finishedRides(int count, String category, int rideType) throws Exception {
        // For a count of zero the result stays null. Rides are booked and driven one at a time, so
        // each is finished before the next is booked.
        String id = null;
        for (int i = 0; i < count; i++) {
            id = Trips.book(category, rideType);
            // Type 1 rides go accept, arrive, start, finish. Any other type goes accept and then
            // five delivery/next steps.
            if (rideType == 1) {
                Trips.drive(server, id, "accept", "arrive", "start", "finish");
            } else {
                Trips.drive(server, id, "accept", "delivery/next", "delivery/next", "delivery/next", "delivery/next", "delivery/next");
            }
        }
        return id;
    }

    private static GoogleMap mapOf(View row) {
        // A one-element array lets the callback lambda store the map; the helper then waits until
        // that asynchronous callback has run.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) row.findViewById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        TestHost.waitUntil("the row's map", () -> map[0] != null);
        return map[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
