/*
 * Connects fifteen view fields of HomeActivity to views looked up by id, then clears the same
 * fields in unbind. The fields include buttons, location text inputs, a progress bar, layouts, two
 * like-style toggle buttons and a text tag. Each lookup throws when the id is missing or the view
 * has another class, so this binding and the layout must change together. Field names are written
 * into the error messages exactly as they appear, so a rename must update both the field access
 * and its message string.
 */
package com.renvarel.hustle.Activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvarel.hustle.R;
import com.like.LikeButton;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        // Without an explicit source, the views are taken from the activity window's decor view,
        // so every id must be inflated before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // Each field is written directly, which requires it to be visible to this class in the
        // same package and not private.
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.destionation_save = Utils.findRequiredViewAsType(source, R.id.destionation_save, "field 'destionation_save'", LikeButton.class);
        target.btnSourceLocation = Utils.findRequiredViewAsType(source, R.id.btnSourceLocation, "field 'btnSourceLocation'", EditText.class);
        target.btnDestinationLocation = Utils.findRequiredViewAsType(source, R.id.btnDestinationLocation, "field 'btnDestinationLocation'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.btnLocateMe = Utils.findRequiredViewAsType(source, R.id.btnLocateMe, "field 'btnLocateMe'", ImageView.class);
        target.pinPointer = Utils.findRequiredViewAsType(source, R.id.pin_pointer, "field 'pinPointer'", LinearLayout.class);
        target.source_save = Utils.findRequiredViewAsType(source, R.id.save_source, "field 'source_save'", LikeButton.class);
        // The field is named cancelButton but is bound to the id cancle_button; the id string must
        // match the layout exactly.
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancle_button, "field 'cancelButton'", ImageView.class);
        target.deliveryIcon = Utils.findRequiredViewAsType(source, R.id.delivery_ride_icon, "field 'deliveryIcon'", ImageView.class);
        target.debugTag = Utils.findRequiredViewAsType(source, R.id.debug_tag, "field 'debugTag'", TextView.class);
        target.rlDestinationLocation = Utils.findRequiredViewAsType(source, R.id.rlDestinationLocation, "field 'rlDestinationLocation'", RelativeLayout.class);
        target.accessLocationDialog = Utils.findRequiredViewAsType(source, R.id.access_location_dialog, "field 'accessLocationDialog'", RelativeLayout.class);
        target.btnEnableLocation = Utils.findRequiredViewAsType(source, R.id.btn_enable_location, "field 'btnEnableLocation'", Button.class);
        // The field PickupSourceLocation is bound to btn_pickup_location_from_dialog, a different
        // name from its id, so a search by field name will not find the id.
        target.PickupSourceLocation = Utils.findRequiredViewAsType(source, R.id.btn_pickup_location_from_dialog, "field 'PickupSourceLocation'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind at most
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here; a new binding must be added to both
        // places.
        target.btnConfirm = null;
        target.destionation_save = null;
        target.btnSourceLocation = null;
        target.btnDestinationLocation = null;
        target.progressBar = null;
        target.btnLocateMe = null;
        target.pinPointer = null;
        target.source_save = null;
        target.cancelButton = null;
        target.deliveryIcon = null;
        target.debugTag = null;
        target.rlDestinationLocation = null;
        target.accessLocationDialog = null;
        target.btnEnableLocation = null;
        target.PickupSourceLocation = null;
    }
}
