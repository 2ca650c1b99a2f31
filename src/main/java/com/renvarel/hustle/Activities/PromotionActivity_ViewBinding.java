/*
 * Assigns each bound view field of PromotionActivity by looking up its id in a source view, and
 * unbind sets them all back to null. The one-argument constructor uses the window's decor view as
 * the source, so setContentView must already have run when it is called.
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

public class PromotionActivity_ViewBinding implements Unbinder {
  private PromotionActivity target;

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted field name goes into that error message.
    target.buttonCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'buttonCopy'", TextView.class);
    target.referalCode = Utils.findRequiredViewAsType(source, R.id.referal_code, "field 'referalCode'", TextView.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.invite_layout, "field 'inviteLayout'", LinearLayout.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tv_heading, "field 'tvHeading'", TextView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.paragraphTextView = Utils.findRequiredViewAsType(source, R.id.paragraph, "field 'paragraphTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCopy = null;
    target.referalCode = null;
    target.inviteLayout = null;
    target.tvHeading = null;
    target.backButton = null;
    target.progressBar = null;
    target.paragraphTextView = null;
  }
}
