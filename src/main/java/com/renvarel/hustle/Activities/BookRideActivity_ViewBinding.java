/*
 * Finds each view of the ride-booking screen by its resource id and stores it in the matching
 * field of a BookRideActivity, then clears those same fields again in unbind. The constructor is
 * the only place the fields are filled, and the layout must already be set on the activity when it
 * runs. The instance holds on to the activity between the two calls. unbind sets that reference to
 * null before anything else, so each binding can be released once.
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

public class BookRideActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    private BookRideActivity target;

    /**
     * Searches from the window's decor view down, so a view anywhere in the activity's window can
     * match; setContentView must have run first or the first lookup throws.
     */
    @UiThread
    public BookRideActivity_ViewBinding(BookRideActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup throws IllegalStateException if the id is not found under source or the view is
     * not the given class, and the quoted field description appears in that message.
     */
    @UiThread
    public BookRideActivity_ViewBinding(BookRideActivity target, View source) {
        this.target = target;

        // Fields are matched by resource id and class, not by their names: btnSourceLocation and
        // btnDestinationLocation are EditText views despite the btn prefix, and btnSelectVehicle
        // is a LinearLayout.
        target.btnSelectVehicle = Utils.findRequiredViewAsType(source, R.id.btnSelectVehicle, "field 'btnSelectVehicle'", LinearLayout.class);
        target.btnRandomDrivers = Utils.findRequiredViewAsType(source, R.id.btnRandomDrivers, "field 'btnRandomDrivers'", LinearLayout.class);
        target.btnBookTrip = Utils.findRequiredViewAsType(source, R.id.btnBookTrip, "field 'btnBookTrip'", Button.class);
        target.btnSourceLocation = Utils.findRequiredViewAsType(source, R.id.btnSourceLocation, "field 'btnSourceLocation'", EditText.class);
        target.btnDestinationLocation = Utils.findRequiredViewAsType(source, R.id.btnDestinationLocation, "field 'btnDestinationLocation'", EditText.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.priceRange = Utils.findRequiredViewAsType(source, R.id.priceRange, "field 'priceRange'", TextView.class);
        target.carType = Utils.findRequiredViewAsType(source, R.id.carType, "field 'carType'", TextView.class);
        // The id and field name differ here: ImageViewVahicle takes the view with id
        // imageview_ride_type_cat.
        target.ImageViewVahicle = Utils.findRequiredViewAsType(source, R.id.imageview_ride_type_cat, "field 'ImageViewVahicle'", ImageView.class);
        target.dialogWaiting = Utils.findRequiredViewAsType(source, R.id.dialogWaiting, "field 'dialogWaiting'", TextView.class);
        target.btnCancelTrip = Utils.findRequiredViewAsType(source, R.id.btnCancelTrip, "field 'btnCancelTrip'", Button.class);
        // btnScheduleTrip is bound to an ImageView with id btn_schedule_trip, not to a Button.
        target.btnScheduleTrip = Utils.findRequiredViewAsType(source, R.id.btn_schedule_trip, "field 'btnScheduleTrip'", ImageView.class);
        target.randomDriverTextview = Utils.findRequiredViewAsType(source, R.id.RandomDriverTextview, "field 'randomDriverTextview'", TextView.class);
        // btnCashDialog takes the LinearLayout with id cash_dialogue.
        target.btnCashDialog = Utils.findRequiredViewAsType(source, R.id.cash_dialogue, "field 'btnCashDialog'", LinearLayout.class);
        target.paymentTypeDesc = Utils.findRequiredViewAsType(source, R.id.paymentTypeDesc, "field 'paymentTypeDesc'", TextView.class);
        target.paymentType = Utils.findRequiredViewAsType(source, R.id.paymentType, "field 'paymentType'", TextView.class);
        target.paymentTypeWallet = Utils.findRequiredViewAsType(source, R.id.paymentTypeWallet, "field 'paymentTypeWallet'", TextView.class);
        target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
        // The promotion fields from here through promotionProgressBar all use snake_case ids that
        // differ from the camelCase field names.
        target.promotionDisabledEditText = Utils.findRequiredViewAsType(source, R.id.promotion_disabled_edittext, "field 'promotionDisabledEditText'", EditText.class);
        target.promotionMainEdittext = Utils.findRequiredViewAsType(source, R.id.promotion_main_edittext, "field 'promotionMainEdittext'", EditText.class);
        target.promotionLayout = Utils.findRequiredViewAsType(source, R.id.promotion_linear_layout, "field 'promotionLayout'", LinearLayout.class);
        target.wrongPromotion = Utils.findRequiredViewAsType(source, R.id.wrong_promotion_tv, "field 'wrongPromotion'", TextView.class);
        target.PromotionSnackbarLayout = Utils.findRequiredViewAsType(source, R.id.promotion_snackbar_layout, "field 'PromotionSnackbarLayout'", RelativeLayout.class);
        target.promotionDiscountPercentage = Utils.findRequiredViewAsType(source, R.id.promotion_snackbar_discount_percent, "field 'promotionDiscountPercentage'", TextView.class);
        target.promotionRideLeft = Utils.findRequiredViewAsType(source, R.id.promotion_snackbar_ride_left, "field 'promotionRideLeft'", TextView.class);
        target.promotionProgressBar = Utils.findRequiredViewAsType(source, R.id.promotion_progressBar, "field 'promotionProgressBar'", ProgressBar.class);
        target.priceRangeAfterPromo = Utils.findRequiredViewAsType(source, R.id.priceRangeAfterPromo, "field 'priceRangeAfterPromo'", TextView.class);
        // Lookups run in this order, so if one throws, the fields assigned above it stay set and
        // the ones below stay unset.
        target.progressBarHorizontal = Utils.findRequiredViewAsType(source, R.id.progressBarHorizontal, "field 'progressBarHorizontal'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied into a local so this.target can be cleared before the fields are
        // nulled.
        BookRideActivity target = this.target;
        // A second call finds null here and throws, rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to the views, so code in the
        // activity that reads these fields after unbind gets null.
        target.btnSelectVehicle = null;
        target.btnRandomDrivers = null;
        target.btnBookTrip = null;
        target.btnSourceLocation = null;
        target.btnDestinationLocation = null;
        target.progressBar = null;
        target.distance = null;
        target.time = null;
        target.priceRange = null;
        target.carType = null;
        target.ImageViewVahicle = null;
        target.dialogWaiting = null;
        target.btnCancelTrip = null;
        target.btnScheduleTrip = null;
        target.randomDriverTextview = null;
        target.btnCashDialog = null;
        target.paymentTypeDesc = null;
        target.paymentType = null;
        target.paymentTypeWallet = null;
        target.backButton = null;
        target.promotionDisabledEditText = null;
        target.promotionMainEdittext = null;
        target.promotionLayout = null;
        target.wrongPromotion = null;
        target.PromotionSnackbarLayout = null;
        target.promotionDiscountPercentage = null;
        target.promotionRideLeft = null;
        target.promotionProgressBar = null;
        target.priceRangeAfterPromo = null;
        target.progressBarHorizontal = null;
    }
}
