package com.renvarel.hustle.ride;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;


import com.google.firebase.messaging.RemoteMessage;
import com.renvarel.hustle.Activities.BookRideActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiClientForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Steps the ride tests share: the booking screen opened as the home screen opens it, taps, pushes. */
public final class RideSteps {

    private RideSteps() {
    }

    static APIInterface api() {
        return ApiClient.getClient().create(APIInterface.class);
    }

    static SessionManager session() {
        return new SessionManager(TestHost.app());
    }

    static LocationModel place(String name, double lat, double lng) {
        LocationModel place = new LocationModel();
        place.setName(name);
        place.setLatitude(lat);
        place.setLongitude(lng);
        return place;
    }

    /**
     * What the home screen does from a picked pickup and drop-off to the booking screen: the route
     * cached (updateMapRoutes), the estimate asked (getEstimation), the booking screen started.
     */
    static BookRideActivity openBooking() throws IOException {
        LocationModel from = place("Olaya Palm Tower", 24.7108, 46.6745);
        LocationModel to = place("Murabba Heritage Square", 24.6751, 46.6983);
        session().setCurrentRideDetailsInCache(TestHost.app(), new CacheRequestRideModel(route(from, to), from.getName(), to.getName(), from, to));
        EstimateRateDTO estimate = new EstimateRateDTO();
        CustomerModel customer = new CustomerModel();
        customer.setId(session().getId());
        estimate.setCustomer(customer);
        estimate.setSource(from);
        estimate.setDestination(to);
        BookRideActivity.estimateRateDTO2 = api().estimateFare(UserType.Customer.getId(), session().getToken(),
                session().getPhone(), estimate).execute().body();
        return open(BookRideActivity.class, new Intent(TestHost.app(), BookRideActivity.class).putExtra("keyIsOpenTrip", false));
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();
    private static final List<ActivityController<?>> RESUMED = new ArrayList<>();

    /**
     * Opens a screen as the system does (the screen in front is paused first) and waits for its
     * first load (its progress bar gone).
     */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        RESUMED.forEach(ActivityController::pause);
        RESUMED.clear();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        RESUMED.add(controller);
        View progress = controller.get().findViewById(R.id.progressBar);
        TestHost.waitUntil("the first load", () -> progress == null || progress.getVisibility() != View.VISIBLE);
        return controller.get();
    }

    /** At the end of a test the system closes every screen still open, which stops their polls. */
    public static void closeAll() {
        RESUMED.forEach(ActivityController::pause);
        RESUMED.clear();
        OPEN.forEach(controller -> controller.stop().destroy());
        OPEN.clear();
    }

    /** The open screen that keeps this receiver (the ride screens keep theirs in a field). */
    static Activity screenOf(BroadcastReceiver receiver) {
        for (ActivityController<?> controller : OPEN) {
            for (Field field : controller.get().getClass().getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    if (field.get(controller.get()) == receiver) {
                        return controller.get();
                    }
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return null;
    }

    /** The screen has moved on: it finished and started the next one; the system then closes it. */
    public static Intent movedOn(Activity screen) {
        TestHost.waitUntil("the screen to move on", screen::isFinishing);
        for (ActivityController<?> controller : OPEN) {
            if (controller.get() == screen) {
                (RESUMED.remove(controller) ? controller.pause() : controller).stop().destroy();
            }
        }
        OPEN.removeIf(controller -> controller.get() == screen);
        return next(screen);
    }

    static GoogleDistanceApiModel route(LocationModel from, LocationModel to) throws IOException {
        return ApiClientForGoogleApis.getClient().create(APIInterfaceForGoogleApis.class)
                .getDistanceBetweenTwoPoints("imperial", from.getLatitude() + "," + from.getLongitude(),
                        to.getLatitude() + "," + to.getLongitude(), TestHost.app().getString(R.string.google_maps_key2))
                .execute().body();
    }

    /** The ride as the screens' poll asks it. */
    static RideDTO details(String rideId) throws IOException {
        RideDTO ask = new RideDTO();
        RideModel ride = new RideModel();
        ride.setId(rideId);
        ask.setRide(ride);
        return api().getRideDetails(UserType.Customer.getId(), session().getToken(), session().getPhone(), ask).execute().body();
    }

    static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static String rideId() {
        return session().getCurrentRideModel(TestHost.app()).getRide().getId();
    }

    /** The driver moves the ride on the server, and the server's push reaches the open screen. */
    public static void driver(StubServer server, String step, String rideId) throws IOException {
        String ride = TestHost.call(server, "/driver/" + step + "?rideId=" + rideId);
        push(Map.of("ride", ride));
    }

    /** Hands a push to the app's service (the tests give receivers their context with DeviceReceiverContext). */
    public static void push(Map<String, String> data) {
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        TestHost.waitUntil("the push", () -> true);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static RideDTO stored() {
        return session().getCurrentRideModel(TestHost.app());
    }
}
