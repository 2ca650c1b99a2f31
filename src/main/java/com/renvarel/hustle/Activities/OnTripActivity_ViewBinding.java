/*
 * Binds the views of an OnTripActivity layout to the activity's fields, and clears them again. The
 * one-argument constructor searches the activity's window decor view, and the two-argument one
 * searches any given root. Every lookup goes through Utils.findRequiredViewAsType, which fails
 * when an id is absent or the view has a different class, so the layout must keep each id and type
 * listed here. unbind reverses every assignment and can run only once.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class OnTripActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private OnTripActivity target;

  @UiThread
  public OnTripActivity_ViewBinding(OnTripActivity target) {
    // Searches the whole window content, so it must run only after the activity has called
    // setContentView, otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnTripActivity_ViewBinding(OnTripActivity target, View source) {
    this.target = target;

    // The string argument names the field in the failure message, so a missing or mistyped view
    // reports which field could not be bound.
    target.btnShareLocation = Utils.findRequiredViewAsType(source, R.id.btnShareLocation, "field 'btnShareLocation'", LinearLayout.class);
    target.btnReportProblem = Utils.findRequiredViewAsType(source, R.id.btnReportProblem, "field 'btnReportProblem'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driverRating, "field 'driverRating'", TextView.class);
    target.driverCompletedTrips = Utils.findRequiredViewAsType(source, R.id.driverCompletedTrips, "field 'driverCompletedTrips'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.sourceLocationTitle = Utils.findRequiredViewAsType(source, R.id.sourceLocationTitle, "field 'sourceLocationTitle'", TextView.class);
    target.destinationLocationTitle = Utils.findRequiredViewAsType(source, R.id.destinationLocationTutle, "field 'destinationLocationTitle'", TextView.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.remainingTime, "field 'remainingTime'", TextView.class);
    target.btnLocateMe = Utils.findRequiredViewAsType(source, R.id.btnLocateMe, "field 'btnLocateMe'", ImageView.class);
    target.btnEditDropOff = Utils.findRequiredViewAsType(source, R.id.btnEditDropoff, "field 'btnEditDropOff'", TextView.class);
    target.profileImagePicker = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImagePicker'", CircleImageView.class);
    target.likeButton = Utils.findRequiredViewAsType(source, R.id.heart_button2, "field 'likeButton'", LikeButton.class);
    target.paymentTypeTitle = Utils.findRequiredViewAsType(source, R.id.paymentTypeTitle, "field 'paymentTypeTitle'", TextView.class);
    target.arrivalTimeLinearLayoutl = Utils.findRequiredViewAsType(source, R.id.arrival_linear_layout, "field 'arrivalTimeLinearLayoutl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the field and nulling it before clearing views makes a repeated call throw
    // IllegalStateException instead of quietly doing nothing.
    OnTripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field assigned in the constructor so the activity no longer references its
    // views; a field added to the constructor needs a matching line here.
    target.btnShareLocation = null;
    target.btnReportProblem = null;
    target.progressBar = null;
    target.driverName = null;
    target.driverRating = null;
    target.driverCompletedTrips = null;
    target.amount = null;
    target.sourceLocationTitle = null;
    target.destinationLocationTitle = null;
    target.remainingTime = null;
    target.btnLocateMe = null;
    target.btnEditDropOff = null;
    target.profileImagePicker = null;
    target.likeButton = null;
    target.paymentTypeTitle = null;
    target.arrivalTimeLinearLayoutl = null;
  }
}
