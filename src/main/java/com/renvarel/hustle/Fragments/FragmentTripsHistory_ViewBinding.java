/*
 * Finds each view of FragmentTripsHistory by id in the inflated layout and assigns it to its
 * field, and unbind later sets those fields back to null.
 */
package com.renvarel.hustle.Fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class FragmentTripsHistory_ViewBinding implements Unbinder {
  private FragmentTripsHistory target;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type.
   */
  @UiThread
  public FragmentTripsHistory_ViewBinding(FragmentTripsHistory target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.historyRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.emptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'emptyStateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTripsHistory target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressBar = null;
    target.emptyStateLayout = null;
  }
}
