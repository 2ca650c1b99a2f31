/*
 * Connects EmergencyActivity's five annotated view fields to the views with matching ids, and
 * clears them again on unbind. Each lookup throws when its id is absent or the view is not of the
 * expected class, so a layout change breaks binding at once rather than leaving a null field.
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

public class EmergencyActivity_ViewBinding implements Unbinder {
    private EmergencyActivity target;

    @UiThread
    public EmergencyActivity_ViewBinding(EmergencyActivity target) {
        // Searches the activity's whole window through its decor view, so every bound id must be
        // in the layout that was set before ButterKnife.bind runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmergencyActivity_ViewBinding(EmergencyActivity target, View source) {
        this.target = target;

        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.RecyclerViewEmergency, "field 'recyclerView'", RecyclerView.class);
        target.emergencyContactButton = Utils.findRequiredViewAsType(source, R.id.add_emergency_contact_button, "field 'emergencyContactButton'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.emptyStateLayout = Utils.findRequiredViewAsType(source, R.id.empty_state_layout, "field 'emptyStateLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmergencyActivity target = this.target;
        // Only one unbind is allowed: the first call clears target, and a second call finds it
        // null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.backButton = null;
        target.recyclerView = null;
        target.emergencyContactButton = null;
        target.progressBar = null;
        target.emptyStateLayout = null;
    }
}
