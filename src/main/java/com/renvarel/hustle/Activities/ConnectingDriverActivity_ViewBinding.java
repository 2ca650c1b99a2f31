/*
 * Finds the views of a ConnectingDriverActivity layout by resource id, stores each one in the
 * matching field of the activity, and clears those fields again in unbind. The one-argument
 * constructor searches from the activity window's decor view, and the two-argument constructor
 * accepts any root view. Every lookup is required, so a missing id or a view of the wrong class
 * makes construction fail at once instead of leaving a null field. unbind works only once, and a
 * second call throws.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.CustomText.CustomBoldTextView;
import com.renvarel.hustle.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConnectingDriverActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ConnectingDriverActivity target;

  @UiThread
  public ConnectingDriverActivity_ViewBinding(ConnectingDriverActivity target) {
    // The decor view is the root of the whole window, so the activity's content must already be
    // set, or every required lookup here throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectingDriverActivity_ViewBinding(ConnectingDriverActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception that quotes the field text given here when the id
    // is absent or the view cannot be cast to the requested class.
    target.btnCancelTrip = Utils.findRequiredViewAsType(source, R.id.btnCancelTrip, "field 'btnCancelTrip'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.dialogTimer = Utils.findRequiredViewAsType(source, R.id.dialogTimer, "field 'dialogTimer'", CustomBoldTextView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.carName, "field 'carName'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.carNumber, "field 'carNumber'", TextView.class);
    target.carColor = Utils.findRequiredViewAsType(source, R.id.carColor, "field 'carColor'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverRating = Utils.findRequiredViewAsType(source, R.id.driverRating, "field 'driverRating'", TextView.class);
    target.driverCompletedTrips = Utils.findRequiredViewAsType(source, R.id.driverCompletedTrips, "field 'driverCompletedTrips'", TextView.class);
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btnCall, "field 'btnCall'", ImageView.class);
    target.btnSms = Utils.findRequiredViewAsType(source, R.id.btnSms, "field 'btnSms'", ImageView.class);
    target.btnLocateMe = Utils.findRequiredViewAsType(source, R.id.btnLocateMe, "field 'btnLocateMe'", ImageView.class);
    // The field and the id differ here: profileImagePicker is filled from R.id.profile_image.
    target.profileImagePicker = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImagePicker'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectingDriverActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind call reaches the check above
    // and throws.
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so code that reads
    // these fields after unbind gets null.
    target.btnCancelTrip = null;
    target.progressBar = null;
    target.dialogTimer = null;
    target.carName = null;
    target.carNumber = null;
    target.carColor = null;
    target.driverName = null;
    target.driverRating = null;
    target.driverCompletedTrips = null;
    target.btnCall = null;
    target.btnSms = null;
    target.btnLocateMe = null;
    target.profileImagePicker = null;
  }
}
