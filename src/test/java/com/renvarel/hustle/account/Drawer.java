package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Enum.UserType;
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

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

/** The customer's way into the account screens: the home screen's drawer, as the app wires it. */
final class Drawer {

    private Drawer() {
    }

    /** Signs the customer in at Riyadh and opens the ride home screen. */
    static HomeActivity home(String phone) throws Exception {
        TestHost.setLocation(24.7136, 46.6753);
        TestHost.signIn(phone);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the drawer and clicks one of its items; gives the intent of the screen it started. */
    static Intent click(Activity home, int item) {
        home.findViewById(R.id.drawerIcon).performClick();
        home.findViewById(item).performClick();
        Intent[] next = new Intent[1];
        TestHost.waitUntil("the drawer item's screen", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    /** As click, then starts the screen of the intent as the system would. */
    static <T extends Activity> T open(Activity home, int item, Class<T> screen) {
        Intent next = click(home, item);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Types into a field of the latest dialog. */
    static void type(int field, String value) {
        ((EditText) ShadowDialog.getLatestDialog().findViewById(field)).setText(value);
    }

    /** Clicks a view of the latest dialog. */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The shown row of a list, after the list has laid out its rows. */
    static View row(Activity screen, int list, int position) {
        RecyclerView recycler = screen.findViewById(list);
        TestHost.waitUntil("row " + position, () -> {
            recycler.measure(0, 0);
            recycler.layout(0, 0, 480, 800);
            return recycler.getChildCount() > position;
        });
        return recycler.getChildAt(position);
    }

    /** Answers Yes in the latest confirmation dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The signed-in customer, as the app's requests name them. */
    static CustomerModel me() {
        CustomerModel customer = new CustomerModel();
        customer.setId(new SessionManager(TestHost.app()).getId());
        return customer;
    }

    static APIInterface api() {
        return ApiClient.getClient().create(APIInterface.class);
    }

    /** Books an economy ride from Olaya to the destination through the booking call (BookRideActivity). */
    static RideDTO bookRide(String name, double lat, double lng) throws Exception {
        SessionManager session = new SessionManager(TestHost.app());
        RideModel ride = new RideModel();
        ride.setCustomer(me());
        VehicleCategoryModel economy = new VehicleCategoryModel();
        economy.setId("11");
        ride.setRideTypeCategory(economy);
        ride.setSource(new LocationModel(24.7136, 46.6753, null, "Olaya"));
        ride.setDestination(new LocationModel(lat, lng, null, name));
        RideDTO dto = new RideDTO();
        dto.setRide(ride);
        Response<RideDTO> booked = api().requestRide(UserType.Customer.getId(), session.getToken(), session.getPhone(), dto).execute();
        assertEquals(200, booked.code());
        return booked.body();
    }
}
