/*
 * Ties InvoiceActivity's view fields to the views of its layout by id, and clears them again. The
 * constructor looks up each view in the source view and assigns it to the matching field. unbind
 * later sets each of those fields to null. The one-argument constructor takes the activity
 * window's decor view as its source, so setContentView must have run first.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class InvoiceActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private InvoiceActivity target;

    @UiThread
    public InvoiceActivity_ViewBinding(InvoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceActivity_ViewBinding(InvoiceActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is missing from source or the view is not
        // of the given class. The quoted text names the field in that message.
        target.btnFeedback = Utils.findRequiredViewAsType(source, R.id.btnFeedback, "field 'btnFeedback'", Button.class);
        target.cardOfCode = Utils.findRequiredViewAsType(source, R.id.card_for_code, "field 'cardOfCode'", CardView.class);
        target.codeMessage = Utils.findRequiredViewAsType(source, R.id.code_msg, "field 'codeMessage'", TextView.class);
        target.otpCode = Utils.findRequiredViewAsType(source, R.id.otp_code, "field 'otpCode'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.orderFees = Utils.findRequiredViewAsType(source, R.id.order_fees, "field 'orderFees'", TextView.class);
        target.deliveryFees = Utils.findRequiredViewAsType(source, R.id.delivery_fees, "field 'deliveryFees'", TextView.class);
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmount'", TextView.class);
        target.totalAmountCurrencyCode = Utils.findRequiredViewAsType(source, R.id.total_amount_currency_code, "field 'totalAmountCurrencyCode'", TextView.class);
        target.orderFeesCurrencyCode = Utils.findRequiredViewAsType(source, R.id.order_fees_currency_code, "field 'orderFeesCurrencyCode'", TextView.class);
        target.deliveryFeesCurrencyCode = Utils.findRequiredViewAsType(source, R.id.delivery_fees_currency_code, "field 'deliveryFeesCurrencyCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvoiceActivity target = this.target;
        // A second unbind call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so this binding no longer refers to the
        // activity.
        this.target = null;

        // After this the activity's view fields no longer point at the views, so later use of them
        // in the activity finds null.
        target.btnFeedback = null;
        target.cardOfCode = null;
        target.codeMessage = null;
        target.otpCode = null;
        target.progressBar = null;
        target.orderFees = null;
        target.deliveryFees = null;
        target.totalAmount = null;
        target.totalAmountCurrencyCode = null;
        target.orderFeesCurrencyCode = null;
        target.deliveryFeesCurrencyCode = null;
    }
}
