/*
 * Connects CustomerGroceryActivity's view fields to the views in its layout and later releases
 * them. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one looks up the seven views by id under the given root. It checks each view's type
 * and assigns it to the matching field. unbind nulls those fields and the stored target, so
 * calling it a second time throws.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class CustomerGroceryActivity_ViewBinding implements Unbinder {
  private CustomerGroceryActivity target;

  @UiThread
  public CustomerGroceryActivity_ViewBinding(CustomerGroceryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerGroceryActivity_ViewBinding(CustomerGroceryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is absent under source or the
    // view is not of the given class.
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btnOrder, "field 'btnOrder'", Button.class);
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    target.comments = Utils.findRequiredViewAsType(source, R.id.et_comments, "field 'comments'", EditText.class);
    target.estimatedPrice = Utils.findRequiredViewAsType(source, R.id.estimated_price, "field 'estimatedPrice'", EditText.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.addNewItem = Utils.findRequiredViewAsType(source, R.id.add_more_button, "field 'addNewItem'", ImageView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'backButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerGroceryActivity target = this.target;
    // The target is cleared below, so this check catches a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOrder = null;
    target.btnUpdate = null;
    target.comments = null;
    target.estimatedPrice = null;
    target.progressBar = null;
    target.addNewItem = null;
    target.backButton = null;
  }
}
