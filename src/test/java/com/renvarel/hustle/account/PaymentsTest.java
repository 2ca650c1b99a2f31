/*
 * Covers the payments screen reached from the drawer: the wallet amount, adding a card through the
 * checkout activity, the payment-result redirect, a failed wallet request, and deleting a saved
 * card. By the assertions, customer 966500000001 has 25 SAR and no cards, while 966500000002 has 0
 * SAR and one card ending 4242. The first test reads the checkout the server recorded so it can
 * send that checkout's id back through the redirect link.
 */
package com.renvarel.hustle.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.PaymentActivity;
import com.renvarel.hustle.R;
import com.renvarel.hustle.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentsTest extends AccountCase {
    @Test
    public void addingACardIsAnsweredUnpaidAndAddsNoCard() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        Intent opened = Drawer.click(home, R.id.btnMyPayments);
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class, opened).setup();
        PaymentActivity payments = controller.get();
        assertEquals("25 SAR", Drawer.text(payments, R.id.amountTextView));
        assertEquals(View.VISIBLE, payments.findViewById(R.id.empty_state_layout).getVisibility());

        payments.findViewById(R.id.add_card_button).performClick();
        Intent[] next = new Intent[1];
        // The checkout starts only after a request, so the test waits for it. The one-slot array
        // lets the lambda hand the intent back.
        TestHost.waitUntil("the checkout", () -> (next[0] = shadowOf(payments).getNextStartedActivity()) != null);
        assertEquals(CheckoutActivity.class.getName(), next[0].getComponent().getClassName());
        // Built from the screen's intent, CheckoutActivity finishes at once, and the server's
        // checkout stays unpaid.
        assertTrue(Robolectric.buildActivity(CheckoutActivity.class, next[0]).setup().get().isFinishing());
        JsonObject checkout = stored("966500000001").getAsJsonArray("checkouts").get(0).getAsJsonObject();
        assertEquals(false, checkout.get("paid").getAsBoolean());

        // First a relaunch with no data, which the screen must get through. Then the redirect
        // carries the checkout id.
        controller.newIntent(new Intent(payments, PaymentActivity.class)); // relaunched on top, no data
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("gohustle://result?id=" + checkout.get("id").getAsString()));
        assertEquals(PaymentActivity.class.getName(),
                payments.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        controller.newIntent(redirect);
        // The checkout is unpaid, so the check fails with a toast. No card is stored and the empty
        // state stays visible.
        TestHost.waitUntil("the payment checked", () -> "Something went wrong.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stored("966500000001").getAsJsonArray("cards").size());
        assertEquals(View.VISIBLE, payments.findViewById(R.id.empty_state_layout).getVisibility());
    }

    @Test
    public void walletRequestThatFailsGivesTheScreenBack() throws Exception {
        HomeActivity home = Drawer.home("966500000001");
        // The server is stopped after home is built, so the drawer's wallet request is the one
        // that fails.
        server.stop();
        View progress = home.findViewById(R.id.progressBar);
        home.findViewById(R.id.drawerIcon).performClick();
        home.findViewById(R.id.btnMyPayments).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility()); // the wallet request is under way
        // Waits for the wallet request's own failure: the home screen's requests can fail with the same toast.
        TestHost.waitUntil("the wallet request's failure", () -> progress.getVisibility() == View.GONE);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // A result of zero means FLAG_NOT_TOUCHABLE is cleared, so the home screen takes touches
        // again.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void savedCardIsDeleted() throws Exception {
        HomeActivity home = Drawer.home("966500000002");
        PaymentActivity payments = Drawer.open(home, R.id.btnMyPayments, PaymentActivity.class);
        assertEquals("0 SAR", Drawer.text(payments, R.id.amountTextView));
        View card = Drawer.row(payments, R.id.recylerview_cards, 0);
        // Searches the whole screen, so it finds the first card-number view, which is row 0's.
        assertEquals("**** **** 4242", Drawer.text(payments, R.id.card_number_text_view));

        card.findViewById(R.id.delete_icon).performClick();
        Drawer.confirm();
        // After the "Success" toast, both the server and the adapter hold no cards.
        TestHost.waitUntil("the card deleted", () -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stored("966500000002").getAsJsonArray("cards").size());
        assertEquals(0, ((RecyclerView) payments.findViewById(R.id.recylerview_cards)).getAdapter().getItemCount());
    }
}
