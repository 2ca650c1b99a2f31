/*
 * Binds the delivery booking screen's views to fields of the activity and later clears them, using
 * the ButterKnife Unbinder contract. The one-argument constructor searches from the window's decor
 * view; the two-argument one looks up each id under source and casts it to the field's type,
 * throwing if a view is absent or of the wrong class, with the quoted field name in the message.
 * unbind is meant to be called once, after the views are no longer needed, and drops both the
 * binding's and the activity's references so the view tree can be freed.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BookRideDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null is how unbind tells that the binding was
   * already cleared.
   */
  private BookRideDeliveryActivity target;

  @UiThread
  public BookRideDeliveryActivity_ViewBinding(BookRideDeliveryActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // reached from it; the layout must already be set on the activity or the required lookups
    // below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRideDeliveryActivity_ViewBinding(BookRideDeliveryActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id throws IllegalStateException naming the field, so a
    // layout edit that drops or renames one of these ids fails here at bind time instead of later
    // as a null view.
    target.dialogWaiting = Utils.findRequiredViewAsType(source, R.id.dialogWaiting, "field 'dialogWaiting'", TextView.class);
    // The class argument must match the view's actual class in the layout, so changing this view
    // from a LinearLayout to another type means changing the field and this argument together.
    target.btnCashDialog = Utils.findRequiredViewAsType(source, R.id.cash_dialogue, "field 'btnCashDialog'", LinearLayout.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.priceRange = Utils.findRequiredViewAsType(source, R.id.priceRange, "field 'priceRange'", TextView.class);
    target.bookrideLayout = Utils.findRequiredViewAsType(source, R.id.book_ride_layout, "field 'bookrideLayout'", RelativeLayout.class);
    target.btnBookOrder = Utils.findRequiredViewAsType(source, R.id.btnBookOrder, "field 'btnBookOrder'", Button.class);
    target.btnEditOrder = Utils.findRequiredViewAsType(source, R.id.btnEditOrder, "field 'btnEditOrder'", Button.class);
    // Field name and view id differ here; this line is the only link between them, so renaming
    // either side means editing it, and the quoted name only feeds the error message.
    target.btnCancleOrder = Utils.findRequiredViewAsType(source, R.id.btnCancelOrder, "field 'btnCancleOrder'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.progressBarHorizontal = Utils.findRequiredViewAsType(source, R.id.progressBarHorizontal, "field 'progressBarHorizontal'", ProgressBar.class);
    target.paymentTypeWallet = Utils.findRequiredViewAsType(source, R.id.paymentTypeWallet, "field 'paymentTypeWallet'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.paymentType = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentType'", TextView.class);
    target.paymentTypeDesc = Utils.findRequiredViewAsType(source, R.id.paymentTypeDesc, "field 'paymentTypeDesc'", TextView.class);
    // The first and second layouts each have their own distance, price and time views, bound below
    // to separate fields so both panels can be filled independently.
    target.firstLayout = Utils.findRequiredViewAsType(source, R.id.first_layout, "field 'firstLayout'", LinearLayout.class);
    target.secondLayout = Utils.findRequiredViewAsType(source, R.id.second_layout, "field 'secondLayout'", LinearLayout.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.carName, "field 'carName'", TextView.class);
    target.carColor = Utils.findRequiredViewAsType(source, R.id.carColor, "field 'carColor'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", TextView.class);
    target.distanceSecondLayout = Utils.findRequiredViewAsType(source, R.id.distance_second_layout, "field 'distanceSecondLayout'", TextView.class);
    target.priceRangeSecondLayout = Utils.findRequiredViewAsType(source, R.id.priceRange_second_layout, "field 'priceRangeSecondLayout'", TextView.class);
    target.timeSecondLayout = Utils.findRequiredViewAsType(source, R.id.time_second_layout, "field 'timeSecondLayout'", TextView.class);
    target.cancelTripSecondLayout = Utils.findRequiredViewAsType(source, R.id.btnCancelOrder_second_layout, "field 'cancelTripSecondLayout'", Button.class);
    // The cast goes to the CircleImageView library class, so the layout must declare that class
    // for this id or the lookup throws.
    target.profileImagePicker = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImagePicker'", CircleImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driverRating, "field 'driverRating'", TextView.class);
    target.driverCompletedTrips = Utils.findRequiredViewAsType(source, R.id.driver_CompletedTrips, "field 'driverCompletedTrips'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.btnSms = Utils.findRequiredViewAsType(source, R.id.btnSms, "field 'btnSms'", ImageView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field to a local first lets the binding clear its own reference while still
    // reaching the activity to null its fields.
    BookRideDeliveryActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a field added above must be added to this
    // list too, or the activity keeps holding that view after unbind.
    target.dialogWaiting = null;
    target.btnCashDialog = null;
    target.distance = null;
    target.time = null;
    target.priceRange = null;
    target.bookrideLayout = null;
    target.btnBookOrder = null;
    target.btnEditOrder = null;
    target.btnCancleOrder = null;
    target.progressBar = null;
    target.progressBarHorizontal = null;
    target.paymentTypeWallet = null;
    target.cardNumber = null;
    target.paymentType = null;
    target.paymentTypeDesc = null;
    target.firstLayout = null;
    target.secondLayout = null;
    target.carName = null;
    target.carColor = null;
    target.carNumber = null;
    target.distanceSecondLayout = null;
    target.priceRangeSecondLayout = null;
    target.timeSecondLayout = null;
    target.cancelTripSecondLayout = null;
    target.profileImagePicker = null;
    target.driverName = null;
    target.driverRating = null;
    target.driverCompletedTrips = null;
    target.backButton = null;
    target.btnSms = null;
    target.btnCall = null;
  }
}
