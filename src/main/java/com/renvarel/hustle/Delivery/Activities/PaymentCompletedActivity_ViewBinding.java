/*
 * Finds the four views of PaymentCompletedActivity by id and stores them in its fields, then sets
 * those fields to null on unbind. Each lookup passes a field description that ButterKnife uses in
 * its error when a required view is missing or has the wrong type.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class PaymentCompletedActivity_ViewBinding implements Unbinder {
  private PaymentCompletedActivity target;

  @UiThread
  public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentCompletedActivity_ViewBinding(PaymentCompletedActivity target, View source) {
    this.target = target;

    target.btnSendRate = Utils.findRequiredViewAsType(source, R.id.btnSendRate, "field 'btnSendRate'", Button.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rateYourOrderWith = Utils.findRequiredViewAsType(source, R.id.rate_your_order_with, "field 'rateYourOrderWith'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentCompletedActivity target = this.target;
    // A second unbind fails because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference, and the field references below, releases the activity and its
    // views.
    this.target = null;

    target.btnSendRate = null;
    target.ratingBar = null;
    target.progressBar = null;
    target.rateYourOrderWith = null;
  }
}
