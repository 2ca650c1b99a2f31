/*
 * Fills the view fields of the delivery SearchLocationActivity from its layout and clears them
 * again. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one any given root, so the layout must already be set. All eleven lookups are
 * required, and a missing id or a view of the wrong class throws at construction with the quoted
 * field name in the message. unbind may run once, and a second call throws IllegalStateException.
 */
package com.renvarel.hustle.Delivery.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class SearchLocationActivity_ViewBinding implements Unbinder {
  private SearchLocationActivity target;

  @UiThread
  public SearchLocationActivity_ViewBinding(SearchLocationActivity target) {
    // The decor view holds the views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLocationActivity_ViewBinding(SearchLocationActivity target, View source) {
    this.target = target;

    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    // The layout's searchLocation must be the AndroidX appcompat SearchView for the type check to
    // pass.
    target.searchLocation = Utils.findRequiredViewAsType(source, R.id.searchLocation, "field 'searchLocation'", SearchView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewSavePlace = Utils.findRequiredViewAsType(source, R.id.recyclerview_save_place, "field 'recyclerViewSavePlace'", RecyclerView.class);
    target.recyclerRecentPlace = Utils.findRequiredViewAsType(source, R.id.recyclerview_save_recent_place, "field 'recyclerRecentPlace'", RecyclerView.class);
    target.current_location_layout = Utils.findRequiredViewAsType(source, R.id.current_location_layout, "field 'current_location_layout'", LinearLayout.class);
    target.enterDestinationLater = Utils.findRequiredViewAsType(source, R.id.enter_destination_later_layout, "field 'enterDestinationLater'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.searchLocationRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.savePlaceTextView = Utils.findRequiredViewAsType(source, R.id.savePlaceTextView, "field 'savePlaceTextView'", TextView.class);
    target.recentEmptyTextView = Utils.findRequiredViewAsType(source, R.id.recentEmptyTextView, "field 'recentEmptyTextView'", TextView.class);
    target.currentLocationTextView = Utils.findRequiredViewAsType(source, R.id.current_location, "field 'currentLocationTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocationActivity target = this.target;
    // A second unbind is reported as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the activity before its fields are cleared.
    this.target = null;

    // Once nulled, these fields make any later use of the views throw NullPointerException.
    target.backButton = null;
    target.searchLocation = null;
    target.progressBar = null;
    target.recyclerViewSavePlace = null;
    target.recyclerRecentPlace = null;
    target.current_location_layout = null;
    target.enterDestinationLater = null;
    target.recyclerView = null;
    target.savePlaceTextView = null;
    target.recentEmptyTextView = null;
    target.currentLocationTextView = null;
  }
}
