/*
 * Binds PaymentActivity's seven views to its fields and clears them again through unbind. Each
 * lookup requires the id to be present in the layout with the given view class, so
 * payment_activity must keep them all, or binding fails with a message naming the field.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target) {
    // Searches the window's decor view, which holds views only after setContentView; onCreate
    // calls setContentView before init binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.progressBarPayments = Utils.findRequiredViewAsType(source, R.id.progressBarPayments, "field 'progressBarPayments'", ProgressBar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.amountTextView = Utils.findRequiredViewAsType(source, R.id.amountTextView, "field 'amountTextView'", TextView.class);
    target.addCardButton = Utils.findRequiredViewAsType(source, R.id.add_card_button, "field 'addCardButton'", ImageView.class);
    target.recyclerViewCards = Utils.findRequiredViewAsType(source, R.id.recylerview_cards, "field 'recyclerViewCards'", RecyclerView.class);
    target.emptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'emptyStateLayout'", LinearLayout.class);
    target.cardsLayout = Utils.findRequiredViewAsType(source, R.id.secondLayout, "field 'cardsLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws here; the nulling below drops the activity's references to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarPayments = null;
    target.backButton = null;
    target.amountTextView = null;
    target.addCardButton = null;
    target.recyclerViewCards = null;
    target.emptyStateLayout = null;
    target.cardsLayout = null;
  }
}
