package com.renvarel.hustle.delivery;

import static com.renvarel.hustle.TestHost.tapRow;
import static com.renvarel.hustle.TestHost.map;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.firebase.messaging.RemoteMessage;
import com.like.LikeButton;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Delivery.Activities.BookRideDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.CustomerGroceryActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Delivery.Activities.SearchLocationActivity;
import com.renvarel.hustle.Firebase.FirebaseMessagingService;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The delivery tests' shared steps: the screens before the one a test is about, driven as the
 * customer would, an activity stack as the device keeps it, and the driver's pushes.
 */
final class DeliveryRun {

    final StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    DeliveryRun(StubServer server) {
        this.server = server;
    }

    /** Opens a screen on top of the stack; the one below is paused and stopped, as on a device. */
    <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        stack.add(controller);
        return controller.get();
    }

    /** Waits for the app to start the screen and opens it; CLEAR_TASK closes every other screen first. */
    <T extends Activity> T next(Class<T> screen) {
        Intent intent = waitStarted(screen);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            closeAll();
        }
        return open(screen, intent);
    }

    /** Closes every screen, top first (their pollers and receivers stop with them). */
    void closeAll() {
        Collections.reverse(stack);
        stack.forEach(c -> c.pause().stop().destroy());
        stack.clear();
    }

    /** Waits until the app has started the screen; gives (and takes) its intent. */
    static Intent waitStarted(Class<? extends Activity> screen) {
        TestHost.waitUntil(screen.getSimpleName(), () -> {
            Intent last = shadowOf(TestHost.app()).peekNextStartedActivity();
            return last != null && screen.getName().equals(last.getComponent().getClassName());
        });
        return shadowOf(TestHost.app()).getNextStartedActivity();
    }

    /** The top screen is closed (back pressed or finished); the one below gets its result and comes back. */
    void back(Runnable result) {
        stack.remove(stack.size() - 1).pause().stop().destroy();
        result.run();
        stack.get(stack.size() - 1).restart().resume();
        TestHost.waitUntil("the screen below", () -> true);
    }

    /** The top screen goes to the background and comes back (the customer switches apps). */
    void leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop().restart().resume();
    }

    /** The signed-in customer picks delivery on the ride-type screen; the device is in Riyadh. */
    DeliveryHomeActivity home(Intent fromLogin) throws Exception {
        TestHost.setLocation(24.7136, 46.6753);
        TestHost.signIn("966500000001");
        open(NormalDeliveryRideSelectionActivity.class, fromLogin).findViewById(R.id.deliveryRideLayout).performClick();
        DeliveryHomeActivity home = next(DeliveryHomeActivity.class);
        TestHost.waitUntil("the drop-off at the device's fix", () -> map(home).getMarkers().size() == 1);
        return home;
    }

    /** The heart of the drop-off: names the place and saves it. */
    static void saveDropOff(DeliveryHomeActivity home, String name) {
        LikeButton heart = home.findViewById(R.id.destionation_save);
        heart.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.placeName)).setText(name);
        dialog.findViewById(R.id.button).performClick();
        TestHost.waitUntil("the drop-off saved", heart::isLiked);
    }

    /** The store field, the search screen, a typed name and the first Places result. */
    void chooseStore(DeliveryHomeActivity home, String typed) {
        home.findViewById(R.id.btnSourceLocation).performClick();
        ShadowActivity.IntentForResult search = shadowOf(home).getNextStartedActivityForResult();
        SearchLocationActivity screen = open(SearchLocationActivity.class, search.intent);
        TestHost.waitUntil("saved places", () -> screen.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE);
        ((SearchView) screen.findViewById(R.id.searchLocation)).setQuery(typed, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        tapRow(screen.findViewById(R.id.searchLocationRecyclerView), 0);
        TestHost.waitUntil("the place chosen", screen::isFinishing);
        back(() -> shadowOf(home).receiveResult(search.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent()));
        TestHost.waitUntil("the route", () -> map(home).getPolylines().size() == 1);
    }

    /** A customer's home with a saved drop-off and a store from the search: the route is drawn. */
    DeliveryHomeActivity homeWithRoute() throws Exception {
        DeliveryHomeActivity home = home(new Intent());
        saveDropOff(home, "Home");
        chooseStore(home, "Date Garden");
        return home;
    }

    /** Types the rows (item, quantity, item, quantity, ...), adding rows beyond the first. */
    static void typeList(CustomerGroceryActivity list, String comments, String price, String... itemsAndQuantities) {
        LinearLayout rows = list.findViewById(R.id.parent_linear_layout2);
        for (int i = 0; i < itemsAndQuantities.length; i += 2) {
            if (rows.getChildCount() <= i / 2) {
                list.findViewById(R.id.add_more_button).performClick();
            }
            ((EditText) rows.getChildAt(i / 2).findViewById(R.id.item)).setText(itemsAndQuantities[i]);
            ((EditText) rows.getChildAt(i / 2).findViewById(R.id.qty)).setText(itemsAndQuantities[i + 1]);
        }
        ((EditText) list.findViewById(R.id.et_comments)).setText(comments);
        ((EditText) list.findViewById(R.id.estimated_price)).setText(price);
    }

    /** Store and drop-off, the estimate, a list of two items: the order screen before booking. */
    BookRideDeliveryActivity orderScreen() throws Exception {
        homeWithRoute().findViewById(R.id.btnConfirm).performClick();
        CustomerGroceryActivity list = next(CustomerGroceryActivity.class);
        typeList(list, "Fresh please", "30", "Milk", "2", "Bread", "1");
        list.findViewById(R.id.btnOrder).performClick();
        return next(BookRideDeliveryActivity.class);
    }

    /** Books the order on the order screen; gives its id. */
    static String book(BookRideDeliveryActivity screen) {
        screen.findViewById(R.id.btnBookOrder).performClick();
        TestHost.waitUntil("the order booked", () -> new SessionManager(screen).getCurrentRideModel(screen) != null);
        return new SessionManager(screen).getCurrentRideModel(screen).getRide().getId();
    }

    /** The driver app's step (/driver/...), then the push the server sends the customer. */
    void driver(String pathAndQuery) throws Exception {
        push(TestHost.call(server, pathAndQuery));
    }

    /** The ride push as the server sends it after a change of status. */
    static void push(String rideJson) {
        shadowOf(TestHost.app()).clearNextStartedActivities();
        Robolectric.buildService(FirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("ride", rideJson)));
        TestHost.waitUntil("the push handled", () -> true);
    }

    String ride(String id) throws Exception {
        return TestHost.call(server, "/debug/ride?rideId=" + id);
    }

    String customer() throws Exception {
        return TestHost.call(server, "/debug/customer?phone=966500000001");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the customer sees the view: it and every view around it are visible. */
    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).isShown();
    }

    static View child(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = child(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
