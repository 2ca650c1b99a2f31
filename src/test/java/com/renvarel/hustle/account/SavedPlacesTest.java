/*
 * Checks the saved-places screen against the stub backend. Places are saved through the API and a
 * ride is booked so that a recent place exists; the screen opened from the home drawer must then
 * list both kinds. A confirmed delete must drop a saved place from the stored customer record.
 * Before anything is saved, the screen toasts its empty message and shows the empty text for both
 * lists.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.SavedPlacesActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.PlaceTypeModel;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.ApiModels.SavePlacesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SavedPlacesTest extends AccountCase {
    /** Saves a place as the home screen's heart does (HomeActivity.saveFavouritePlacesForDestination). */
    private static void savePlace(String nickName, double lat, double lng, int type) throws Exception {
        // The address is the nickname plus " street", for example "Home street". The coordinates
        // are passed as given and the type number is wrapped in a PlaceTypeModel.
        SessionManager session = new SessionManager(TestHost.app());
        LocationModel place = new LocationModel(lat, lng, null, nickName + " street");
        place.setNickName(nickName);
        PlaceTypeModel placeType = new PlaceTypeModel();
        placeType.setNumber(type);
        place.setPlaceType(placeType);
        SavePlacesDTO dto = new SavePlacesDTO();
        dto.setFavouritePlace(new SavePlacesModel(Drawer.me(), place));
        // A synchronous save: a reply other than 200 fails the test before the screen is opened.
        assertEquals(200, Drawer.api().savedPlaces(UserType.Customer.getId(), session.getToken(), session.getPhone(), dto).execute().code());
    }

    @Test
    public void savedAndRecentPlacesAreShownAndASavedPlaceIsDeleted() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        SavedPlacesActivity none = Drawer.open(home, R.id.btnSavedLocation, SavedPlacesActivity.class);
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, none.findViewById(R.id.savePlaceTextView).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.recentEmptyTextView).getVisibility());

        savePlace("Home", 24.70, 46.68, 1);
        savePlace("Gym", 24.72, 46.64, 3);
        // The booked ride's destination is what later appears as the recent place, with its
        // coordinates shown as "24.7114, 46.6744".
        Drawer.bookRide("Kingdom Centre", 24.7114, 46.6744);
        SavedPlacesActivity places = Drawer.open(home, R.id.btnSavedLocation, SavedPlacesActivity.class);

        View first = Drawer.row(places, R.id.recyclerview_save_place, 0);
        assertEquals("Home", Drawer.text(first, R.id.save_place_name));
        // The lat/long field of a saved row shows the nickname, not coordinates, and the assertion
        // pins that down.
        assertEquals("Home", Drawer.text(first, R.id.save_place_lat_long));
        assertEquals("Gym", Drawer.text(Drawer.row(places, R.id.recyclerview_save_place, 1), R.id.save_place_name));
        View recent = Drawer.row(places, R.id.recyclerview_save_recent_place, 0);
        assertEquals("Kingdom Centre", Drawer.text(recent, R.id.recent_location_name));
        assertEquals("24.7114, 46.6744", Drawer.text(recent, R.id.recent_place_lat_long));
        // Once a saved place exists, the saved-places empty text is hidden.
        assertEquals(View.GONE, places.findViewById(R.id.savePlaceTextView).getVisibility());

        first.findViewById(R.id.delete_save_place).performClick();
        Drawer.confirm();
        // Deletion is asynchronous: the test waits for the toast. Then the stored places array
        // must have one entry left, and Gym must be the first row.
        TestHost.waitUntil("the place deleted", () -> "Deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, stored("966500000001").getAsJsonArray("places").size());
        assertEquals("Gym", Drawer.text(Drawer.row(places, R.id.recyclerview_save_place, 0), R.id.save_place_name));
    }
}
