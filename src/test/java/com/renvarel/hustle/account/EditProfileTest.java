/*
 * Drives the edit-profile screen opened from the ride home drawer: each field is changed through
 * its own edit dialog, and Save sends all the changes at once. The first test checks the customer
 * the server stores under the new number, the session's phone, the drawer's name, and that another
 * drawer screen still opens afterwards. The second test checks that a blank value and a number
 * already held by another customer are both turned down, and that the screen stays open while the
 * session keeps its old name and phone.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.Gravity;

import com.google.gson.JsonObject;
import com.renvarel.hustle.Activities.EditProfileActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.PromotionActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AccountCase {
    /** Clicks a field's Edit, types the value into its dialog and clicks the dialog's save. */
    private static void edit(EditProfileActivity profile, int edit, String value) {
        // The dialog this click opens becomes the latest dialog, which is where Drawer.type and
        // Drawer.clickInDialog look up their ids.
        profile.findViewById(edit).performClick();
        Drawer.type(R.id.dialog_input, value);
        Drawer.clickInDialog(R.id.button);
    }

    @Test
    public void editedProfileIsSavedAndShownInTheDrawer() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        EditProfileActivity profile = Drawer.open(home, R.id.btnEditProfile, EditProfileActivity.class);
        assertEquals("Sara", Drawer.text(profile, R.id.editTextFirstName));
        assertEquals("sara@example.com", Drawer.text(profile, R.id.editTextEmail));

        edit(profile, R.id.editFirstName, "Sarah");
        // Checked right after the first edit, while the first-name dialog is still the latest one.
        assertEquals(Gravity.BOTTOM, ShadowDialog.getLatestDialog().getWindow().getAttributes().gravity);
        edit(profile, R.id.editLastName, "Fahad");
        edit(profile, R.id.editEmail, "sarah@example.com");
        edit(profile, R.id.editPhone, "+966500000009");
        assertEquals("Sarah", Drawer.text(profile, R.id.editTextFirstName));
        profile.findViewById(R.id.buttonSave).performClick();
        // Saving waits on the server, and the screen finishes only once the save is accepted.
        TestHost.waitUntil("the profile saved", profile::isFinishing);

        // The customer is looked up by the new number without its plus sign, because the old
        // number is no longer the one it is stored under.
        JsonObject stored = stored("966500000009").getAsJsonObject("customer");
        assertEquals("Sarah Fahad sarah@example.com", stored.get("FirstName").getAsString() + " "
                + stored.get("LastName").getAsString() + " " + stored.get("EmailAddress").getAsString());
        assertEquals("+966500000009", new SessionManager(home).getPhone());
        home.findViewById(R.id.drawerIcon).performClick();
        TestHost.waitUntil("the drawer's name", () -> Drawer.text(home, R.id.name).equals("Sarah Fahad"));
        Drawer.open(home, R.id.btnReferal, PromotionActivity.class); // the account goes on with the new number
    }

    @Test
    public void emptyValueAndAnotherCustomersNumberAreRefused() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        EditProfileActivity profile = Drawer.open(home, R.id.btnEditProfile, EditProfileActivity.class);
        // A single space counts as empty: a toast appears and the shown first name keeps "Sara".
        edit(profile, R.id.editFirstName, " ");
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());
        assertEquals("Sara", Drawer.text(profile, R.id.editTextFirstName));

        // There is no edit click here, because the refused dialog is still the latest one and
        // still takes input.
        Drawer.type(R.id.dialog_input, "Sarah");
        Drawer.clickInDialog(R.id.button);
        // This number belongs to another stored customer, the one PaymentsTest signs in with.
        edit(profile, R.id.editPhone, "+966500000002");
        profile.findViewById(R.id.buttonSave).performClick();
        // The refusal shows only the generic server-error toast. Even though the screen already
        // shows "Sarah", the session keeps "Sara" and the old phone.
        TestHost.waitUntil("the refusal", () -> "Server error. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertEquals("Sara", new SessionManager(home).getFirstName());
        assertEquals("+966500000001", new SessionManager(home).getPhone());
    }
}
