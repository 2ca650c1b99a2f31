/*
 * Robolectric tests of the customer's booking screen against a stub server that each test starts
 * afresh, with the customer signed in at a fixed location. The tests cover choosing a vehicle
 * category and payment, promo codes, the server's refusals to book, cancelling while searching,
 * scheduling a ride, and reopening a live ride on the screen its status calls for. Screens are
 * driven through the RideSteps helpers, and the driver's side is played by calling the server's
 * /driver/ paths. Results are checked both on screen and in the server's copy of the ride, read
 * from /debug/ride. The DeviceReceiverContext shadow hands each broadcast receiver the screen that
 * registered it.
 */
package com.renvarel.hustle.ride;

import static com.renvarel.hustle.TestHost.tapRow;
import static com.renvarel.hustle.ride.RideSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renvarel.hustle.Activities.BookRideActivity;
import com.renvarel.hustle.Activities.ConnectingDriverActivity;
import com.renvarel.hustle.Activities.DriverRatingActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Activities.OnTripActivity;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.DriverModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.Retrofit.ApiModels.ScheduleRidesDTO;
import com.renvarel.hustle.TestHost;
import com.renvarel.hustle.Utilities.utils;

import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.StubServer;

/** Issue 9: book a ride, wait for a driver, schedule a ride, reopen a live ride. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceReceiverContext.class)
public class BookRideTest {

    /**
     * A new stub server for each test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes up before the location fix and the sign-in, so every test begins with a
        // signed-in customer at this point.
        server = TestHost.start();
        TestHost.setLocation(24.7108, 46.6745);
        TestHost.signIn("966500000001");
    }

    @After
    public void tearDown() {
        // Screens are closed before the server stops.
        closeAll();
        server.stop();
    }

    @Test
    public void booksCashRideInChosenCategoryAndMovesOnWhenDriverAccepts() throws Exception {
        // Opens the booking screen; the pickup name and the default category come from the
        // device's fix and the server's data.
        BookRideActivity screen = openBooking();
        assertEquals("Olaya Palm Tower", text(screen, R.id.btnSourceLocation));
        assertEquals("Economy", text(screen, R.id.carType));
        String economyFare = text(screen, R.id.priceRange);

        // Row 1 of the category dialog is the second category; choosing it must change both the
        // label and the fare range.
        screen.findViewById(R.id.btnSelectVehicle).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.ridesCarRecyclerView), 1);
        assertEquals("Business", text(screen, R.id.carType));
        assertFalse(economyFare.equals(text(screen, R.id.priceRange)));

        // With no card on file, the payment dialog shows its no-card layout, and tapping "ac"
        // picks cash.
        screen.findViewById(R.id.cash_dialogue).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, payment.findViewById(R.id.no_card_linearlayout).getVisibility());
        payment.findViewById(R.id.ac).performClick();
        assertEquals("Cash", text(screen, R.id.paymentType));
        // The wallet line shows the customer's remaining credit while wallet deduction is on.
        assertEquals("SAR 25.0 credit remaining", text(screen, R.id.paymentTypeWallet));
        // Reopening the dialog and toggling the switch turns wallet deduction off, which hides the
        // wallet line and is stored on the ride as isWalletDeduction false.
        screen.findViewById(R.id.cash_dialogue).performClick();
        ((SwitchButton) ShadowDialog.getLatestDialog().findViewById(R.id.switch_button)).toggle();
        assertEquals(View.GONE, screen.findViewById(R.id.paymentTypeWallet).getVisibility());

        // The waiting panel must be visible after booking, and the stored ride must carry the
        // chosen category, payment type and wallet choice.
        book(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialogWaiting).getVisibility());
        String ride = TestHost.call(server, "/debug/ride?rideId=" + rideId());
        assertTrue(ride, ride.contains("\"Title\":\"Business\"") && ride.contains("\"PaymentType\":1")
                && ride.contains("\"isWalletDeduction\":false"));

        // After the driver accepts, the booking screen starts the screen that shows the driver on
        // the way.
        driver(server, "accept", rideId());
        assertEquals(ConnectingDriverActivity.class.getName(), movedOn(screen).getComponent().getClassName());
    }

    @Test
    public void promoCodeRulesAndDiscountedBooking() throws Exception {
        BookRideActivity screen = openBooking();
        String fullFare = text(screen, R.id.priceRange);
        // Tapping the read-only promo field reveals the entry layout with the editable field.
        screen.findViewById(R.id.promotion_disabled_edittext).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.promotion_linear_layout).getVisibility());

        // An empty code is refused with a toast before anything is sent to the server.
        promo(screen, "");
        assertEquals(screen.getString(R.string.promo_cant_be_empty), ShadowToast.getTextOfLatestToast());
        promo(screen, "NOPE");
        TestHost.waitUntil("the refusal", () -> screen.findViewById(R.id.wrong_promotion_tv).getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.promotion_code_notexist), text(screen, R.id.wrong_promotion_tv));

        // A valid code moves the full fare into priceRangeAfterPromo and puts the discounted range
        // in priceRange; the text is "min-max", so a full "50.0-60.0" must give a lower bound near
        // 40.0, within 0.1.
        promo(screen, "WELCOME20");
        TestHost.waitUntil("the new estimate", () -> screen.findViewById(R.id.priceRangeAfterPromo).getVisibility() == View.VISIBLE);
        assertEquals(fullFare, text(screen, R.id.priceRangeAfterPromo));
        String[] full = fullFare.split("-"), discounted = text(screen, R.id.priceRange).split("-");
        assertEquals(Double.parseDouble(full[0]) * 0.8, Double.parseDouble(discounted[0]), 0.1);
        // The accepted code is copied back into the read-only field.
        assertEquals("WELCOME20", text(screen, R.id.promotion_disabled_edittext));

        // Applying the same code a second time is refused as already used.
        promo(screen, "WELCOME20");
        TestHost.waitUntil("the refusal", () -> text(screen, R.id.wrong_promotion_tv).equals(screen.getString(R.string.promo_already_used)));

        // The booking must record that the promo was applied and which code was used.
        book(screen);
        String ride = TestHost.call(server, "/debug/ride?rideId=" + rideId());
        assertTrue(ride, ride.contains("\"isPromoCodeApplied\":true") && ride.contains("\"Code\":\"WELCOME20\""));
    }

    @Test
    public void serverRefusalsOfBookingShowTheirMessages() throws Exception {
        // Omar's ride keeps driver 102 busy.
        TestHost.signIn("966500000002");
        // Driver 102 accepts the other customer's ride, so 102 is busy from here on; the session
        // is then cleared so the first customer can sign in.
        book(openBooking());
        TestHost.call(server, "/driver/accept?rideId=" + rideId() + "&driverId=102");
        utils.clearAllSessionOnUIThread(TestHost.app());

        TestHost.signIn("966500000001");
        // Saving 102 as a favourite in category 11 makes 102 a row in the drivers dialog, so that
        // busy driver can be requested.
        saveFavourite("102", "11");
        BookRideActivity screen = openBooking();
        screen.findViewById(R.id.btnRandomDrivers).performClick();
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.randomDriversRecycler), 0);
        assertEquals("Khalid Al-Qahtani", text(screen, R.id.RandomDriverTextview));
        // Requesting a busy driver is refused.
        refused(screen, R.string.requested_partner_busy);

        // With 102 offline the refusal changes, and the screen falls back to random partners.
        TestHost.call(server, "/driver/state?driverId=102&online=false");
        refused(screen, R.string.request_partner_offline);
        assertEquals(screen.getString(R.string.random_partners), text(screen, R.id.RandomDriverTextview));

        // With both 101 and 102 offline, no driver is found at all.
        TestHost.call(server, "/driver/state?driverId=101&online=false");
        refused(screen, R.string.no_driver_found);
        // With 102 back online but still busy and 101 offline, every driver is busy.
        TestHost.call(server, "/driver/state?driverId=102&online=true");
        refused(screen, R.string.all_drivers_busy);

        // With 101 online again the booking goes through.
        TestHost.call(server, "/driver/state?driverId=101&online=true");
        book(screen);
        // Booked on another device: this one's session knows of no ride, the server refuses.
        session().setCurrentRideModel(TestHost.app(), null);
        BookRideActivity second = openBooking();
        // The new screen's request is refused because the server still holds the pending ride.
        refused(second, R.string.you_have_pending_rides);
    }

    @Test
    public void cancelWhileSearchingGoesHomeAndCancelsTheRide() throws Exception {
        BookRideActivity screen = openBooking();
        book(screen);
        String id = rideId();
        // Cancelling while searching finishes the screen and starts the home screen.
        screen.findViewById(R.id.btnCancelTrip).performClick();
        TestHost.waitUntil("home", () -> screen.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(screen).getComponent().getClassName());
        // The server's copy of the ride must carry status number 8.
        assertTrue(TestHost.call(server, "/debug/ride?rideId=" + id).contains("\"Number\":8"));
    }

    @Test
    public void scheduleAsksDateThenTimeAndStoresTheRide() throws Exception {
        BookRideActivity screen = openBooking();
        // Two days ahead, so the chosen time lies in the future whatever the current hour is.
        LocalDate day = LocalDate.now().plusDays(2);
        screen.findViewById(R.id.btn_schedule_trip).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence the minus one.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the date is confirmed, so the test waits for it.
        TestHost.waitUntil("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:05 must come back from the server as "9:05 PM".
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.waitUntil("scheduled", () -> screen.getString(R.string.trip_scheduled).equals(ShadowToast.getTextOfLatestToast()));

        // The stored schedule is read back through the API; the first upcoming schedule is the one
        // just made.
        ScheduleRidesDTO stored = api().getCustomerUpcomingSchedules(UserType.Customer.getId(), session().getToken(),
                session().getPhone(), session().getId()).execute().body().getLstScheduledRides().get(0);
        // The stored date is month/day zero-padded to two digits, followed by the four-digit year.
        assertEquals(String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear()), stored.getScheduleDate());
        assertEquals("9:05 PM", stored.getScheduleTime());
    }

    @Test
    public void liveRideReopensOnTheScreenOfItsStatus() throws Exception {
        book(openBooking());
        String id = rideId();
        // As the sign-in does with a pending ride: the route cached, the ride stored, then routed.
        RideDTO pending = api().checkCustomerPendingRide(UserType.Customer.getId(), session().getToken(),
                session().getPhone(), session().getId()).execute().body();
        utils.clearAllSessionOnUIThread(TestHost.app());
        LocationModel from = pending.getRide().getSource(), to = pending.getRide().getDestination();
        session().setCurrentRideDetailsInCache(TestHost.app(), new CacheRequestRideModel(route(from, to), from.getName(), to.getName(), from, to));
        session().setCurrentRideModel(TestHost.app(), pending);
        Activity caller = Robolectric.buildActivity(Activity.class).create().get();
        Intent reopen = routed(caller, id);
        // The reopen intent has no extras, so the booking screen has to rebuild everything from
        // the session alone.
        assertEquals(BookRideActivity.class.getName(), reopen.getComponent().getClassName());
        assertTrue(reopen.getExtras() == null);

        BookRideActivity screen = open(BookRideActivity.class, reopen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.dialogWaiting).getVisibility());
        assertEquals("Economy", text(screen, R.id.carType));
        // The fare range is shown as the rounded min and max estimates joined by a hyphen.
        assertEquals(utils.roundOff1Decimal(pending.getRide().getEstimatedFare().getEstimatedMinCost()) + "-"
                + utils.roundOff1Decimal(pending.getRide().getEstimatedFare().getEstimatedMaxCost()), text(screen, R.id.priceRange));

        // Each driver step paired with the screen the app must route to; arrive keeps the waiting
        // screen and pay keeps the rating screen.
        String[][] steps = {{"accept", ConnectingDriverActivity.class.getName()}, {"arrive", ConnectingDriverActivity.class.getName()},
                {"start", OnTripActivity.class.getName()}, {"finish", DriverRatingActivity.class.getName()},
                {"pay", DriverRatingActivity.class.getName()}};
        for (String[] step : steps) {
            TestHost.call(server, "/driver/" + step[0] + "?rideId=" + id);
            // The step name is the failure message, so a failure names the step that routed
            // wrongly.
            assertEquals(step[0], step[1], routed(caller, id).getComponent().getClassName());
        }

        // The reopened screen is closed and its poll's reply, long on its way, is taken in first.
        closeAll();
        TestHost.waitUntil("the reopened screen's poll", () -> true);
        // The session is cleared so the next booking starts from nothing.
        utils.clearAllSessionOnUIThread(TestHost.app());
        book(openBooking());
        TestHost.call(server, "/driver/accept?rideId=" + rideId());
        // A driver cancelling after accepting sends the customer back to ride-type selection, with
        // a toast saying the partner cancelled.
        TestHost.call(server, "/driver/cancel?rideId=" + rideId());
        assertEquals(NormalDeliveryRideSelectionActivity.class.getName(), routed(caller, rideId()).getComponent().getClassName());
        assertEquals(caller.getString(R.string.partner_cancle_the_ride), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Books and waits until the session holds the new ride, which rideId() then reads.
     */
    private static void book(BookRideActivity screen) {
        screen.findViewById(R.id.btnBookTrip).performClick();
        TestHost.waitUntil("the booked ride", () -> stored() != null);
    }

    /**
     * Tries to book and waits for the refusal toast; the book button must stay visible and the
     * waiting panel hidden, so the same screen can be refused again or book later.
     */
    private static void refused(BookRideActivity screen, int message) {
        screen.findViewById(R.id.btnBookTrip).performClick();
        TestHost.waitUntil(screen.getString(message), () -> screen.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnBookTrip).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dialogWaiting).getVisibility());
    }

    /**
     * Focus comes before the editor action on the field; the wait ends once the promo progress bar
     * is no longer visible.
     */
    private static void promo(BookRideActivity screen, String code) {
        EditText field = screen.findViewById(R.id.promotion_main_edittext);
        field.requestFocus();
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestHost.waitUntil("the promo reply", () -> screen.findViewById(R.id.promotion_progressBar).getVisibility() != View.VISIBLE);
    }

    /** The ride as the screens' poll reads it (getRideDetails), stored and routed from the caller. */
    private static Intent routed(Activity caller, String rideId) throws Exception {
        // The server's current details become the session ride, then continueToNextScreen picks a
        // screen from that ride, and next returns the intent it started.
        session().setCurrentRideModel(TestHost.app(), details(rideId));
        utils.continueToNextScreen(caller);
        return next(caller);
    }

    /**
     * The favourite is sent with ids only, and the server must answer 200.
     */
    private static void saveFavourite(String driverId, String categoryId) throws Exception {
        CustomerModel customer = new CustomerModel();
        customer.setId(session().getId());
        DriverModel driver = new DriverModel();
        driver.setId(driverId);
        VehicleCategoryModel category = new VehicleCategoryModel();
        category.setId(categoryId);
        SaveDriverDTO dto = new SaveDriverDTO();
        dto.setFavouritedriver(new SavedDriverModel(customer, driver, category));
        assertEquals(200, api().savedDrivers(UserType.Customer.getId(), session().getToken(), session().getPhone(), dto).execute().code());
    }
}
