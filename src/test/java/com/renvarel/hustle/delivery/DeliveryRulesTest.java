/*
 * Checks the rules and error paths behind the delivery jobs: the extras home is launched with, a
 * scheduled-trip push, moving the store on the map, checks on the list before ordering or
 * updating, and the server's refusals. Each test builds a fresh DeliveryRun over a newly started
 * TestHost and closes it afterwards, as DeliveryJobsTest does. Server state is changed between
 * steps through /driver/... calls, and outcomes are read from toasts, view visibility, map markers
 * and polylines, the cached ride, and the server's records. DeviceGeocoder is a Robolectric shadow
 * that only the test naming it in @Config uses. The other tests run with the default geocoder and
 * show "Unnamed road" for a point.
 */
package com.renvarel.hustle.delivery;

import static com.renvarel.hustle.TestHost.map;
import static com.renvarel.hustle.delivery.DeliveryRun.book;
import static com.renvarel.hustle.delivery.DeliveryRun.shown;
import static com.renvarel.hustle.delivery.DeliveryRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Delivery.Activities.BookRideDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.CustomerGroceryActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The rules and error paths the delivery jobs rest on: launch extras, messages, refusals. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryRulesTest {

    /**
     * Rebuilt for every test in setUp, so no screens or server state carry over between tests.
     */
    private DeliveryRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeliveryRun(TestHost.start());
    }

    @After
    public void tearDown() {
        // Screens close before the server stops, the same order as in DeliveryJobsTest.
        run.closeAll();
        run.server.stop();
    }

    @Test
    public void homeAsOpenedAfterSignIn() throws Exception {
        // These are the extras the sign-in path passes: a promo of 10.0 in SAR, its status, and
        // the updateCustomer flag.
        Intent fromLogin = new Intent().putExtra("promo_amount", 10.0).putExtra("promo_country_name", "SAR")
                .putExtra("promo_status", true).putExtra("updateCustomer", true);
        DeliveryHomeActivity home = run.home(fromLogin);
        // The referral dialog is found among all shown dialogs as the one with a tv_para view. The
        // amount 10.0 is shown as "SAR 10".
        Dialog referral = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.tv_para) != null).findFirst().get();
        assertEquals("You have SAR 10 in your wallet", ((TextView) referral.findViewById(R.id.tv_para)).getText().toString());
        // Without a geocoder shadow, the drop-off at the device fix is labelled "Unnamed road".
        assertEquals("Unnamed road", text(home, R.id.btnDestinationLocation));
        // The device fix is sent to the customer record asynchronously, hence the wait.
        TestHost.waitUntil("the location sent", () -> customer().contains("\"customerLocation\":{\"Latitude\":24.7136,\"Longitude\":46.6753}"));

        // Confirm with no store only shows a toast. The normal-ride icon switches to HomeActivity
        // and finishes delivery home.
        home.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter the store location.", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.normal_ride_icon).performClick();
        DeliveryRun.waitStarted(HomeActivity.class);
        assertTrue(home.isFinishing());
    }

    /**
     * Turns any exception from run.customer into an AssertionError, so the wait condition above
     * can call it without handling a checked exception.
     */
    private String customer() {
        try {
            return run.customer();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void scheduledTripPushSetsStoreAndDropOff() throws Exception {
        // The push is handled for a signed-in customer with a device fix, so the screen it opens
        // has a session and a location.
        TestHost.setLocation(24.7136, 46.6753);
        TestHost.signIn("966500000001");
        // The payload carries the delivery ride type 2, a named source and a named destination.
        String due = "{\"RideType\":2,\"source\":{\"Name\":\"Date Garden Mall\",\"Latitude\":24.7186,\"Longitude\":46.6702},"
                + "\"destination\":{\"Name\":\"Olaya Palm Tower\",\"Latitude\":24.7108,\"Longitude\":46.6745}}";
        // The service is created by Robolectric and given a message whose only data key is
        // schedule_data.
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("schedule_data", due)));
        NotificationManager notifications = (NotificationManager) TestHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The saved intent inside notification 3's content PendingIntent is what a tap would
        // launch, so it is opened directly.
        Intent tapped = shadowOf(shadowOf(notifications).getNotification(3).contentIntent).getSavedIntent();
        DeliveryHomeActivity home = run.open(DeliveryHomeActivity.class, tapped);
        // One polyline means the route between the pushed points has been drawn.
        TestHost.waitUntil("the route", () -> map(home).getPolylines().size() == 1);
        assertEquals("Date Garden Mall > Olaya Palm Tower", text(home, R.id.btnSourceLocation) + " > " + text(home, R.id.btnDestinationLocation));
        // the device's fix does not replace the pushed drop-off
        assertEquals(24.7108, new SessionManager(home).getCurrentRideDetailsInCache(home).getDestinationLocation().getLatitude(), 1e-9);

        // The same route given as flat source and destination extras gives the same two labels.
        DeliveryHomeActivity flat = run.open(DeliveryHomeActivity.class, new Intent().putExtra("sourceLat", 24.7186)
                .putExtra("sourceLong", 46.6702).putExtra("sourceName", "Date Garden Mall").putExtra("destinationLat", 24.7108)
                .putExtra("destinationLong", 46.6745).putExtra("destinationName", "Olaya Palm Tower"));
        TestHost.waitUntil("the route", () -> map(flat).getPolylines().size() == 1);
        assertEquals("Date Garden Mall > Olaya Palm Tower", text(flat, R.id.btnSourceLocation) + " > " + text(flat, R.id.btnDestinationLocation));
    }

    /** The device's geocoder: one address line for any point. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            // Coordinates are formatted to two decimals with Locale.ROOT, so the separator is a
            // dot. For example, 26.0, 44.0 gives "Street at 26.00,44.00".
            address.setAddressLine(0, String.format(Locale.ROOT, "Street at %.2f,%.2f", latitude, longitude));
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void storeDraggedOutOfTheServiceAreaIsRefused() throws Exception {
        DeliveryHomeActivity home = run.homeWithRoute();
        GoogleMap map = map(home);
        Marker store = map.getMarkers().stream().filter(m -> "Date Garden Mall".equals(m.getTitle())).findFirst().get();
        // Clicking the store marker shows the pin pointer, which lets the camera move the store.
        map.performMarkerClick(store);
        assertTrue(shown(home, R.id.pin_pointer));
        map.moveCameraByGesture(new LatLng(26.0, 44.0));
        // The main looper is idled for 200 ms after the gesture, before the store label and route
        // are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TestHost.waitUntil("the store moved", () -> text(home, R.id.btnSourceLocation).equals("Street at 26.00,44.00"));
        // The cached source now sits at latitude 26.0, so confirm sends a point outside the
        // service area and is refused.
        TestHost.waitUntil("the new route", () -> new SessionManager(home).getCurrentRideDetailsInCache(home).getSourceLocation().getLatitude() == 26.0);

        home.findViewById(R.id.btnConfirm).performClick();
        TestHost.waitUntil("the refusal", () -> "We do not offer service in this area yet.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListIsCheckedBeforeOrderingAndUpdating() throws Exception {
        run.homeWithRoute().findViewById(R.id.btnConfirm).performClick();
        CustomerGroceryActivity list = run.next(CustomerGroceryActivity.class);
        // The checks run in a set order: an empty list first, then an empty price, then a price of
        // "." that does not parse.
        list.findViewById(R.id.btnOrder).performClick();
        assertEquals("Your list is empty.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(list, "", "", "Milk", "2");
        list.findViewById(R.id.btnOrder).performClick();
        assertEquals("Please enter the estimated price.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(list, "Fresh please", ".", "Milk", "2");
        // The toast is reset because the next refusal has the same text as the last one, and the
        // check must see a new toast.
        ShadowToast.reset();
        list.findViewById(R.id.btnOrder).performClick();
        assertEquals("Please enter the estimated price.", ShadowToast.getTextOfLatestToast());

        DeliveryRun.typeList(list, "Fresh please", "30", "Milk", "2");
        list.findViewById(R.id.btnOrder).performClick();
        BookRideDeliveryActivity screen = run.next(BookRideDeliveryActivity.class);
        // The valid order is placed before editing, so the edit screen loads one row.
        book(screen);
        screen.findViewById(R.id.btnEditOrder).performClick();
        CustomerGroceryActivity edit = run.next(CustomerGroceryActivity.class);
        LinearLayout rows = edit.findViewById(R.id.parent_linear_layout2);
        TestHost.waitUntil("the order's rows", () -> rows.getChildCount() == 1);
        // On update, a missing comment is reported first. A missing price gives the combined
        // message, and a missing quantity gives the items message.
        DeliveryRun.typeList(edit, "", "30", "Milk", "2");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please add a comment.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(edit, "Fresh please", "", "Milk", "2");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please fill in the list, comment and estimated price.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(edit, "Fresh please", "30", "Milk", "");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter the items and their quantities.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(edit, "Fresh please", ".", "Milk", "3");
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter the estimated price.", ShadowToast.getTextOfLatestToast());
        // Removing the only row leaves an empty list, which gets its own message ahead of the
        // price check.
        DeliveryRun.child(rows.getChildAt(0), Button.class).performClick();
        edit.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please enter your list.", ShadowToast.getTextOfLatestToast());
        DeliveryRun.typeList(edit, "Fresh please", "30", "Milk", "3");
        edit.findViewById(R.id.btnUpdate).performClick();
        TestHost.waitUntil("the update", () -> edit.getString(R.string.list_updated_successfully).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEditKeepsEachItemsIdAndARefusedUpdateIsShown() throws Exception {
        BookRideDeliveryActivity screen = run.orderScreen();
        String id = book(screen);
        // Bread's Id is captured before the edit so it can be compared with the record afterwards.
        Matcher bread = Pattern.compile("\"Id\":\"\\d+\",\"Title\":\"Bread\"").matcher(run.ride(id));
        assertTrue(bread.find());
        CustomerGroceryActivity edit = edit(screen, 2);
        // Removing the first row, Milk, and updating keeps Bread with the same Id, so edits keep
        // the ids of the items left.
        DeliveryRun.child(((LinearLayout) edit.findViewById(R.id.parent_linear_layout2)).getChildAt(0), Button.class).performClick();
        edit.findViewById(R.id.btnUpdate).performClick();
        TestHost.waitUntil("the list updated", edit::isFinishing);
        assertTrue(run.ride(id), run.ride(id).contains(bread.group()));
        run.back(() -> { });

        // the store has packed the order: the server refuses a change
        run.driver("/driver/accept?rideId=" + id);
        // Accept plus three steps moves the order to a status where the server refuses changes.
        for (int step = 0; step < 3; step++) {
            TestHost.call(run.server, "/driver/delivery/next?rideId=" + id);
        }
        CustomerGroceryActivity late = edit(screen, 1);
        late.findViewById(R.id.btnUpdate).performClick();
        // A refused update shows the generic error toast and leaves the edit screen open.
        TestHost.waitUntil("the refusal", () -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(late.isFinishing());
    }

    /**
     * Rows load asynchronously, so the helper waits until the expected row count is shown before
     * returning the screen.
     */
    private CustomerGroceryActivity edit(BookRideDeliveryActivity screen, int rows) {
        screen.findViewById(R.id.btnEditOrder).performClick();
        CustomerGroceryActivity edit = run.next(CustomerGroceryActivity.class);
        TestHost.waitUntil("the order's rows", () -> ((LinearLayout) edit.findViewById(R.id.parent_linear_layout2)).getChildCount() == rows);
        return edit;
    }

    @Test
    public void aRefusedRouteAsksForTheDropOffAgain() throws Exception {
        // A directions server that refuses routes is started for this test only, and stopped in
        // finally so it does not outlive the test.
        HttpServer directions = TestHost.refusingDirections();
        try {
            TestHost.setLocation(24.7136, 46.6753);
            TestHost.signIn("966500000001");
            DeliveryHomeActivity home = run.open(DeliveryHomeActivity.class, new Intent().putExtra("sourceLat", 24.7186)
                    .putExtra("sourceLong", 46.6702).putExtra("sourceName", "Date Garden Mall").putExtra("destinationLat", 24.7108)
                    .putExtra("destinationLong", 46.6745).putExtra("destinationName", "Olaya Palm Tower"));
            // The progress bar going away marks the end of the route attempt. No polyline is
            // drawn, and confirm asks for the drop-off.
            TestHost.waitUntil("the refused route", () -> home.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
            assertTrue(map(home).getPolylines().isEmpty());
            home.findViewById(R.id.btnConfirm).performClick();
            assertEquals("Please choose a delivery location.", ShadowToast.getTextOfLatestToast());
        } finally {
            directions.stop(0);
        }
    }

    @Test
    public void theStoreIsMovedWhereNoAddressIsAndThenCancelled() throws Exception {
        DeliveryHomeActivity home = run.homeWithRoute();
        GoogleMap map = map(home);
        map.performMarkerClick(map.getMarkers().stream().filter(m -> "Date Garden Mall".equals(m.getTitle())).findFirst().get());
        map.moveCameraByGesture(new LatLng(24.75, 46.60));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The default geocoder gives "Unnamed road" for 24.75, 46.60, and the cached source
        // follows the moved pin.
        TestHost.waitUntil("the store moved", () -> text(home, R.id.btnSourceLocation).equals("Unnamed road"));
        TestHost.waitUntil("the new route", () -> new SessionManager(home).getCurrentRideDetailsInCache(home).getSourceLocation().getLatitude() == 24.75);

        // Cancel drops the moved store, leaving one marker, so confirm asks for the store again.
        home.findViewById(R.id.cancle_button).performClick();
        assertEquals(1, map.getMarkers().size());
        home.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter the store location.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingRefusalsShowTheServersMessages() throws Exception {
        BookRideDeliveryActivity screen = run.orderScreen();
        // With both drivers offline, booking shows the no-partner toast and keeps the book button.
        deliveryDrivers("online=false");
        screen.findViewById(R.id.btnBookOrder).performClick();
        TestHost.waitUntil("no driver", () -> "No partner found. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.btnBookOrder));

        deliveryDrivers("online=true");
        // The order is booked while the drivers are online. They are then set offline, and after
        // leaveAndReturn the resumed screen reports all partners busy and shows the book button
        // again.
        book(screen);
        deliveryDrivers("online=false");
        run.leaveAndReturn();
        TestHost.waitUntil("all busy", () -> "All partners are busy right now. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(screen, R.id.btnBookOrder));
    }

    /**
     * Sets the same state, given as a query fragment, on two drivers by id.
     */
    private void deliveryDrivers(String state) throws Exception {
        TestHost.call(run.server, "/driver/state?driverId=104&" + state);
        TestHost.call(run.server, "/driver/state?driverId=106&" + state);
    }
}
