/*
 * Covers sign-in from the number screen through the PIN screen to whatever screen the app opens
 * next, against a stub server, with the phone's SIM and network both set to Saudi Arabia. The PIN
 * is not fetched from the server; it is read from the latest notification the app posts. The tests
 * cover a new number through sign-up and a second login, and a customer taken back to a pending
 * ride. They also cover the ride/delivery choice with its promo extras, the partner link to the
 * driver app or its store page, number checks on the first screen, and PIN checks with the resend
 * countdown. Shared helpers build each screen, wait for the next started activity, and search a
 * window's views for a text.
 */
package com.renvarel.hustle.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.renvarel.hustle.Activities.CheckNumberActivity;
import com.renvarel.hustle.Activities.ConnectingDriverActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.LoginActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Activities.SignupActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestHost.start();
        // a phone in Saudi Arabia: its SIM and network say so
        TelephonyManager telephony = TestHost.app().getSystemService(TelephonyManager.class);
        // Both country ISOs are set so the number screen's country picker defaults to SA, which
        // the first test asserts.
        shadowOf(telephony).setSimCountryIso("sa");
        shadowOf(telephony).setNetworkCountryIso("sa");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newNumberSignsUpAndTheSecondRunLogsStraightIn() throws Exception {
        CheckNumberActivity check = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();
        // Because the picker defaults to SA, only the national number is typed; the PIN screen
        // shows it with 966 in front.
        assertEquals("SA", ((CountryCodePicker) check.findViewById(R.id.ccp)).getSelectedCountryNameCode());
        LoginActivity login = loginScreen("500000009");
        assertEquals("966500000009", text(login, R.id.phoneNumber));

        // An unknown number leads to sign-up, and the full number is passed as the phoneNumber
        // extra.
        Intent signup = enterPin(login);
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("966500000009", signup.getStringExtra("phoneNumber"));
        SignupActivity form = Robolectric.buildActivity(SignupActivity.class, signup).setup().get();
        // Submitting the empty form must be refused with the fields-incomplete toast.
        form.findViewById(R.id.btnSignup).performClick();
        assertEquals(form.getString(R.string.fields_incomplete), ShadowToast.getTextOfLatestToast());
        type(form, R.id.firstName, "Layla");
        type(form, R.id.lastName, "Hassan");
        type(form, R.id.email, "layla@example.com");
        form.findViewById(R.id.btnSignup).performClick();
        // Tapping the button of the dialog shown after sign-up leads on to the ride/delivery
        // choice. The server record and the session's first name must then match the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        Intent choice = nextScreen(form);
        assertEquals(NormalDeliveryRideSelectionActivity.class.getName(), choice.getComponent().getClassName());
        String stored = TestHost.call(server, "/debug/customer?phone=966500000009");
        assertTrue(stored, stored.contains("\"FirstName\":\"Layla\"") && stored.contains("layla@example.com"));
        assertEquals("Layla", new SessionManager(TestHost.app()).getFirstName());

        // The second run with the same number skips sign-up. It must carry the promo extras, 10.0
        // and "SAR", and store the device's Firebase token on the customer.
        Intent again = enterPin(loginScreen("500000009"));
        assertEquals(NormalDeliveryRideSelectionActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(10.0, again.getDoubleExtra("promo_amount", 0), 0.001);
        assertEquals("SAR", again.getStringExtra("promo_country_name"));
        String device = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertTrue(TestHost.call(server, "/debug/customer?phone=966500000009").contains(device));
    }

    @Test
    public void knownCustomerWithAPendingRideIsTakenBackToIt() throws Exception {
        TestHost.signIn("966500000001");
        String rideId = Trips.book("11", 1);
        // The ride is accepted but not finished, so signing in again must open
        // ConnectingDriverActivity. The session must also have cached that ride and its
        // destination.
        Trips.drive(server, rideId, "accept");

        Intent resumed = enterPin(loginScreen("500000001"));
        assertEquals(ConnectingDriverActivity.class.getName(), resumed.getComponent().getClassName());
        SessionManager session = new SessionManager(TestHost.app());
        assertEquals(rideId, session.getCurrentRideModel(TestHost.app()).getRide().getId());
        assertEquals("Riyadh Park", session.getCurrentRideDetailsInCache(TestHost.app()).getToLocationName());
    }

    @Test
    public void theChoiceOpensRideOrDeliveryHomeWithThePromo() throws Exception {
        Intent choice = enterPin(loginScreen("500000002"));
        // Each entry gives the layout to tap, the home screen expected, and the ride type the
        // session must then hold: 1 for rides, 2 for deliveries.
        Object[][] ways = {{R.id.normalRideLayout, HomeActivity.class, 1}, {R.id.deliveryRideLayout, DeliveryHomeActivity.class, 2}};
        for (Object[] way : ways) {
            // A new selection screen is built from the same intent for each entry, since the tap
            // leaves the previous one behind.
            NormalDeliveryRideSelectionActivity screen = Robolectric.buildActivity(NormalDeliveryRideSelectionActivity.class, choice).setup().get();
            screen.findViewById((Integer) way[0]).performClick();
            Intent home = nextScreen(screen);
            assertEquals(((Class<?>) way[1]).getName(), home.getComponent().getClassName());
            assertEquals(way[2], new SessionManager(TestHost.app()).getRideType());
            assertEquals(10.0, home.getDoubleExtra("promo_amount", 0), 0.001);
            assertEquals("SAR", home.getStringExtra("promo_country_name"));
            // promo_status only has to be present; updateCustomer must be true.
            assertTrue(home.hasExtra("promo_status") && home.getBooleanExtra("updateCustomer", false));
        }
    }

    @Test
    public void partnerLinkOpensTheDriverAppOrItsStorePage() {
        CheckNumberActivity check = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();
        // With no driver app installed, the tap opens the app's store page with ACTION_VIEW.
        check.findViewById(R.id.btnMoveToDriver).performClick();
        Intent store = nextScreen(check);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.hustle.driver", store.getDataString());

        // Registering a launcher activity for the driver package lets the package manager resolve
        // it, so the same tap now opens that app instead of the store.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.hustle.driver");
        ResolveInfo driverApp = new ResolveInfo();
        driverApp.activityInfo = new ActivityInfo();
        driverApp.activityInfo.packageName = "com.hustle.driver";
        driverApp.activityInfo.name = "com.hustle.driver.SplashActivity";
        shadowOf(TestHost.app().getPackageManager()).addResolveInfoForIntent(launch, driverApp);
        check.findViewById(R.id.btnMoveToDriver).performClick();
        Intent opened = nextScreen(check);
        assertEquals("com.hustle.driver", opened.getComponent().getPackageName());
    }

    @Test
    public void numberScreenRefusesOtherCountriesBadNumbersAndFailedCalls() {
        CheckNumberActivity check = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();
        CountryCodePicker picker = check.findViewById(R.id.ccp);
        // A US number is refused for its country, whatever the number itself is.
        picker.setCountryForNameCode("US");
        type(check, R.id.phoneNumber, "2025550123");
        check.findViewById(R.id.btnNext).performClick();
        assertEquals(check.getString(R.string.country_not_allowed), ShadowToast.getTextOfLatestToast());

        picker.setCountryForNameCode("SA");
        // Five digits is too short for SA and is refused as invalid.
        type(check, R.id.phoneNumber, "12345");
        check.findViewById(R.id.btnNext).performClick();
        assertEquals(check.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset(); // typed with the national 0: it would go out as 63 + 0917...
        picker.setCountryForNameCode("PH");
        type(check, R.id.phoneNumber, "09175550142");
        check.findViewById(R.id.btnNext).performClick();
        assertEquals(check.getString(R.string.invalid_phone_number), ShadowToast.getTextOfLatestToast());
        // A refused number must start no screen.
        assertNull(shadowOf(check).getNextStartedActivity());

        // A valid Pakistani number passes and goes out as country code plus national number: 92
        // then 3001234567.
        picker.setCountryForNameCode("PK");
        type(check, R.id.phoneNumber, "3001234567");
        check.findViewById(R.id.btnNext).performClick();
        assertEquals("923001234567", nextScreen(check).getStringExtra("phoneNumber"));

        // With the server stopped, the validation call fails. The failure text must appear
        // somewhere in the window's views, which shows() searches.
        server.stop();
        check.findViewById(R.id.btnNext).performClick();
        TestHost.waitUntil("the failure", () -> shows(check, check.getString(R.string.validate_number_failed)));
        assertNull(shadowOf(check).getNextStartedActivity());
    }

    @Test
    public void pinScreenRefusesBadAndWrongPinsAndResendsOnlyAfterTheCountdown() throws Exception {
        LoginActivity login = loginScreen("500000001");
        // A two-digit PIN is refused before anything is sent.
        type(login, R.id.pin, "12");
        login.findViewById(R.id.btnNext).performClick();
        assertEquals(login.getString(R.string.invalid_pin), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        String pin = pinFromNotification();
        // The wrong PIN is chosen to differ from the real one: 2222 if the real PIN is 1111,
        // otherwise 1111. Its refusal comes back asynchronously, so the toast is awaited.
        type(login, R.id.pin, pin.equals("1111") ? "2222" : "1111");
        login.findViewById(R.id.btnNext).performClick();
        TestHost.waitUntil("the refusal", () -> login.getString(R.string.invalid_pin).equals(ShadowToast.getTextOfLatestToast()));

        TextView resend = login.findViewById(R.id.resendCode);
        resend.performClick(); // still counting down: no new code
        // Idling the main looper for 30 seconds lets the countdown run out and the label turn to
        // the resend text. The stored OTP must still be the first PIN, which shows the early tap
        // sent nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(login.getString(R.string.resend_code), resend.getText().toString());
        assertTrue(TestHost.call(server, "/debug/customer?phone=966500000001").contains("\"otp\":\"" + pin + "\""));
        // After the countdown, resend restarts it. The newest notification's PIN must then
        // complete sign-in.
        resend.performClick();
        TestHost.waitUntil("the countdown again", () -> resend.getText().toString().startsWith(login.getString(R.string.seconds_remaining)));
        assertEquals(NormalDeliveryRideSelectionActivity.class.getName(), enterPin(login).getComponent().getClassName());
    }

    /** The launcher with the national number typed and Next tapped, and the screen it opens. */
    private LoginActivity loginScreen(String number) {
        CheckNumberActivity check = Robolectric.buildActivity(CheckNumberActivity.class).setup().get();
        type(check, R.id.phoneNumber, number);
        check.findViewById(R.id.btnNext).performClick();
        Intent next = nextScreen(check);
        // Fails the test unless the number screen moves on to the PIN screen.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /** Types the PIN the app showed as a notification and taps Next; gives the screen it opens. */
    private Intent enterPin(LoginActivity login) {
        // The newest notification is used, so after a resend it carries the latest code.
        type(login, R.id.pin, pinFromNotification());
        login.findViewById(R.id.btnNext).performClick();
        return nextScreen(login);
    }

    private static String pinFromNotification() {
        List<Notification> shown = shadowOf(TestHost.app().getSystemService(NotificationManager.class)).getAllNotifications();
        // Takes the last notification posted and keeps only the digits of its text; for example,
        // "Code: 4821" gives "4821".
        return shown.get(shown.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString().replaceAll("\\D", "");
    }

    /** The screen that the given one starts next (waited for). */
    static Intent nextScreen(Activity from) {
        Intent[] next = new Intent[1];
        // Polls until a started intent appears, storing it in the array because the lambda cannot
        // assign a local. Each call consumes the intent it returns, so a screen started once is
        // returned once.
        TestHost.waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static boolean shows(Activity screen, String text) {
        return shows(screen.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search: a TextView whose text equals the given text matches; otherwise each
     * child of a ViewGroup is searched, and the loop condition ends the search for views that are
     * not groups.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }
}
