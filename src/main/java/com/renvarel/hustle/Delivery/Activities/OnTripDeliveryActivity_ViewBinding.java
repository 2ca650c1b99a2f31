/*
 * Fills the activity's @BindView fields: the constructor looks up each view by resource id under a
 * root view and stores it in the matching field, and unbind sets those same fields back to null.
 * ButterKnife.bind(this) in the activity's init builds this binder, so the views can be used only
 * after that call.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnTripDeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as already
   * cleared.
   */
  private OnTripDeliveryActivity target;

  /**
   * Uses the window's decor view as the root, so the ids are looked up across the activity's whole
   * window.
   */
  @UiThread
  public OnTripDeliveryActivity_ViewBinding(OnTripDeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnTripDeliveryActivity_ViewBinding(OnTripDeliveryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class, and
    // the quoted field text names the field in that error. Every id below must therefore be
    // present in the activity's layout with the type shown.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.heart_button2, "field 'likeButton'", LikeButton.class);
    target.btnLocateMe = Utils.findRequiredViewAsType(source, R.id.btnLocateMe, "field 'btnLocateMe'", ImageView.class);
    target.btnEditPickupPoint = Utils.findRequiredViewAsType(source, R.id.btnEditPickupPoint, "field 'btnEditPickupPoint'", ImageView.class);
    target.btnEditDropOff = Utils.findRequiredViewAsType(source, R.id.btnEditDropoff, "field 'btnEditDropOff'", ImageView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driverRating, "field 'driverRating'", TextView.class);
    target.driverCompletedTrips = Utils.findRequiredViewAsType(source, R.id.driverCompletedTrips, "field 'driverCompletedTrips'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.remainingTime, "field 'remainingTime'", TextView.class);
    target.stateProgressBar = Utils.findRequiredViewAsType(source, R.id.your_state_progress_bar_id, "field 'stateProgressBar'", StateProgressBar.class);
    target.orderAcceptedTv1 = Utils.findRequiredViewAsType(source, R.id.order_accepted_tv_1, "field 'orderAcceptedTv1'", TextView.class);
    target.orderAcceptedTv2 = Utils.findRequiredViewAsType(source, R.id.order_accepted_tv_2, "field 'orderAcceptedTv2'", TextView.class);
    target.orderPickupTv1 = Utils.findRequiredViewAsType(source, R.id.order_pickup_tv_1, "field 'orderPickupTv1'", TextView.class);
    target.orderPickupTv2 = Utils.findRequiredViewAsType(source, R.id.order_pickup_tv_2, "field 'orderPickupTv2'", TextView.class);
    target.orderDropTv1 = Utils.findRequiredViewAsType(source, R.id.order_drop_tv_1, "field 'orderDropTv1'", TextView.class);
    target.orderDropTv2 = Utils.findRequiredViewAsType(source, R.id.order_drop_tv_2, "field 'orderDropTv2'", TextView.class);
    target.partnerRushingTowardsCardView = Utils.findRequiredViewAsType(source, R.id.partner_rushing_card_view, "field 'partnerRushingTowardsCardView'", CardView.class);
    target.btnSms = Utils.findRequiredViewAsType(source, R.id.btnSms, "field 'btnSms'", CardView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnTripDeliveryActivity target = this.target;
    // A second unbind call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder's own reference is dropped first, then each field is nulled so the activity no
    // longer holds the views.
    this.target = null;

    target.progressBar = null;
    target.likeButton = null;
    target.btnLocateMe = null;
    target.btnEditPickupPoint = null;
    target.btnEditDropOff = null;
    target.profileImage = null;
    target.driverName = null;
    target.driverRating = null;
    target.driverCompletedTrips = null;
    target.amount = null;
    target.remainingTime = null;
    target.stateProgressBar = null;
    target.orderAcceptedTv1 = null;
    target.orderAcceptedTv2 = null;
    target.orderPickupTv1 = null;
    target.orderPickupTv2 = null;
    target.orderDropTv1 = null;
    target.orderDropTv2 = null;
    target.partnerRushingTowardsCardView = null;
    target.btnSms = null;
    target.btnCall = null;
  }
}
