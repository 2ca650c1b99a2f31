/*
 * Finds each view of FragmentScheduledTrips by id in the inflated layout and assigns it to the
 * matching field, and unbind sets those fields back to null.
 */
package com.renvarel.hustle.Fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class FragmentScheduledTrips_ViewBinding implements Unbinder {
  private FragmentScheduledTrips target;

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted field name
   * appears in the error message.
   */
  @UiThread
  public FragmentScheduledTrips_ViewBinding(FragmentScheduledTrips target, View source) {
    this.target = target;

    target.upcomingRecyclerView = Utils.findRequiredViewAsType(source, R.id.upcoming_recycler, "field 'upcomingRecyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.bookAHustle = Utils.findRequiredViewAsType(source, R.id.book_a_hustle, "field 'bookAHustle'", TextView.class);
    target.relativeLayoutHiddenData = Utils.findRequiredViewAsType(source, R.id.relativeLayoutHiddenData, "field 'relativeLayoutHiddenData'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentScheduledTrips target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upcomingRecyclerView = null;
    target.progressBar = null;
    target.bookAHustle = null;
    target.relativeLayoutHiddenData = null;
  }
}
