/*
 * Finds the views of a DriverRatingActivity layout by resource id, fills the activity's fields
 * with them, and nulls those fields again in unbind. The one-argument constructor searches from
 * the window's decor view, and the two-argument constructor searches from a given root. Each
 * lookup is required, so a missing id or a view of an unexpected class fails during construction.
 * unbind may run only once, because the second call finds the target cleared and throws.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.like.LikeButton;

import de.hdodenhof.circleimageview.CircleImageView;

public class DriverRatingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is nulled by unbind, and that null guards against a second unbind.
   */
  private DriverRatingActivity target;

  @UiThread
  public DriverRatingActivity_ViewBinding(DriverRatingActivity target) {
    // Searching from the decor view needs the activity's content to be set already, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DriverRatingActivity_ViewBinding(DriverRatingActivity target, View source) {
    this.target = target;

    // A failed lookup throws with the quoted field text in its message, which names the field that
    // could not be bound.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    target.btnSendRate = Utils.findRequiredViewAsType(source, R.id.btnSendRate, "field 'btnSendRate'", Button.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.driverName2 = Utils.findRequiredViewAsType(source, R.id.driverName2, "field 'driverName2'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driverRating, "field 'driverRating'", TextView.class);
    target.driverCompletedTrips = Utils.findRequiredViewAsType(source, R.id.driverCompletedTrips, "field 'driverCompletedTrips'", TextView.class);
    target.btnReportProblem = Utils.findRequiredViewAsType(source, R.id.btnReportProblem, "field 'btnReportProblem'", Button.class);
    // The favourite heart is bound as a LikeButton, so the layout must hold that view class under
    // driver_save.
    target.driver_save = Utils.findRequiredViewAsType(source, R.id.driver_save, "field 'driver_save'", LikeButton.class);
    // Field names differ from ids here: profile_image fills profileImagePicker, and
    // skip_button_linear_layout fills skipButton as a LinearLayout.
    target.profileImagePicker = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImagePicker'", CircleImageView.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button_linear_layout, "field 'skipButton'", LinearLayout.class);
    target.amountStriked = Utils.findRequiredViewAsType(source, R.id.amount_striked, "field 'amountStriked'", TextView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amount_textview, "field 'amountTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call fails the check above.
    this.target = null;

    // Nulling each field releases the activity's hold on its views, and code that touches these
    // fields afterwards sees null.
    target.ratingBar = null;
    target.btnSendRate = null;
    target.amount = null;
    target.driverName = null;
    target.progressBar = null;
    target.driverName2 = null;
    target.driverRating = null;
    target.driverCompletedTrips = null;
    target.btnReportProblem = null;
    target.driver_save = null;
    target.profileImagePicker = null;
    target.skipButton = null;
    target.amountStriked = null;
    target.amountTextView = null;
  }
}
