/*
 * Assigns the six bound views of SavedPlacesActivity by id from a source view, the window's decor
 * view when only the activity is passed, and unbind sets them back to null.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;

public class SavedPlacesActivity_ViewBinding implements Unbinder {
  private SavedPlacesActivity target;

  @UiThread
  public SavedPlacesActivity_ViewBinding(SavedPlacesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SavedPlacesActivity_ViewBinding(SavedPlacesActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view is not the requested class, naming the
    // field in the message, so the layout must provide both RecyclerViews and both empty-message
    // TextViews.
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewSavePlace = Utils.findRequiredViewAsType(source, R.id.recyclerview_save_place, "field 'recyclerViewSavePlace'", RecyclerView.class);
    target.recyclerRecentPlace = Utils.findRequiredViewAsType(source, R.id.recyclerview_save_recent_place, "field 'recyclerRecentPlace'", RecyclerView.class);
    target.savePlaceTextView = Utils.findRequiredViewAsType(source, R.id.savePlaceTextView, "field 'savePlaceTextView'", TextView.class);
    target.recentEmptyTextView = Utils.findRequiredViewAsType(source, R.id.recentEmptyTextView, "field 'recentEmptyTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavedPlacesActivity target = this.target;
    // Throws on a repeated unbind, since the first call already cleared the reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
    target.progressBar = null;
    target.recyclerViewSavePlace = null;
    target.recyclerRecentPlace = null;
    target.savePlaceTextView = null;
    target.recentEmptyTextView = null;
  }
}
