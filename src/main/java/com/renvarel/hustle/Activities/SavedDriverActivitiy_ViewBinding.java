/*
 * Assigns SavedDriverActivitiy's four bound views from a source view, the window's decor view by
 * default, and unbind nulls them again. Each lookup throws if the layout lacks the id or the view
 * has another class, and a second unbind throws because target is already null.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class SavedDriverActivitiy_ViewBinding implements Unbinder {
  private SavedDriverActivitiy target;

  @UiThread
  public SavedDriverActivitiy_ViewBinding(SavedDriverActivitiy target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedDriverActivitiy_ViewBinding(SavedDriverActivitiy target, View source) {
    this.target = target;

    // The field named progressBar is bound to the progressBarSavedDrivers id, not a plain
    // progressBar id.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarSavedDrivers, "field 'progressBar'", ProgressBar.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'emptyStateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedDriverActivitiy target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.backButton = null;
    target.recyclerView = null;
    target.emptyStateLayout = null;
  }
}
