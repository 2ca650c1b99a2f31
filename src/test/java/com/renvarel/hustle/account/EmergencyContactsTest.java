/*
 * Exercises the emergency-contacts screen: adding contacts by typing or by picking from the
 * device's contacts, dialling one, deleting, and loading the contacts into a screen made afresh.
 * PhoneContacts is registered under the contacts authority before each test, so the pick result is
 * resolved through it. saveContact and storedContacts call the server directly, the first to set
 * up contacts and the second to wait on the stored count. Everything else is driven through the
 * screens with Drawer's helpers.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.renvarel.hustle.Activities.EmergencyActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.EmergencyModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EmergencyContactsTest extends AccountCase {
    /** The phone's contacts as the device's contacts provider answers them: one contact, Mom. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().startsWith("/contacts/")) {
                MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[]{uri.getLastPathSegment(), "1"});
                return contact;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME});
            // The selection has to match this exact text and the first argument has to be "7". Any
            // other query gets the columns with no rows.
            if (selection.equals(Phone.CONTACT_ID + " = ?") && args[0].equals("7")) {
                phones.addRow(new Object[]{"7", "+966 50 777 0007", "Mom"});
            }
            return phones;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Runs before each test, so queries on ContactsContract.AUTHORITY reach PhoneContacts
        // rather than an empty provider.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void contactsAreAddedTypedOrPickedDialledAndDeleted() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        EmergencyActivity emergency = Drawer.open(home, R.id.btnMyEmergency, EmergencyActivity.class);
        // Customer 966500000001 starts with no emergency contacts, so the empty state is shown.
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.empty_state_layout).getVisibility());

        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.clickInDialog(R.id.add_phone_button);
        // With both fields empty, add only shows a toast.
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());

        Drawer.type(R.id.dialog_et_name, "Brother");
        Drawer.clickInDialog(R.id.add_phone_button); // no number: not sent, the dialog stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Types into the same dialog, which is still showing after the refusal above.
        Drawer.type(R.id.dialog_et_phone_number, "+966511111111");
        Drawer.clickInDialog(R.id.add_phone_button);
        // Waits until the list has laid out row 0 before reading it.
        assertEquals("Brother", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));

        // The permission is granted before the choose click, so the pick path runs with it already
        // held.
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.clickInDialog(R.id.choose_contact_button);
        Intent pick = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked contact URI ends in 7, which PhoneContacts answers with Mom's number. The add
        // click then saves her.
        shadowOf(emergency).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Drawer.clickInDialog(R.id.add_phone_button);
        // Mom is row 1 because Brother was added first.
        View mom = Drawer.row(emergency, R.id.RecyclerViewEmergency, 1);
        assertEquals("Mom", Drawer.text(mom, R.id.name_text_view));
        assertEquals("+966 50 777 0007", Drawer.text(mom, R.id.number_text_view));

        mom.findViewById(R.id.call_linear_layout).performClick();
        Intent dial = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number goes into the tel: URI unchanged, spaces included.
        assertEquals("tel:+966 50 777 0007", dial.getDataString());

        // Deletes Brother, which takes a confirmation. After the toast, the server and the list
        // both hold only Mom, now at row 0.
        Drawer.row(emergency, R.id.RecyclerViewEmergency, 0).findViewById(R.id.delete_linear_layout).performClick();
        Drawer.confirm();
        TestHost.waitUntil("the contact deleted", () -> "Contact deleted".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray numbers = stored("966500000001").getAsJsonObject("customer").getAsJsonArray("lstCustomerEmergencyNumbers");
        assertEquals(1, numbers.size());
        assertEquals("Mom", numbers.get(0).getAsJsonObject().get("ContactName").getAsString());
        assertEquals("Mom", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));
    }

    /** Saves a contact as the add dialog does. */
    private static void saveContact(String name, String number) throws Exception {
        // Sends one contact per call, under the signed-in customer's id, token and phone. The 200
        // check stops the test at the setup step that failed.
        SessionManager session = new SessionManager(TestHost.app());
        EmergencyModel contact = new EmergencyModel();
        contact.setContactName(name);
        contact.setContactNumber(number);
        CustomerModel customer = Drawer.me();
        customer.setEmergencyNumber(contact);
        assertEquals(200, Drawer.api().saveEmergencyContacts(UserType.Customer.getId(), session.getToken(), session.getPhone(), customer).execute().code());
    }

    /** Waits, without taking in the app's replies, until the server keeps this many contacts and has answered. */
    private void storedContacts(int count) throws Exception {
        // Polls every 20 ms for up to 500 tries, about ten seconds, and ends after the last try
        // whether or not the count was reached.
        for (int i = 0; i < 500 && stored("966500000001").getAsJsonObject("customer").getAsJsonArray("lstCustomerEmergencyNumbers").size() != count; i++) {
            Thread.sleep(20);
        }
        Thread.sleep(200);
    }

    @Test
    public void aScreenMadeAnewLoadsItsContactsQuickDeletesTakeTheirOwnRowsAndAFailedRefreshKeepsThem() throws Exception {
        // Signs in without building a home screen. The three contacts are then stored in order:
        // Brother, Sister, Uncle.
        TestHost.signIn("966500000001");
        saveContact("Brother", "+966511111111");
        saveContact("Sister", "+966522222222");
        saveContact("Uncle", "+966533333333");
        EmergencyActivity.customerModel2 = null; // the process was restored
        ActivityController<EmergencyActivity> screen = Robolectric.buildActivity(EmergencyActivity.class).setup();
        // Waiting for row 2 means all three stored contacts were loaded.
        Drawer.row(screen.get(), R.id.RecyclerViewEmergency, 2);

        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        screen.get().findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.clickInDialog(R.id.choose_contact_button);
        // The result is delivered to the recreated instance under request code 99. The first
        // instance never receives it.
        screen.recreate(); // turned while the picker is open
        shadowOf(screen.get()).callOnActivityResult(99, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));

        // After recreate, screen.get() returns the new instance. The rows and list below must come
        // from it.
        EmergencyActivity emergency = screen.get();
        View brother = Drawer.row(emergency, R.id.RecyclerViewEmergency, 0);
        View sister = Drawer.row(emergency, R.id.RecyclerViewEmergency, 1);
        brother.findViewById(R.id.delete_linear_layout).performClick();
        Drawer.confirm();
        // The second delete is clicked before the first confirmed delete is answered. Both deletes
        // wait on the adapter's count, not on a toast. Uncle being the only row left shows that
        // each delete removed the row it was clicked on.
        sister.findViewById(R.id.delete_linear_layout).performClick(); // before the first reply
        RecyclerView list = emergency.findViewById(R.id.RecyclerViewEmergency);
        TestHost.waitUntil("the first deleted", () -> list.getAdapter().getItemCount() == 2);
        Drawer.confirm();
        TestHost.waitUntil("the second deleted", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Uncle", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));

        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.type(R.id.dialog_et_name, "Aunt");
        Drawer.type(R.id.dialog_et_phone_number, "+966544444444");
        Drawer.clickInDialog(R.id.add_phone_button);
        // Waits for Uncle and the newly saved Aunt to be stored, with the save answered.
        storedContacts(2);
        // The server is stopped only after the save's reply, so it is the refresh that fails. The
        // list keeps Uncle alone, even though Aunt is stored.
        server.stop(); // the refresh after the save fails
        TestHost.waitUntil("the failed refresh", () -> "Please check your internet connection.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Uncle", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));
    }
}
