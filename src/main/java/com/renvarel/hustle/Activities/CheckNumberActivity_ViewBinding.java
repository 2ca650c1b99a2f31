/*
 * Assigns the activity's view fields from the layout and later clears them. The one-argument
 * constructor searches from the window's decor view. The two-argument one looks up each id with
 * findRequiredViewAsType, which requires the view to exist and to be of the given class. unbind
 * nulls the stored target first, so a second call throws IllegalStateException instead of clearing
 * again.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.hbb20.CountryCodePicker;

public class CheckNumberActivity_ViewBinding implements Unbinder {
  private CheckNumberActivity target;

  @UiThread
  public CheckNumberActivity_ViewBinding(CheckNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckNumberActivity_ViewBinding(CheckNumberActivity target, View source) {
    this.target = target;

    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.countryCodePicker = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'countryCodePicker'", CountryCodePicker.class);
    target.btnMoveToDriver = Utils.findRequiredViewAsType(source, R.id.btnMoveToDriver, "field 'btnMoveToDriver'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckNumberActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneNumber = null;
    target.btnNext = null;
    target.progressBar = null;
    target.countryCodePicker = null;
    target.btnMoveToDriver = null;
  }
}
