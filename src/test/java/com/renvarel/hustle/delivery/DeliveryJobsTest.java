/*
 * Walks the customer's delivery flow through the screens where each part starts: picking the store
 * and drop-off, typing the list, placing and cancelling the order, tracking, the invoice and the
 * rating. Each test gets a fresh DeliveryRun over a newly started TestHost, and checks the screens
 * as well as the server's records read back through run.ride and run.customer. The driver's side
 * moves forward through /driver/... calls, one "delivery/next" per status step. Later screens are
 * reached by sending several of these steps before the expected activity is awaited with run.next.
 */
package com.renvarel.hustle.delivery;

import static com.renvarel.hustle.TestHost.map;
import static com.renvarel.hustle.delivery.DeliveryRun.book;
import static com.renvarel.hustle.delivery.DeliveryRun.shown;
import static com.renvarel.hustle.delivery.DeliveryRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.like.LikeButton;
import com.renvarel.hustle.Activities.ChatActivity;
import com.renvarel.hustle.Delivery.Activities.BookRideDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.CustomerGroceryActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Delivery.Activities.InvoiceActivity;
import com.renvarel.hustle.Delivery.Activities.OnTripDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.PaymentCompletedActivity;
import com.renvarel.hustle.Enum.DeliveryRideStatus;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.R;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The delivery jobs of issue 13, each from the screen where it starts, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest {

    /**
     * Holds the server and the screens opened during one test, and is rebuilt for every test by
     * setUp.
     */
    private DeliveryRun run;

    @Before
    public void setUp() throws Exception {
        run = new DeliveryRun(TestHost.start());
    }

    @After
    public void tearDown() {
        // Screens are closed first and the server is stopped after, so no test leaves activities
        // or the server running for the next one.
        run.closeAll();
        run.server.stop();
    }

    @Test
    public void storeAndDropOffArePickedOnTheMap() throws Exception {
        // An empty intent is a launch with no extras. The session ride type is then 2, the same
        // RideType a placed order carries.
        DeliveryHomeActivity home = run.home(new Intent());
        assertEquals(2, new SessionManager(home).getRideType());
        // The first marker sits at the device fix. Line-for-line, the same point comes back as the
        // cached drop-off longitude and as the saved place's coordinates, so the drop-off starts
        // at the device location.
        assertEquals(new LatLng(24.7136, 46.6753), map(home).getMarkers().get(0).getPosition());

        // A customer with no saved or recent places yet still searches the store.
        run.chooseStore(home, "Date Garden");
        assertEquals("Date Garden Mall", text(home, R.id.btnSourceLocation));
        // The cache now holds the searched store as the source and the device point as the
        // destination.
        CacheRequestRideModel route = new SessionManager(home).getCurrentRideDetailsInCache(home);
        assertEquals("Date Garden Mall", route.getSourceLocation().getName());
        assertEquals(46.6753, route.getDestinationLocation().getLongitude(), 1e-9);

        // Saving the drop-off under the nickname "Home" adds it to the customer's places with the
        // drop-off's coordinates.
        DeliveryRun.saveDropOff(home, "Home");
        assertTrue(run.customer().contains("\"NickName\":\"Home\",\"Latitude\":24.7136,\"Longitude\":46.6753"));

        // A second click on the same heart removes the place. The wait is needed because the heart
        // is only unliked after the removal finishes, and after that the places list is empty.
        home.findViewById(R.id.destionation_save).performClick();
        TestHost.waitUntil("the drop-off removed", () -> !((LikeButton) home.findViewById(R.id.destionation_save)).isLiked());
        assertTrue(run.customer().contains("\"places\":[]"));
    }

    @Test
    public void confirmEstimatesTheDeliveryAndOpensTheList() throws Exception {
        // homeWithRoute returns a home screen with both the store and the drop-off already set, so
        // confirm is accepted.
        DeliveryHomeActivity home = run.homeWithRoute();
        home.findViewById(R.id.btnConfirm).performClick();
        CustomerGroceryActivity list = run.next(CustomerGroceryActivity.class);
        // The cached estimate's second ride-type entry has category "21" first, the delivery
        // category.
        assertEquals("21", new SessionManager(list).getCurrentEstinationInCache(list).getLstRideType().get(1).getLstCategory().get(0).getId());
        // Leaving for the list clears the store label on home.
        assertEquals("", text(home, R.id.btnSourceLocation));
    }

    @Test
    public void theListTypedGoesWithTheOrder() throws Exception {
        run.homeWithRoute().findViewById(R.id.btnConfirm).performClick();
        CustomerGroceryActivity list = run.next(CustomerGroceryActivity.class);
        // typeList takes the comment, the estimated price, then item and quantity pairs, so this
        // fills three rows: Milk 2, Eggs 12, Bread 1.
        DeliveryRun.typeList(list, "Fresh please", "30", "Milk", "2", "Eggs", "12", "Bread", "1");
        LinearLayout rows = list.findViewById(R.id.parent_linear_layout2);
        // The button in the second row removes Eggs. Two rows are left, and only Milk and Bread
        // reach the order.
        DeliveryRun.child(rows.getChildAt(1), Button.class).performClick();
        assertEquals(2, rows.getChildCount());
        list.findViewById(R.id.btnOrder).performClick();

        // book places the order from the next screen and returns its ride id. run.ride then reads
        // the server's record of that ride as text.
        String order = run.ride(book(run.next(BookRideDeliveryActivity.class)));
        assertTrue(order, order.contains("\"ExpectedAmount\":30.0,\"Comments\":\"Fresh please\",\"StoreDescription\":\"Date Garden Mall\""));
        // Each item is sent with its own numeric Id, and the items keep the order of the rows.
        assertTrue(order, order.matches(".*\"lstDeliveryOrders\":\\[\\{\"Id\":\"\\d+\",\"Title\":\"Milk\",\"Quantity\":\"2\"},"
                + "\\{\"Id\":\"\\d+\",\"Title\":\"Bread\",\"Quantity\":\"1\"}].*"));
    }

    @Test
    public void theOrderIsPlacedWithCashAndCancelledWhileSearching() throws Exception {
        BookRideDeliveryActivity screen = run.orderScreen();
        // The price range and the wallet credit come from the server's estimate and the customer's
        // wallet.
        assertEquals("8.7-10.4", text(screen, R.id.priceRange));
        assertEquals("SAR 25.0  credit remaining", text(screen, R.id.paymentTypeWallet));
        screen.findViewById(R.id.cash_dialogue).performClick();
        Dialog payment = ShadowDialog.getLatestDialog();
        // The no-card section is visible because the customer has no card to offer.
        assertEquals(View.VISIBLE, payment.findViewById(R.id.no_card_linearlayout).getVisibility());
        SwitchButton wallet = payment.findViewById(R.id.switch_button);
        // A down event and an up event at the same point make one tap. After the main looper idles
        // for a second, the wallet switch is still off, so the order goes without wallet
        // deduction.
        wallet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wallet.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(wallet.isChecked());
        // Confirming the dialog sets the payment to cash and hides the wallet credit line.
        payment.findViewById(R.id.ac).performClick();
        assertEquals("Cash", text(screen, R.id.paymentType));
        assertFalse(shown(screen, R.id.paymentTypeWallet));

        String id = book(screen);
        assertTrue(shown(screen, R.id.dialogWaiting));
        String order = run.ride(id);
        // Cash is PaymentType 1 in the record, and the delivery ride type is 2.
        assertTrue(order, order.contains("\"PaymentType\":1,\"RideType\":2") && order.contains("\"isWalletDeduction\":false"));

        // Cancelling while the search runs brings the book button back and marks the order
        // OrderCancelled. A newly opened order screen also shows the book button, so the cancelled
        // order is not resumed.
        screen.findViewById(R.id.btnCancelOrder).performClick();
        TestHost.waitUntil("the book button back", () -> shown(screen, R.id.btnBookOrder));
        assertTrue(run.ride(id).contains("\"Title\":\"OrderCancelled\""));
        assertTrue(shown(run.open(BookRideDeliveryActivity.class, new Intent()), R.id.btnBookOrder));
    }

    @Test
    public void theAcceptedOrderIsEditedAndCancelled() throws Exception {
        BookRideDeliveryActivity screen = run.orderScreen();
        String id = book(screen);
        // Acceptance by the driver swaps the searching view for the second layout with the
        // driver's details.
        run.driver("/driver/accept?rideId=" + id);
        assertTrue(shown(screen, R.id.second_layout));
        assertEquals("Yousef Al-Dossari", text(screen, R.id.driverName));
        // Four labels are joined into one string so that their order and spacing are checked in a
        // single assertion.
        assertEquals("Honda CB500 Red MTR 3321 4.7/5", text(screen, R.id.carName) + " " + text(screen, R.id.carColor)
                + " " + text(screen, R.id.carNumber) + " " + text(screen, R.id.driverRating));
        screen.findViewById(R.id.btnCall).performClick();
        // The call button starts a dial intent whose data is a tel: URI with the driver's number.
        assertEquals("tel:+966551000104", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btnSms).performClick();
        // SMS opens the chat with the driver's id as recipientId. back with an empty action
        // returns to the order screen.
        assertEquals("104", run.next(ChatActivity.class).getIntent().getStringExtra("recipientId"));
        run.back(() -> { });

        assertTrue(shown(screen, R.id.btnEditOrder));
        // The edit screen loads the order's rows asynchronously, so the test waits for both rows
        // before reading them.
        screen.findViewById(R.id.btnEditOrder).performClick();
        CustomerGroceryActivity edit = run.next(CustomerGroceryActivity.class);
        LinearLayout rows = edit.findViewById(R.id.parent_linear_layout2);
        TestHost.waitUntil("the order's rows", () -> rows.getChildCount() == 2);
        assertEquals("Fresh please", text(edit, R.id.et_comments));
        ((EditText) rows.getChildAt(1).findViewById(R.id.qty)).setText("3");
        edit.findViewById(R.id.btnUpdate).performClick();
        // A successful update closes the edit screen and shows the "List updated" toast.
        TestHost.waitUntil("the list updated", edit::isFinishing);
        assertEquals("List updated", ShadowToast.getTextOfLatestToast());
        assertTrue(run.ride(id).contains("\"Title\":\"Bread\",\"Quantity\":\"3\""));
        run.back(() -> { });

        // The second layout's cancel returns to home and cancels the order on the server.
        screen.findViewById(R.id.btnCancelOrder_second_layout).performClick();
        run.next(DeliveryHomeActivity.class);
        assertTrue(run.ride(id).contains("\"Title\":\"OrderCancelled\""));
    }

    @Test
    public void theDeliveryIsTrackedStepByStep() throws Exception {
        // After acceptance, one "delivery/next" moves the order on, and the tracking screen opens
        // with step 1 coloured.
        String id = book(run.orderScreen());
        run.driver("/driver/accept?rideId=" + id);
        run.driver("/driver/delivery/next?rideId=" + id);
        OnTripDeliveryActivity screen = run.next(OnTripDeliveryActivity.class);
        TestHost.waitUntil("step 1", () -> coloured(screen, R.id.order_accepted_tv_1));
        assertEquals("Yousef", text(screen, R.id.driverName));
        // The amount shows the same range as the order screen with the currency after it. The map
        // has two markers.
        assertEquals("8.7-10.4 SAR", text(screen, R.id.amount));
        assertEquals(2, map(screen).getMarkers().size());

        // The heart adds the driver to the customer's favourite drivers. The test waits because
        // the heart is liked only once the save is done.
        LikeButton heart = screen.findViewById(R.id.heart_button2);
        heart.performClick();
        TestHost.waitUntil("the driver saved", heart::isLiked);
        assertTrue(run.customer().contains("\"favouriteDrivers\":[\"104\"]"));
        screen.findViewById(R.id.btnCall).performClick();
        assertEquals("tel:+966551000104", shadowOf(screen).getNextStartedActivity().getDataString());

        // The next step is sent while the chat is open. After coming back, step 2 is coloured and
        // step 3 is not yet.
        run.driver("/driver/delivery/next?rideId=" + id);
        screen.findViewById(R.id.btnSms).performClick();
        run.next(ChatActivity.class);
        run.back(() -> { });
        TestHost.waitUntil("step 2", () -> coloured(screen, R.id.order_pickup_tv_1));
        assertFalse(coloured(screen, R.id.order_drop_tv_1));

        run.driver("/driver/delivery/next?rideId=" + id);
        // leaveAndReturn pauses and resumes the screen, and the resumed screen picks up step 3 and
        // shows the partner card.
        run.leaveAndReturn();
        TestHost.waitUntil("step 3", () -> coloured(screen, R.id.order_drop_tv_1));
        assertTrue(shown(screen, R.id.partner_rushing_card_view));
    }

    /**
     * A step counts as reached when its label's text colour equals delivery_color.
     */
    private static boolean coloured(OnTripDeliveryActivity screen, int label) {
        return ((TextView) screen.findViewById(label)).getCurrentTextColor() == screen.getColor(R.color.delivery_color);
    }

    @Test
    public void theInvoiceShowsTheFeesAndWaitsForPayment() throws Exception {
        String id = book(run.orderScreen());
        run.driver("/driver/accept?rideId=" + id);
        // Three steps are sent with amount=27.5, then a fourth through run.driver, and that fourth
        // step is where the invoice screen is expected.
        for (int step = 0; step < 3; step++) {
            TestHost.call(run.server, "/driver/delivery/next?rideId=" + id + "&amount=27.5");
        }
        run.driver("/driver/delivery/next?rideId=" + id);
        InvoiceActivity invoice = run.next(InvoiceActivity.class);
        // The order fees are the 27.5 sent, and the delivery fee 8.7 is the low end of the
        // 8.7-10.4 estimate, so the total is 27.5 + 8.7 = 36.2.
        assertEquals("27.5 + 8.7 = 36.2 SAR", text(invoice, R.id.order_fees) + " + " + text(invoice, R.id.delivery_fees)
                + " = " + text(invoice, R.id.total_amount) + " " + text(invoice, R.id.total_amount_currency_code));
        // The card_for_code panel stays hidden on this invoice.
        assertFalse(shown(invoice, R.id.card_for_code));

        // Before payment, the feedback button only shows a toast and does not move on.
        invoice.findViewById(R.id.btnFeedback).performClick();
        assertEquals("Order not paid yet!", ShadowToast.getTextOfLatestToast());
        run.driver("/driver/delivery/next?rideId=" + id);
        run.leaveAndReturn();
        // the resumed screen's status poll brings the paid order, whatever an earlier poll answered late
        TestHost.waitUntil("the paid order", () -> new SessionManager(invoice).getCurrentRideModel(invoice).getRide()
                .getRideStatus().getNumber() == DeliveryRideStatus.OrderPaid.getId());
        // Once the cached status is OrderPaid, the same button opens the payment-completed screen.
        invoice.findViewById(R.id.btnFeedback).performClick();
        run.next(PaymentCompletedActivity.class);
    }

    @Test
    public void thePaidOrderIsRated() throws Exception {
        String id = book(run.orderScreen());
        run.driver("/driver/accept?rideId=" + id);
        // Four silent steps plus one through run.driver make five, one past the four that reach
        // the invoice, so this reaches the rating screen.
        for (int step = 0; step < 4; step++) {
            TestHost.call(run.server, "/driver/delivery/next?rideId=" + id);
        }
        run.driver("/driver/delivery/next?rideId=" + id);
        PaymentCompletedActivity screen = run.next(PaymentCompletedActivity.class);
        assertEquals("Rate your order, Sara", text(screen, R.id.rate_your_order_with));
        ((RatingBar) screen.findViewById(R.id.ratingBar)).setRating(4);
        // Sending a 4-star rating returns to delivery home, clears the cached ride, and stores
        // TotalStars 4 on the ride.
        screen.findViewById(R.id.btnSendRate).performClick();
        DeliveryRun.waitStarted(DeliveryHomeActivity.class);
        TestHost.waitUntil("the order cleared", () -> new SessionManager(screen).getCurrentRideModel(screen) == null);
        assertTrue(run.ride(id).contains("\"TotalStars\":4"));
    }
}
