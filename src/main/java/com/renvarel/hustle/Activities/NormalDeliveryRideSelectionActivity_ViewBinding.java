/*
 * Looks up the two ride-choice layouts in the view hierarchy and assigns them to the selection
 * activity's fields, then sets those fields back to null on unbind. The one-argument constructor
 * searches from the window's decor view, and each binding can be unbound only once.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class NormalDeliveryRideSelectionActivity_ViewBinding implements Unbinder {
  private NormalDeliveryRideSelectionActivity target;

  @UiThread
  public NormalDeliveryRideSelectionActivity_ViewBinding(
      NormalDeliveryRideSelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NormalDeliveryRideSelectionActivity_ViewBinding(
      NormalDeliveryRideSelectionActivity target, View source) {
    this.target = target;

    // A missing or differently typed view makes this lookup throw, with the field name in the
    // message.
    target.deliveryRideLayout = Utils.findRequiredViewAsType(source, R.id.deliveryRideLayout, "field 'deliveryRideLayout'", RelativeLayout.class);
    target.normalRideLayout = Utils.findRequiredViewAsType(source, R.id.normalRideLayout, "field 'normalRideLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NormalDeliveryRideSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call fails the null check above.
    this.target = null;

    target.deliveryRideLayout = null;
    target.normalRideLayout = null;
  }
}
