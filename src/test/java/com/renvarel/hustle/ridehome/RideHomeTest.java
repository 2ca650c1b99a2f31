/*
 * Robolectric tests that drive the ride home screen end to end against a local stub server. Each
 * test starts the server and signs in the same phone number in setUp, then opens HomeActivity with
 * or without a device fix. It acts through taps, search screens, dialogs and map gestures. The
 * search screen is built from the Intent the home screen started, and its result is handed back
 * through receiveResult in returnTo. Server-side effects are read back through the debug endpoints
 * in customer() and ride(), and asynchronous work is awaited with TestHost.waitUntil polls rather
 * than fixed sleeps.
 */
package com.renvarel.hustle.ridehome;

import static com.renvarel.hustle.TestHost.tapRow;
import static com.renvarel.hustle.TestHost.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.like.LikeButton;
import com.renvarel.hustle.Activities.BookRideActivity;
import com.renvarel.hustle.Activities.ConnectingDriverActivity;
import com.renvarel.hustle.Activities.DriverRatingActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Activities.OnTripActivity;
import com.renvarel.hustle.Activities.SearchLocationActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;
import com.renvarel.hustle.ride.DeviceReceiverContext;
import com.renvarel.hustle.ride.RideSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Issue 8: the ride home screen (HomeActivity), the place search (SearchLocationActivity) and the
 * fare estimate, run against the backend stand-in with the device at driver 101's spot in Riyadh.
 */
@RunWith(RobolectricTestRunner.class)
public class RideHomeTest {
    /**
     * The device fix most tests start from. The pickup marker, the stored customer location and
     * the first point of every drawn route are compared against these two values.
     */
    private static final double LAT = 24.7136, LNG = 46.6753;
    /**
     * The phone number signed in by setUp. customer() queries /debug/customer with the same
     * number, so the two must stay equal.
     */
    private static final String PHONE = "966500000001";

    /**
     * A new server for each test, assigned in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before the sign-in, so signIn runs with this test's server up.
        server = TestHost.start();
        TestHost.signIn(PHONE);
    }

    @After
    public void tearDown() {
        // Screens opened through RideSteps.open are paused, stopped and destroyed before the
        // server stops. Per RideSteps this ends their polls, so none of them is left calling a
        // stopped server.
        RideSteps.closeAll();
        server.stop();
    }

    // ---- job 1: see the map

    @Test
    public void theDeviceFixBecomesThePickupWithNearbyDrivers() throws Exception {
        // The fix is set before any screen is built, so HomeActivity finds it at LAT, LNG on its
        // first location read.
        TestHost.setLocation(LAT, LNG);
        // the extras sign-up hands on for a referred customer, through the ride-or-delivery choice
        Intent signedUp = new Intent().putExtra("promo_amount", 10.0).putExtra("promo_country_name", "SAR")
                .putExtra("promo_status", true).putExtra("updateCustomer", true);
        // The choice screen gets the extras that sign-up passes on. Tapping the normal ride layout
        // starts HomeActivity with them, and home() builds the home screen from that started
        // Intent, so the promo extras reach it.
        NormalDeliveryRideSelectionActivity choice = Robolectric.buildActivity(NormalDeliveryRideSelectionActivity.class, signedUp).setup().get();
        choice.findViewById(R.id.normalRideLayout).performClick();
        HomeActivity home = home(shadowOf(choice).getNextStartedActivity());
        GoogleMap map = map(home);

        // marker() also asserts there is exactly one pickup marker, titled as the screen titles
        // it.
        assertEquals(new LatLng(LAT, LNG), marker(map, "Tap to change this location").getPosition());
        // With the fix set, the source field shows the place name for that spot, here "Unnamed
        // road", instead of the "Select" shown when there is no fix.
        assertEquals("Unnamed road", text(home, R.id.btnSourceLocation));
        // Nearby drivers are fetched over the network after the map is ready, so the markers
        // appear later and must be awaited.
        TestHost.waitUntil("the nearby drivers", () -> !markers(map, "Nearby partner").isEmpty());
        List<Marker> drivers = markers(map, "Nearby partner");
        assertEquals("online drivers within 10 km: 101, 102, 103, 104, 106", 5, drivers.size());
        // The first nearby driver sits exactly on the device fix, so its marker shares the
        // pickup's position.
        assertEquals(new LatLng(LAT, LNG), drivers.get(0).getPosition());
        // The promo extras, an amount of 10.0 and a country name of SAR, show up in the wallet
        // dialog as "SAR 10", with no decimals.
        assertEquals("You have SAR 10 in your wallet", text(ShadowDialog.getLatestDialog(), R.id.tv_para));
        // The screen posts the customer's location to the server in the background, so the test
        // polls /debug/customer until customerLocation appears.
        TestHost.waitUntil("the customer's location stored", () -> customer().has("customerLocation"));
        JsonObject stored = customer().getAsJsonObject("customerLocation");
        // A tolerance of 1e-9 degrees means the stored value must match the fix almost exactly,
        // not just roughly.
        assertEquals(LAT, stored.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(LNG, stored.get("Longitude").getAsDouble(), 1e-9);

        // the device moves on: locate-me takes the pickup to the newest fix
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(24.72);
        moved.setLongitude(46.68);
        // simulateLocation hands the new fix to the location listeners. Idling the main looper
        // runs them before locate-me is tapped.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(moved);
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.btnLocateMe).performClick();
        // Locate-me moves the camera and the pickup over time, so 1.5 s of main-looper time is run
        // before the marker is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertAt(marker(map, "Tap to change this location").getPosition(), 24.72, 46.68);
    }

    @Test
    public void withoutPermissionThePanelAsksForIt() {
        // No fix is set and no permission is granted, so the screen shows its panel asking for
        // location access.
        HomeActivity home = home(new Intent());
        assertEquals(View.VISIBLE, home.findViewById(R.id.access_location_dialog).getVisibility());

        home.findViewById(R.id.btn_enable_location).performClick();
        // The button asks for fine location first. The test reads back the request Robolectric
        // recorded.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // the user allows it
        TestHost.setLocation(LAT, LNG);
        // Robolectric does not answer permission requests, so the grant is delivered by hand. It
        // uses the request code the screen used, which the screen may check before acting.
        home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant handler posts its work to the main looper. Idling it lets the panel hide and
        // the pickup be placed before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.access_location_dialog).getVisibility());
        assertEquals(new LatLng(LAT, LNG), marker(map(home), "Tap to change this location").getPosition());
        assertEquals("Unnamed road", text(home, R.id.btnSourceLocation));
    }

    @Test
    public void withoutAFixThePickupIsLeftToChoose() {
        // Permission is granted but no fix is set, so there is no location to use as the pickup.
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home(new Intent());
        // "Select" is the source field's text while the pickup is still unset.
        assertEquals("Select", text(home, R.id.btnSourceLocation));

        // Confirming with no pickup shows a toast and starts nothing. The null from
        // getNextStartedActivity proves no screen was opened.
        home.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please choose a pickup location.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // ---- job 2: search a pickup or a destination

    @Test
    public void searchedPlacesBecomeTheEndsOfARoute() throws Exception {
        // A ride is requested first so that its destination, Olaya Palm Tower, shows up later
        // among the recent places in the search screen.
        requestRideTo(new LocationModel(24.7108, 46.6745, "stub-ruh-01", "Olaya Palm Tower"));
        HomeActivity home = fixedHome();
        GoogleMap map = map(home);

        // The search opened from the destination field offers "enter destination later". The one
        // opened from the source field hides it, as checked further down.
        SearchLocationActivity search = search(home, R.id.btnDestinationLocation);
        assertEquals(View.VISIBLE, search.findViewById(R.id.enter_destination_later_layout).getVisibility());
        // type() returns once the predictions list has rows. Row 0 is the Malaz result whose full
        // text is checked next.
        RecyclerView predictions = type(search, "malaz");
        assertEquals("Malaz Sports Park, Al Ihsa Street, Al Malaz, Riyadh", text(predictions.getChildAt(0), R.id.fullText));
        tapRow(predictions, 0);
        // The search screen finishes with a result. returnTo passes it to the home screen, which
        // then sets the destination and asks for a route.
        returnTo(home, search);
        // The route arrives asynchronously. One polyline is the sign that it has been drawn.
        TestHost.waitUntil("the route", () -> map.getPolylines().size() == 1);
        assertEquals("Malaz Sports Park", text(home, R.id.btnDestinationLocation));
        assertEquals(new LatLng(24.6912, 46.7068), marker(map, "Malaz Sports Park").getPosition());
        // The route must start at the device fix and end at the picked place, to the 1e-5
        // tolerance assertRoute uses.
        assertRoute(map, LAT, LNG, 24.6912, 46.7068);

        // the pickup from the current-location row of the search
        search = search(home, R.id.btnSourceLocation);
        // The destination-later option is hidden when the pickup is being searched.
        assertEquals(View.GONE, search.findViewById(R.id.enter_destination_later_layout).getVisibility());
        assertEquals("Unnamed road", text(search, R.id.current_location));
        // The current-location row uses the device fix, whose name is "Unnamed road", as the
        // pickup.
        search.findViewById(R.id.current_location_layout).performClick();
        returnTo(home, search);
        // The screen caches the route after fetching it, so the test waits until the cached pickup
        // name is no longer empty.
        TestHost.waitUntil("the route cached", () -> !cachedRide(home).getFromLocationName().isEmpty());
        assertEquals("Unnamed road", text(home, R.id.btnSourceLocation));
        assertEquals("Unnamed road", cachedRide(home).getFromLocationName());
        assertEquals("Malaz Sports Park", cachedRide(home).getToLocationName());
        // The cached ride also holds the distance response, not only the two names.
        assertNotNull(cachedRide(home).getGoogleDistanceApiModel());

        // the destination from the recent places, the earlier ride's
        search = search(home, R.id.btnDestinationLocation);
        RecyclerView recent = search.findViewById(R.id.recyclerview_save_recent_place);
        // Row 0 of the recent places is the destination of the ride requested at the start of this
        // test.
        assertEquals("Olaya Palm Tower", text(recent.getChildAt(0), R.id.recent_location_name));
        tapRow(recent, 0);
        returnTo(home, search);
        // The cached destination name changing to Olaya Palm Tower shows the new route has been
        // fetched and cached.
        TestHost.waitUntil("the route redrawn", () -> "Olaya Palm Tower".equals(cachedRide(home).getToLocationName()));
        assertEquals("Olaya Palm Tower", text(home, R.id.btnDestinationLocation));
        // Still one polyline: the old route was replaced, not drawn alongside the new one.
        assertEquals(1, map.getPolylines().size());
        assertRoute(map, LAT, LNG, 24.7108, 46.6745);
    }

    @Test
    public void aRouteTheDirectionsServiceRefusesIsNotDrawn() throws Exception {
        // A separate server that refuses directions requests for this test. It is stopped in
        // finally so it does not outlive the test even when an assert fails.
        HttpServer directions = TestHost.refusingDirections();
        try {
            HomeActivity home = fixedHome();
            SearchLocationActivity search = search(home, R.id.btnDestinationLocation);
            tapRow(type(search, "malaz"), 0);
            returnTo(home, search);
            // On a refused route the screen shows "This location is not valid." and draws nothing.
            TestHost.waitUntil("the refusal", () -> "This location is not valid.".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(map(home).getPolylines().isEmpty());
        } finally {
            directions.stop(0);
        }
    }

    @Test
    public void aSavedPlacePickedInTheSearchKeepsItsType() throws Exception {
        HomeActivity home = fixedHome();
        // The destination is picked and then saved as "Gym" with the Work type, so it appears
        // among the saved places.
        pickDestination(home, "malaz");
        savePlace(home, R.id.destionation_save, "Gym", R.id.btnWork);

        // The search is opened from the source field, so the saved place picked here becomes the
        // pickup.
        SearchLocationActivity search = search(home, R.id.btnSourceLocation);
        RecyclerView saved = search.findViewById(R.id.recyclerview_save_place);
        assertEquals("Gym", text(saved.getChildAt(0), R.id.save_place_name));
        // The second line of a saved-place row shows the type name, not coordinates.
        assertEquals("Work", text(saved.getChildAt(0), R.id.save_place_lat_long));
        tapRow(saved, 0);
        returnTo(home, search);
        // The place type is set on the cached source only once the route has been cached, so the
        // test waits for it to be non-null.
        TestHost.waitUntil("the route cached", () -> cachedRide(home).getSourceLocation().getPlaceType() != null);
        assertEquals("Malaz Sports Park", text(home, R.id.btnSourceLocation));
        assertTrue(((LikeButton) home.findViewById(R.id.save_source)).isLiked());
        // The pickup keeps its Work type, whose number is 2, and its heart shows as liked.
        assertEquals("the saved type, Work", 2, cachedRide(home).getSourceLocation().getPlaceType().getNumber());

        // un-liking the picked pickup removes the saved place
        home.findViewById(R.id.save_source).performClick();
        // Removal goes through the server, so the heart turning off is awaited before the places
        // list is checked.
        TestHost.waitUntil("removed", () -> !((LikeButton) home.findViewById(R.id.save_source)).isLiked());
        assertEquals(0, customer().getAsJsonArray("places").size());
    }

    // ---- job 3: drag the pin

    @Test
    public void draggingTheArmedPinMovesThatEnd() {
        HomeActivity home = fixedHome();
        GoogleMap map = map(home);
        pickDestination(home, "malaz");
        Marker destination = marker(map, "Malaz Sports Park");

        // Tapping a marker arms the pin. The centred pin_pointer shows while it is armed.
        map.performMarkerClick(destination);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pin_pointer).getVisibility());
        // A camera move made by a gesture is what moves the armed end. 1.2 s of looper time lets
        // the move settle and the new spot be resolved.
        map.moveCameraByGesture(new LatLng(24.70, 46.70));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The new spot resolves to "Unnamed road". Seeing that name cached means the route has
        // been redrawn to it.
        TestHost.waitUntil("the route redrawn", () -> "Unnamed road".equals(cachedRide(home).getToLocationName()));
        assertEquals("Unnamed road", text(home, R.id.btnDestinationLocation));
        assertAt(destination.getPosition(), 24.70, 46.70);
        assertRoute(map, LAT, LNG, 24.70, 46.70);
        // After one drag the pin is disarmed and the pointer hidden.
        assertEquals(View.GONE, home.findViewById(R.id.pin_pointer).getVisibility());

        // the pin is armed for one drag only
        map.moveCameraByGesture(new LatLng(24.69, 46.71));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        // The second gesture leaves the destination where the first drag put it.
        assertAt(destination.getPosition(), 24.70, 46.70);
    }

    // ---- job 4: save or remove a favourite place

    @Test
    public void thePickupIsSavedAsAFavouriteAndRemoved() throws Exception {
        HomeActivity home = fixedHome();
        // Saving the destination before one is chosen is refused with a toast.
        home.findViewById(R.id.destionation_save).performClick();
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());

        // Liking the pickup opens the naming dialog, pre-filled with the pickup's place name.
        home.findViewById(R.id.save_source).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Unnamed road", text(dialog, R.id.locationName));
        // Saving with an empty name shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.button).performClick();
        assertEquals("Please enter a name for this place.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // savePlace fills the name, picks the Work type through the second dialog, saves, and
        // waits for the heart to turn on.
        savePlace(home, R.id.save_source, "Office", R.id.btnWork);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The server stores the place with its nickname, its name from the map, its coordinates
        // and the type number 2 for Work.
        JsonObject place = customer().getAsJsonArray("places").get(0).getAsJsonObject();
        assertEquals("Office", place.get("NickName").getAsString());
        assertEquals("Unnamed road", place.get("Name").getAsString());
        assertEquals(LAT, place.get("Latitude").getAsDouble(), 1e-9);
        assertEquals(2, place.getAsJsonObject("placeTypes").get("Number").getAsInt());

        // Tapping the liked heart deletes the place on the server and shows "Deleted".
        home.findViewById(R.id.save_source).performClick();
        TestHost.waitUntil("removed", () -> !((LikeButton) home.findViewById(R.id.save_source)).isLiked());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, customer().getAsJsonArray("places").size());
    }

    // ---- job 5: open trip

    @Test
    @Config(shadows = DeviceReceiverContext.class)
    public void enterDestinationLaterBooksAnOpenTrip() throws Exception {
        // The DeviceReceiverContext shadow in this test's Config gives the push receivers their
        // context, which the pushes later in this test need.
        HomeActivity home = fixedHome();
        SearchLocationActivity search = search(home, R.id.btnDestinationLocation);
        // Choosing "enter destination later" returns a result with no destination, and the field
        // then reads "Open trip".
        search.findViewById(R.id.enter_destination_later_layout).performClick();
        returnTo(home, search);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Open trip", text(home, R.id.btnDestinationLocation));

        // confirm waits for the booking screen's Intent and checks it targets BookRideActivity.
        Intent booking = confirm(home);
        assertTrue(booking.getBooleanExtra("keyIsOpenTrip", false));
        assertEquals("Open trip", cachedRide(home).getToLocationName());
        // With no destination sent, the estimate's distance value is 0.
        assertEquals("no destination was sent", 0.0, BookRideActivity.estimateRateDTO2.getElement().getDistance().getValue(), 0);

        // booked there (cash), then driven by the driver, who ends it where the customer gets off
        BookRideActivity book = RideSteps.open(BookRideActivity.class, booking);
        // An open trip has no fare range or distance to show, so both read "N/A".
        assertEquals("N/A", text(book, R.id.priceRange));
        assertEquals("N/A", text(book, R.id.distance));
        book.findViewById(R.id.btnBookTrip).performClick();
        // Booking stores the current ride in the session once the server answers, so the test
        // waits until stored() is non-null.
        TestHost.waitUntil("the booked ride", () -> RideSteps.stored() != null);
        String id = RideSteps.rideId();
        JsonObject stored = ride(id);
        assertFalse(stored.get("isDestinationSet").getAsBoolean());
        // PaymentType 1 is the cash payment the ride was booked with. The trip screen shows it as
        // "Cash".
        assertEquals(1, stored.get("PaymentType").getAsInt());
        // Each driver step changes the ride on the server and pushes the result, as
        // RideSteps.driver does.
        RideSteps.driver(server, "accept", id);
        // movedOn waits for the booking screen to finish, closes it, and returns the Intent it
        // started, which opens the connecting screen.
        ConnectingDriverActivity connecting = RideSteps.open(ConnectingDriverActivity.class, RideSteps.movedOn(book));
        RideSteps.driver(server, "arrive", id);
        RideSteps.driver(server, "start", id);
        OnTripActivity onTrip = RideSteps.open(OnTripActivity.class, RideSteps.movedOn(connecting));
        // With no destination there is no fare yet, so the amount reads " - " and the arrival row
        // is hidden.
        assertEquals(" - ", text(onTrip, R.id.amount));
        assertEquals(View.GONE, onTrip.findViewById(R.id.arrival_linear_layout).getVisibility());
        assertEquals("Cash", text(onTrip, R.id.paymentTypeTitle));

        // The driver finishes the ride at the Malaz coordinates, so the server has a drop-off to
        // compute the distance from.
        RideSteps.push(Map.of("ride", TestHost.call(server, "/driver/finish?rideId=" + id + "&lat=24.6912&lng=46.7068")));
        DriverRatingActivity rating = RideSteps.open(DriverRatingActivity.class, RideSteps.movedOn(onTrip));
        JsonObject fare = ride(id).getAsJsonObject("rideFare");
        // The server charges the road distance from pickup to drop-off, about 5.25 km, within
        // 0.005.
        assertEquals("the road from the pickup to the drop-off", 5.25, fare.get("TotalDistance").getAsDouble(), 0.005);
        // The rating screen shows the fare through "#.##", which keeps at most two decimals and
        // drops trailing zeros: 22.50 shows as "22.5 SAR" and 22.00 as "22 SAR".
        assertEquals(new java.text.DecimalFormat("#.##").format(fare.get("TotalFare").getAsDouble()) + " SAR", text(rating, R.id.amount));
    }

    @Test
    public void confirmWithoutADestinationOffersTheOpenTrip() {
        HomeActivity home = fixedHome();
        // Confirming with no destination opens a dialog. Choosing a destination from it starts the
        // search screen.
        home.findViewById(R.id.btnConfirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_destination).performClick();
        assertEquals(SearchLocationActivity.class.getName(), next(home).getComponent().getClassName());

        // A second confirm opens the dialog again. This time the open trip is chosen.
        home.findViewById(R.id.btnConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_continue_open_trip).performClick();
        // Continuing the open trip closes the dialog and starts the booking screen with
        // keyIsOpenTrip set.
        assertFalse(dialog.isShowing());
        Intent booking = next(home);
        assertEquals(BookRideActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getBooleanExtra("keyIsOpenTrip", false));
    }

    // ---- job 6: fare estimate, reset, locate me, delivery, back

    @Test
    public void confirmAsksTheEstimateAndOpensBooking() {
        HomeActivity home = fixedHome();
        pickDestination(home, "malaz");

        Intent booking = confirm(home);
        // A default of true makes the assert fail if the extra is missing, so it must be present
        // and false.
        assertFalse(booking.getBooleanExtra("keyIsOpenTrip", true));
        // the fares the backend computes for 5.25 road km and 630 s from the seeded rates
        assertEquals(5253.0, BookRideActivity.estimateRateDTO2.getElement().getDistance().getValue(), 0);
        // The first ride type's categories, ordered Economy then Business, each with a min and max
        // cost.
        List<VehicleCategoryModel> fares = BookRideActivity.estimateRateDTO2.getLstRideType().get(0).getLstCategory();
        assertEquals("Economy", fares.get(0).getTitle());
        assertEquals(22.49, fares.get(0).getMinCost(), 1e-9);
        assertEquals(26.99, fares.get(0).getMaxCost(), 1e-9);
        assertEquals("Business", fares.get(1).getTitle());
        assertEquals(38.99, fares.get(1).getMinCost(), 1e-9);
        // the home screen is reset for the next trip; the delivery icon leaves for delivery
        assertEquals("", text(home, R.id.btnDestinationLocation));
        home.findViewById(R.id.delivery_ride_icon).performClick();
        assertEquals(DeliveryHomeActivity.class.getName(), next(home).getComponent().getClassName());
        // Leaving for delivery also finishes the home screen.
        assertTrue(home.isFinishing());
    }

    @Test
    public void noEstimateOutsideTheServiceArea() {
        TestHost.setLocation(26.5, 44.0); // Qassim road, over 50 km from every driver
        HomeActivity home = home(new Intent());
        // Only the pickup marker appears, because no drivers are near this spot.
        TestHost.waitUntil("the pickup", () -> map(home).getMarkers().size() == 1);
        pickDestination(home, "olaya palm");

        home.findViewById(R.id.btnConfirm).performClick();
        // The estimate is refused with a toast, and no booking screen is started.
        TestHost.waitUntil("the refusal", () -> "We do not offer service in this area yet.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void resetLocateMeAndDoubleBack() {
        HomeActivity home = fixedHome();
        GoogleMap map = map(home);
        pickDestination(home, "malaz");
        // The cancel button clears the destination, its route and its marker.
        home.findViewById(R.id.cancle_button).performClick();
        assertEquals("", text(home, R.id.btnDestinationLocation));
        assertEquals(0, map.getPolylines().size());
        assertTrue(markers(map, "Malaz Sports Park").isEmpty());
        // the cleared route is not booked: confirm asks for a destination again
        home.findViewById(R.id.btnConfirm).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirming again shows the dialog that asks for a destination or an open trip.
        // Dismissing it keeps it out of later getLatestDialog calls.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.relative_confirm_open_trip).getVisibility());
        ask.dismiss();

        Marker pickup = marker(map, "Tap to change this location");
        // Tapping the pickup marker arms it, so the following gesture drags the pickup to 24.72,
        // 46.68.
        map.performMarkerClick(pickup);
        map.moveCameraByGesture(new LatLng(24.72, 46.68));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertAt(pickup.getPosition(), 24.72, 46.68);
        // Locate-me puts both the pickup and the camera back at the device fix, not at the dragged
        // spot.
        home.findViewById(R.id.btnLocateMe).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertAt(pickup.getPosition(), LAT, LNG);
        assertAt(map.getCameraPosition().target, LAT, LNG);
        // the pickup itself is back at the device: the next route starts there
        pickDestination(home, "malaz");
        assertRoute(map, LAT, LNG, 24.6912, 46.7068);

        // The first back press only shows a toast.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // 2.1 s of looper time lets the first press lapse. The next press therefore counts as a
        // new first press, and only the third, made right after it, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse("the first press has lapsed", home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    // ---- job 7: the device language

    @Test
    public void aNewDeviceLanguageIsSent() {
        TestHost.setLocation(LAT, LNG);
        // The controller is kept so the screen can be paused and resumed after the language
        // changes.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // The screen sends the device language when it starts. The test polls the stored customer
        // until it reads "en".
        TestHost.waitUntil("the language sent", () -> "en".equals(language()));

        // Switching the qualifiers to Arabic and resuming makes the screen send the new language,
        // "ar".
        RuntimeEnvironment.setQualifiers("ar");
        screen.pause().resume();
        TestHost.waitUntil("the new language sent", () -> "ar".equals(language()));
    }

    // ---- helpers

    private HomeActivity home(Intent intent) {
        // The screen is built and fully set up. The map is fetched, then the main looper is idled
        // to run what setup posted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        map(home);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The home screen with the device at LAT, LNG, once the nearby drivers are on the map. */
    private HomeActivity fixedHome() {
        // Setting the fix first means home() finds LAT, LNG. Waiting for the driver markers makes
        // the screen's first load finish before a test acts.
        TestHost.setLocation(LAT, LNG);
        HomeActivity home = home(new Intent());
        TestHost.waitUntil("the nearby drivers", () -> !markers(map(home), "Nearby partner").isEmpty());
        return home;
    }

    private static List<Marker> markers(GoogleMap map, String title) {
        // Compares by title, because the pickup, the destination and driver markers are only told
        // apart by their titles.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).toList();
    }

    private static Marker marker(GoogleMap map, String title) {
        // Fails unless exactly one marker has the title, so a leftover or duplicate marker is
        // caught.
        List<Marker> found = markers(map, title);
        assertEquals("markers titled " + title, 1, found.size());
        return found.get(0);
    }

    private static void assertAt(LatLng point, double lat, double lng) {
        // A 1e-6 degree tolerance is about a tenth of a metre, enough for camera and marker
        // rounding.
        assertEquals(lat, point.latitude, 1e-6);
        assertEquals(lng, point.longitude, 1e-6);
    }

    /** The route drawn runs from the first point to the second (5 decimals, as Directions encodes). */
    private static void assertRoute(GoogleMap map, double fromLat, double fromLng, double toLat, double toLng) {
        // Reads the first polyline only. Callers wait for exactly one before checking a route.
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        assertEquals(fromLat, points.get(0).latitude, 1e-5);
        assertEquals(fromLng, points.get(0).longitude, 1e-5);
        assertEquals(toLat, points.get(points.size() - 1).latitude, 1e-5);
        assertEquals(toLng, points.get(points.size() - 1).longitude, 1e-5);
    }

    /** Taps a field of the home screen and opens the search screen it starts. */
    private static SearchLocationActivity search(HomeActivity home, int field) {
        // The tap starts the search screen. Robolectric only records that Intent, so the screen is
        // built from it here.
        home.findViewById(field).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, started).setup().get();
        // The search screen loads the saved places first and hides its progress bar when done.
        TestHost.waitUntil("the saved places", () -> search.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        return search;
    }

    /** Types into the search box and waits out the screen's 1.2 s pause for the predictions. */
    private static RecyclerView type(SearchLocationActivity search, String text) {
        ((SearchView) search.findViewById(R.id.searchLocation)).setQuery(text, false);
        // Running 1.2 s of looper time gets past the screen's pause before the predictions request
        // is sent. The rows themselves come later and are awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        RecyclerView predictions = search.findViewById(R.id.searchLocationRecyclerView);
        TestHost.waitUntil("the predictions", () -> predictions.getChildCount() > 0);
        return predictions;
    }

    /** Hands the search screen's result back to the home screen that asked for it. */
    private static void returnTo(HomeActivity home, SearchLocationActivity search) {
        // The search screen must have finished before its result code and Intent are read.
        TestHost.waitUntil("the search screen closed", search::isFinishing);
        // The request Intent the home screen started for a result is handed back with it, so the
        // home screen can match its request code.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    private static void pickDestination(HomeActivity home, String typed) {
        SearchLocationActivity search = search(home, R.id.btnDestinationLocation);
        tapRow(type(search, typed), 0);
        returnTo(home, search);
        // A destination counts as picked once its route is drawn as exactly one polyline.
        TestHost.waitUntil("the route", () -> map(home).getPolylines().size() == 1);
    }

    /** Likes a place through the naming and type dialogs and waits for the saved heart. */
    private static void savePlace(HomeActivity home, int like, String name, int type) {
        home.findViewById(like).performClick();
        // The naming dialog is kept here, because getLatestDialog returns the type dialog once
        // that one opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.placeName)).setText(name);
        dialog.findViewById(R.id.btnPlaceType).performClick();
        // The chosen type button closes the type dialog. The save button is then pressed on the
        // naming dialog.
        ShadowDialog.getLatestDialog().findViewById(type).performClick();
        dialog.findViewById(R.id.button).performClick();
        // Saving goes through the server, so the heart turning on is what is awaited.
        TestHost.waitUntil("saved", () -> ((LikeButton) home.findViewById(like)).isLiked());
    }

    /** A ride requested as the booking screen does, so that its destination is a recent place. */
    private static void requestRideTo(LocationModel destination) throws Exception {
        SessionManager session = new SessionManager(TestHost.app());
        CustomerModel customer = new CustomerModel();
        customer.setId(session.getId());
        VehicleCategoryModel economy = new VehicleCategoryModel();
        economy.setId("11");
        RideModel ride = new RideModel();
        ride.setCustomer(customer);
        ride.setRideTypeCategory(economy);
        // The pickup is the device fix, named as the screen names it, so the ride matches what the
        // booking screen would send.
        ride.setSource(new LocationModel(LAT, LNG, "112j", "Unnamed road"));
        ride.setDestination(destination);
        ride.setDestinationSet(true);
        ride.setPaymentType(1);
        RideDTO request = new RideDTO();
        request.setRide(ride);
        // Only an HTTP 200 is accepted, so a refused request fails here rather than in the later
        // recent-places check.
        assertEquals(200, ApiClient.getClient().create(APIInterface.class)
                .requestRide(UserType.Customer.getId(), session.getToken(), session.getPhone(), request).execute().code());
    }

    private static Intent next(Activity activity) {
        // peek leaves the Intent in place while polling. It is taken with get only once it has
        // arrived.
        TestHost.waitUntil("the next screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent confirm(HomeActivity home) {
        home.findViewById(R.id.btnConfirm).performClick();
        Intent booking = next(home);
        assertEquals(BookRideActivity.class.getName(), booking.getComponent().getClassName());
        return booking;
    }

    private static CacheRequestRideModel cachedRide(HomeActivity home) {
        // A new SessionManager reads the cache on every call, so polls in waitUntil see the newest
        // value.
        return new SessionManager(home).getCurrentRideDetailsInCache(home);
    }

    /**
     * One text helper each for a screen, a dialog and a list row, since findViewById lives on each
     * of them.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The stored customer and its saved places, as /debug/customer gives them. */
    private JsonObject customer() {
        JsonObject debug;
        try {
            // The IOException is turned into an AssertionError, so customer() can be called inside
            // waitUntil lambdas, which cannot throw checked exceptions.
            debug = JsonParser.parseString(TestHost.call(server, "/debug/customer?phone=" + PHONE)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // The debug reply gives the customer and the places side by side. The places are added
        // into the customer object so tests read both from one object.
        JsonObject c = debug.getAsJsonObject("customer");
        c.add("places", debug.get("places"));
        return c;
    }

    private JsonObject ride(String id) throws java.io.IOException {
        // Unlike customer(), this passes IOException on to its callers, which declare it
        // themselves.
        return JsonParser.parseString(TestHost.call(server, "/debug/ride?rideId=" + id)).getAsJsonObject().getAsJsonObject("ride");
    }

    private String language() {
        JsonObject c = customer();
        // Gives null until a language is stored, so the polls comparing with "en" or "ar" keep
        // waiting instead of failing.
        return c.has("defaultLanguage") ? c.get("defaultLanguage").getAsString() : null;
    }
}
