package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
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

import com.google.gson.JsonArray;
import com.renvarel.hustle.Activities.EmergencyActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.TestHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
            if (selection.equals(Phone.CONTACT_ID + " = 7")) {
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
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void contactsAreAddedTypedOrPickedDialledAndDeleted() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        EmergencyActivity emergency = Drawer.open(home, R.id.btnMyEmergency, EmergencyActivity.class);
        assertEquals(View.VISIBLE, emergency.findViewById(R.id.empty_state_layout).getVisibility());

        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.clickInDialog(R.id.add_phone_button);
        assertEquals("Please fill in all fields.", ShadowToast.getTextOfLatestToast());

        Drawer.type(R.id.dialog_et_name, "Brother");
        Drawer.clickInDialog(R.id.add_phone_button); // no number: the server refuses it
        TestHost.waitUntil("the refusal", () -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.type(R.id.dialog_et_name, "Brother");
        Drawer.type(R.id.dialog_et_phone_number, "+966511111111");
        Drawer.clickInDialog(R.id.add_phone_button);
        assertEquals("Brother", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));

        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        emergency.findViewById(R.id.add_emergency_contact_button).performClick();
        Drawer.clickInDialog(R.id.choose_contact_button);
        Intent pick = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(emergency).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        Drawer.clickInDialog(R.id.add_phone_button);
        View mom = Drawer.row(emergency, R.id.RecyclerViewEmergency, 1);
        assertEquals("Mom", Drawer.text(mom, R.id.name_text_view));
        assertEquals("+966 50 777 0007", Drawer.text(mom, R.id.number_text_view));

        mom.findViewById(R.id.call_linear_layout).performClick();
        Intent dial = shadowOf(emergency).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+966 50 777 0007", dial.getDataString());

        Drawer.row(emergency, R.id.RecyclerViewEmergency, 0).findViewById(R.id.delete_linear_layout).performClick();
        Drawer.confirm();
        TestHost.waitUntil("the contact deleted", () -> "Contact deleted".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray numbers = stored("966500000001").getAsJsonObject("customer").getAsJsonArray("lstCustomerEmergencyNumbers");
        assertEquals(1, numbers.size());
        assertEquals("Mom", numbers.get(0).getAsJsonObject().get("ContactName").getAsString());
        assertEquals("Mom", Drawer.text(Drawer.row(emergency, R.id.RecyclerViewEmergency, 0), R.id.name_text_view));
    }
}
