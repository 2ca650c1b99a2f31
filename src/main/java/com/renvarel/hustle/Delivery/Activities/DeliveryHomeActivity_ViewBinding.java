/*
 * Connects DeliveryHomeActivity's fifteen view fields to views in its layout and releases them
 * again. The one-argument constructor searches the window's decor view, and the other looks up
 * each id under the given root, checks the view's type and assigns it. Several field names differ
 * from their ids: source_save comes from save_source, cancelButton from cancle_button, and
 * PickupSourceLocation from btn_pickup_location_from_dialog. unbind nulls every field and the
 * target, so calling it a second time throws.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.like.LikeButton;

public class DeliveryHomeActivity_ViewBinding implements Unbinder {
  private DeliveryHomeActivity target;

  @UiThread
  public DeliveryHomeActivity_ViewBinding(DeliveryHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryHomeActivity_ViewBinding(DeliveryHomeActivity target, View source) {
    this.target = target;

    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    // This field and source_save are bound as LikeButton from the com.like library, so the layout
    // must declare that view class at both ids.
    target.destionation_save = Utils.findRequiredViewAsType(source, R.id.destionation_save, "field 'destionation_save'", LikeButton.class);
    // Despite the btn prefix, this field and btnDestinationLocation are EditText views, and lookup
    // fails if the layout declares another type.
    target.btnSourceLocation = Utils.findRequiredViewAsType(source, R.id.btnSourceLocation, "field 'btnSourceLocation'", EditText.class);
    target.btnDestinationLocation = Utils.findRequiredViewAsType(source, R.id.btnDestinationLocation, "field 'btnDestinationLocation'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnLocateMe = Utils.findRequiredViewAsType(source, R.id.btnLocateMe, "field 'btnLocateMe'", ImageView.class);
    target.pinPointer = Utils.findRequiredViewAsType(source, R.id.pin_pointer, "field 'pinPointer'", LinearLayout.class);
    target.source_save = Utils.findRequiredViewAsType(source, R.id.save_source, "field 'source_save'", LikeButton.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancle_button, "field 'cancelButton'", ImageView.class);
    target.debugTag = Utils.findRequiredViewAsType(source, R.id.debug_tag, "field 'debugTag'", TextView.class);
    target.rlDestinationLocation = Utils.findRequiredViewAsType(source, R.id.rlDestinationLocation, "field 'rlDestinationLocation'", RelativeLayout.class);
    target.accessLocationDialog = Utils.findRequiredViewAsType(source, R.id.access_location_dialog, "field 'accessLocationDialog'", RelativeLayout.class);
    target.btnEnableLocation = Utils.findRequiredViewAsType(source, R.id.btn_enable_location, "field 'btnEnableLocation'", Button.class);
    // This is also an EditText, bound from the id btn_pickup_location_from_dialog.
    target.PickupSourceLocation = Utils.findRequiredViewAsType(source, R.id.btn_pickup_location_from_dialog, "field 'PickupSourceLocation'", EditText.class);
    target.normalRideIcon = Utils.findRequiredViewAsType(source, R.id.normal_ride_icon, "field 'normalRideIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryHomeActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConfirm = null;
    target.destionation_save = null;
    target.btnSourceLocation = null;
    target.btnDestinationLocation = null;
    target.progressBar = null;
    target.btnLocateMe = null;
    target.pinPointer = null;
    target.source_save = null;
    target.cancelButton = null;
    target.debugTag = null;
    target.rlDestinationLocation = null;
    target.accessLocationDialog = null;
    target.btnEnableLocation = null;
    target.PickupSourceLocation = null;
    target.normalRideIcon = null;
  }
}
