/*
 * Checks the saved-partners screen against the stub backend. Partners are saved straight through
 * the API, then the screen opened from the home drawer must list them, start a chat with the right
 * recipient, and drop them after a confirmed delete. One test starts from the empty screen and
 * follows a single removal into the stored customer record. The other fires a second delete before
 * the first reply lands and checks that each confirmed delete removes its own row, not a row that
 * shifted into its place.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.SavedDriverActivitiy;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedDriversTest extends AccountCase {
    /** Saves a ride's partner as the rating screen's heart does (DriverRatingActivity). */
    private static void saveDriver(String driverId, String categoryId) throws Exception {
        // A fresh SessionManager supplies the signed-in customer's token and phone, which the save
        // call sends along with the user type.
        SessionManager session = new SessionManager(TestHost.app());
        DriverModel driver = new DriverModel();
        driver.setId(driverId);
        VehicleCategoryModel category = new VehicleCategoryModel();
        category.setId(categoryId);
        SaveDriverDTO dto = new SaveDriverDTO();
        // Only the ids are set on the driver and category. The names, rating and trip count the
        // screen later shows come from the backend's own records for those ids.
        dto.setFavouritedriver(new SavedDriverModel(Drawer.me(), driver, category));
        // execute() makes the save synchronous, so the record exists before the screen is opened;
        // any reply other than 200 fails the test at this setup step.
        assertEquals(200, Drawer.api().savedDrivers(UserType.Customer.getId(), session.getToken(), session.getPhone(), dto).execute().code());
    }

    @Test
    public void savedDriversAreListedChattedWithAndRemoved() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        // With nothing saved yet, opening the screen must toast the empty message and show the
        // empty-state layout.
        SavedDriverActivitiy none = Drawer.open(home, R.id.btnSavedDrivers, SavedDriverActivitiy.class);
        assertEquals("You have no saved partners.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_state_layout).getVisibility());

        saveDriver("101", "11");
        saveDriver("103", "12");
        // The screen is opened anew after saving so its list loads both partners, in save order,
        // with driver 101 in the first row.
        SavedDriverActivitiy drivers = Drawer.open(home, R.id.btnSavedDrivers, SavedDriverActivitiy.class);
        View first = Drawer.row(drivers, R.id.recyclerView, 0);
        assertEquals("Faisal Al-Harbi", Drawer.text(first, R.id.driver_name));
        assertEquals("Economy", Drawer.text(first, R.id.ride_category));
        assertEquals("4.8", Drawer.text(first, R.id.driver_rating));
        assertEquals("Completed 230 trips", Drawer.text(first, R.id.driver_completed_trips));
        assertEquals("Nasser Al-Otaibi", Drawer.text(Drawer.row(drivers, R.id.recyclerView, 1), R.id.driver_name));

        // The chat tap must start ChatActivity with recipientId set to the partner's id. Building
        // that activity from the same intent must show the partner's name in its header.
        first.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(drivers).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("recipientId"));
        assertEquals("Faisal Al-Harbi", Drawer.text(Robolectric.buildActivity(ChatActivity.class, chat).setup().get(), R.id.header_text));

        first.findViewById(R.id.delete_driver).performClick();
        // Removal is asynchronous, so the test waits for the toast. Then the stored
        // favouriteDrivers array must hold only "103", and the other partner must have moved up to
        // row 0.
        Drawer.confirm();
        TestHost.waitUntil("the partner removed", () -> "Partner removed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"103\"]", stored("966500000001").get("favouriteDrivers").toString());
        assertEquals("Nasser Al-Otaibi", Drawer.text(Drawer.row(drivers, R.id.recyclerView, 0), R.id.driver_name));
    }

    @Test
    public void aSecondDeleteConfirmedWhileTheFirstIsPendingRemovesItsOwnRow() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        saveDriver("101", "11");
        saveDriver("103", "12");
        saveDriver("102", "11");
        // Three partners are saved so that after two deletes a known survivor, the original third
        // row, is left to compare against.
        SavedDriverActivitiy drivers = Drawer.open(home, R.id.btnSavedDrivers, SavedDriverActivitiy.class);
        View first = Drawer.row(drivers, R.id.recyclerView, 0), second = Drawer.row(drivers, R.id.recyclerView, 1);
        String third = Drawer.text(Drawer.row(drivers, R.id.recyclerView, 2), R.id.driver_name);

        first.findViewById(R.id.delete_driver).performClick();
        Drawer.confirm();
        // The first confirmed delete has not been answered yet, so the rows are about to shift
        // under the second row's pending delete.
        second.findViewById(R.id.delete_driver).performClick(); // before the first reply
        RecyclerView list = drivers.findViewById(R.id.recyclerView);
        // Waiting until the count is 2 before confirming makes the second confirmation happen
        // after the list has shifted, which is the case under test.
        TestHost.waitUntil("the first removed", () -> list.getAdapter().getItemCount() == 2);
        Drawer.confirm();
        TestHost.waitUntil("the second removed", () -> list.getAdapter().getItemCount() == 1);
        // A delete tied to a stale position would remove the wrong partner. The remaining row must
        // be the one that was third.
        assertEquals(third, Drawer.text(Drawer.row(drivers, R.id.recyclerView, 0), R.id.driver_name));
    }
}
