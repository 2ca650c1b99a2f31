/*
 * Static helpers shared by the rider screens: they build full-width bottom dialogs, wire the side
 * drawer's menu, draw ride routes and animated driver markers on a GoogleMap, send the user to the
 * screen that matches the cached ride's type and status, and wipe the cached ride state. Most
 * state is not held here but read from and written to SessionManager, which caches the current
 * ride model, the route polyline and the profile fields; methods create a fresh SessionManager for
 * each read. Map and drawer helpers expect an Activity context whose layout is already inflated.
 * The marker animations post to a Handler on the calling thread, so they belong on the main
 * thread. Route drawing flows from a Directions call through FetchRoutes into a polyline, markers
 * and a camera fit, and driver tracking reuses the cached polyline to decide how the camera
 * follows.
 */
package com.renvarel.hustle.Utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.renvarel.hustle.Activities.BookRideActivity;
import com.renvarel.hustle.Activities.CheckNumberActivity;
import com.renvarel.hustle.Activities.ConnectingDriverActivity;
import com.renvarel.hustle.Activities.DriverRatingActivity;
import com.renvarel.hustle.Activities.EditProfileActivity;
import com.renvarel.hustle.Activities.HomeActivity;
import com.renvarel.hustle.Activities.MyTripsActivity;
import com.renvarel.hustle.Activities.NormalDeliveryRideSelectionActivity;
import com.renvarel.hustle.Activities.OnTripActivity;
import com.renvarel.hustle.Constants.ApiConstants;
import com.renvarel.hustle.Delivery.Activities.BookRideDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.DeliveryHomeActivity;
import com.renvarel.hustle.Delivery.Activities.InvoiceActivity;
import com.renvarel.hustle.Delivery.Activities.OnTripDeliveryActivity;
import com.renvarel.hustle.Delivery.Activities.PaymentCompletedActivity;
import com.renvarel.hustle.Delivery.Activities.Webview;
import com.renvarel.hustle.Enum.DeliveryRideStatus;
import com.renvarel.hustle.Enum.RideStatus;
import com.renvarel.hustle.Enum.RideType;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CacheRequestRideModel;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Polyline;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.Marker;
import com.renvarel.hustle.Models.RideHistoryModels.Destination;
import com.renvarel.hustle.Models.RideHistoryModels.Lstwaypoint;
import com.renvarel.hustle.Models.RideHistoryModels.Source;
import com.renvarel.hustle.NetworkCalls.NetworkCalls;
import com.renvarel.hustle.R;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.APIInterfaceForGoogleApis;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.Toast.Toast;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All members are static, so callers reach them as utils.method(...) without an instance; the only
 * field is merchant_id.
 */
public class utils {

    /**
     * Static, so one value is shared by the whole process and goes back to empty whenever the
     * process restarts; nothing in this class writes it.
     */
    public static String merchant_id = "";

    /**
     * Hides the keyboard through the window token of the focused view. When no view has focus,
     * getCurrentFocus returns null and the call throws; the empty catch turns the method into a
     * no-op instead of a crash.
     */
    public static void hideSoftKeyboard(Activity mActivity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Creates and shows a bottom, no-title dialog with the given layout. The context must be an
     * Activity, whose window the dialog's window belongs to. The returned dialog is already showing, and the caller
     * is responsible for dismissing it.
     */
    public static Dialog ShowEnterDestinationDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        // Title removal must come before setContentView, because Android throws when a window
        // feature is requested after content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_enter_destination_delivery);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starting from a copy of the current attributes keeps the theme's flags and the animation
        // set above, so only width, height, gravity and dim amount are overridden below.
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // BOTTOM gravity anchors the window to the lower edge of the screen, which is where the
        // DialogAnimation style plays its enter and exit transitions.
        lp.gravity = Gravity.BOTTOM;
        // On the 0 to 1 scale, 0.3 leaves the content behind the dialog visible but darkened.
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        // Because the dialog is shown before it is returned, callers can look up its views and
        // attach listeners right away; closing it is left to them.
        mDialog.show();

        return mDialog;
    }


    /**
     * Same window setup as ShowEnterDestinationDialog, differing only in the content layout it
     * inflates.
     */
    public static Dialog ShowEnterDestinationDialogNormal(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_enter_destination);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Bottom, full-screen, dimmed dialog around the cards layout; the caller fills in its views
     * and must dismiss it.
     */
    public static Dialog ShowCardsDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_cards);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Shows the location-access layout with the shared bottom-sheet setup; the returned dialog is
     * already visible.
     */
    public static Dialog ShowLocationDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_access_location);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Uses the same title-less, bottom-anchored, 0.3-dimmed window as the other helpers, holding
     * the main popup layout.
     */
    public static Dialog ShowReferralSignupDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_main_popup);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Opens the add-emergency-number layout in the common bottom window; reading and saving what
     * is entered is up to the code that handles its views.
     */
    public static Dialog ShowEmegencyDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_add_emergency_number);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Unlike the other helpers, this keeps the default window size and gravity and makes the
     * dialog impossible to dismiss with Back or an outside tap, so only the caller decides when it
     * closes.
     */
    public static Dialog ShowNoInternetDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.dialog_no_connection);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        // A transparent window background lets the layout's own shape and corners show instead of
        // the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.show();

        return mDialog;
    }

    /**
     * Bottom dialog with the save-place layout; ShowSavePlace2Dialog builds the same window around
     * the place-type layout.
     */
    public static Dialog ShowSavePlace1Dialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_save_place);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Shows the terms-acceptance layout in the shared bottom window; the caller reads the user's
     * choice from its views.
     */
    public static Dialog ShowAcceptDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_terms_accept);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }


    /**
     * Same bottom window as ShowSavePlace1Dialog, filled with the place-type layout.
     */
    public static Dialog ShowSavePlace2Dialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_save_place_type);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Bottom dialog around the random-driver layout, returned already showing.
     */
    public static Dialog ShowRandomDriverDailog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_random_driver);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Bottom dialog with the category layout; the caller wires up the vehicle choices inside it.
     */
    public static Dialog ShowVehicleSelectDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_category);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Shows the first-name editing layout; as with every helper here, the Context must be an
     * Activity so the dialog window can attach.
     */
    public static Dialog EditNameDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_name_change);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Last-name counterpart of EditNameDialog, with identical window settings.
     */
    public static Dialog EditLastNameDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_last_name_change);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Email-editing layout in the shared bottom window; the caller validates the input and
     * dismisses the dialog.
     */
    public static Dialog editEmailDialogue(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_email_change);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Phone-number editing layout in the shared bottom window; the caller reads the entered number
     * and dismisses the dialog.
     */
    public static Dialog editPhoneNumberDialogue(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialogue_number_change);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }

    /**
     * Shows the first goods-delivery layout in the same bottom, full-size, dimmed window.
     */
    public static Dialog ShowGoodsDeliveryDialog(Context context) {
        Dialog mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(R.drawable.custom_edit_text);
        mDialog.setContentView(R.layout.dialog_delivery_good_first);
        mDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(mDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.3f;
        mDialog.getWindow().setAttributes(lp);
        mDialog.show();

        return mDialog;
    }


    /**
     * Binds the rider drawer found in the current Activity's layout. It loads the avatar and name
     * from SessionManager, toggles the drawer from the menu icon, keeps the header fresh while the
     * drawer moves, and attaches a handler to each menu row. Rows that need data delegate to
     * NetworkCalls with the given apiInterface and progress bar, while navigation rows start
     * activities directly. Call it once after setContentView, since each call adds another drawer
     * listener and replaces the click listeners.
     */
    public static void drawerCallbacks(Context mContext, APIInterface apiInterface, ProgressBar progressBarCircle) {
        // The cast throws ClassCastException for a non-Activity context. Every findViewById below
        // also needs its id to exist in that Activity's inflated layout, or the later calls on the
        // result fail.
        Activity mActivity = (Activity) mContext;

        TextView name = mActivity.findViewById(R.id.name);
        TextView btnEditProfile = mActivity.findViewById(R.id.btnEditProfile);
        LinearLayout btnMyTrips = mActivity.findViewById(R.id.btnMyTrips);
        LinearLayout btnMyReferal = mActivity.findViewById(R.id.btnReferal);
        LinearLayout btnSavedFavDrivers = mActivity.findViewById(R.id.btnSavedDrivers);
        LinearLayout btnSaveFavPlaces = mActivity.findViewById(R.id.btnSavedLocation);
        LinearLayout btnMyPayments = mActivity.findViewById(R.id.btnMyPayments);
        LinearLayout btnMyEmergency = mActivity.findViewById(R.id.btnMyEmergency);
        LinearLayout btnDriverMode = mActivity.findViewById(R.id.btnDriverMode);
        LinearLayout btnLogout = mActivity.findViewById(R.id.btnLogout);
        DrawerLayout mDrawerLayout = mActivity.findViewById(R.id.drawerLayout);
        ImageView drawerIcon = mActivity.findViewById(R.id.drawerIcon);
        CircleImageView profile_image = mActivity.findViewById(R.id.profile_image);

        // A null stored image path shows the bundled placeholder. Otherwise the path is appended
        // to ApiConstants.BASEIMAGEURL and Picasso loads it, showing the same placeholder while
        // loading and on error.
        if (new SessionManager(mContext).getProfileImage() == null) {
            profile_image.setImageResource(R.drawable.profilepic_editprofile);
        } else {
            // resize(500, 500) decodes the image at a fixed 500 by 500 pixels before it reaches
            // the circular view, which bounds memory use whatever size the server sends.
            Picasso.get().load((ApiConstants.BASEIMAGEURL + new SessionManager(mContext).getProfileImage()).trim())
                    .placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile)
                    .resize(500, 500)
                    .into(profile_image);

        }


        // The menu icon toggles the drawer on the START edge, which is the left side in
        // left-to-right layouts and the right side in right-to-left ones.
        drawerIcon.setOnClickListener(v -> {

            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }

        });


        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

                // Each opening re-reads the first name, last name and avatar, so changes saved
                // elsewhere, such as on the edit-profile screen, show the next time the drawer
                // opens.
                name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());

                if (new SessionManager(mContext).getProfileImage() == null) {
                    profile_image.setImageResource(R.drawable.profilepic_editprofile);
                } else {
                    Picasso.get().load(ApiConstants.BASEIMAGEURL + new SessionManager(mContext).getProfileImage()).placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile)
                            .resize(500, 500)
                            .into(profile_image);
                }

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // The name is also refreshed on every drag, settle or idle transition, so it is
                // current before the drawer finishes opening.
                name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());
            }
        });


        // Sets the name once now, because the listener above only fires after the drawer starts
        // moving.
        name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());
        //Code for Driver Mode
        btnDriverMode.setOnClickListener(v -> {
            try {
                // getLaunchIntentForPackage looks up the driver app's launcher entry. Any
                // exception from that lookup or from starting it is caught, and the catch opens
                // that app's store page instead.
                Intent intent = mContext.getPackageManager().
                        getLaunchIntentForPackage("com.hustle.driver");
                mContext.startActivity(intent);
            } catch (Exception e) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.hustle.driver")));
            }

        });

        btnMyEmergency.setOnClickListener(v -> {
            // Loads emergency numbers through NetworkCalls, passing it the progress bar, and
            // closes the drawer at once without waiting for the reply.
            NetworkCalls.emergencyNumbers(mContext, apiInterface, progressBarCircle);
            mDrawerLayout.closeDrawer(GravityCompat.START);
        });


        btnMyTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mContext, MyTripsActivity.class));
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnMyReferal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Promotion data is fetched by NetworkCalls, and the drawer closes right after the
                // call is made.
                NetworkCalls.getPromotionData(mContext, apiInterface, progressBarCircle);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnMyPayments.setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            NetworkCalls.PaymentGet(mContext, apiInterface, progressBarCircle);

        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mActivity.startActivity(new Intent(mContext, EditProfileActivity.class));
            }
        });


        btnSaveFavPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved places and saved partners both go through NetworkCalls with the same
                // apiInterface and progress bar that were passed to drawerCallbacks.
                NetworkCalls.getSavePlaces(mContext, apiInterface, progressBarCircle);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnSavedFavDrivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkCalls.savedPartners(mContext, apiInterface, progressBarCircle);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });


        btnLogout.setOnClickListener(v -> {


            mDrawerLayout.closeDrawer(GravityCompat.START);

            // Ride caches are cleared on a background thread, and SessionManager.Logout runs right
            // after without waiting for that clear.
            utils.clearAllSession(mContext);

            new SessionManager(mContext).Logout();

            Intent i = new Intent(mActivity.getApplicationContext(), CheckNumberActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the number
            // screen cannot return to a signed-in screen; finish() then ends this Activity
            // explicitly.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(i);
            mActivity.finish();

        });


    }

    /**
     * Delivery-flow version of drawerCallbacks, with the same avatar, name, toggle, driver-mode,
     * trips, payments, profile, saved-items and logout handling. It has no referral or emergency
     * rows and adds a become-partner row that opens the in-app Webview. Like drawerCallbacks, it
     * needs an Activity context with these ids already inflated and should be bound only once.
     */
    public static void drawerCallbacksForDelivery(Context mContext, APIInterface apiInterface, ProgressBar progressBarCircle) {
        Activity mActivity = (Activity) mContext;

        TextView name = mActivity.findViewById(R.id.name);
        TextView btnEditProfile = mActivity.findViewById(R.id.btnEditProfile);
        LinearLayout btnMyTrips = mActivity.findViewById(R.id.btnMyTrips);
        LinearLayout btnSavedFavDrivers = mActivity.findViewById(R.id.btnSavedDrivers);
        LinearLayout btnSaveFavPlaces = mActivity.findViewById(R.id.btnSavedLocation);
        LinearLayout btnMyPayments = mActivity.findViewById(R.id.btnMyPayments);
        LinearLayout btnBecomePartner = mActivity.findViewById(R.id.btnBecomePartner);
        LinearLayout btnDriverMode = mActivity.findViewById(R.id.btnDriverMode);
        LinearLayout btnLogout = mActivity.findViewById(R.id.btnLogout);
        DrawerLayout mDrawerLayout = mActivity.findViewById(R.id.drawerLayout);
        ImageView drawerIcon = mActivity.findViewById(R.id.drawerIcon);
        CircleImageView profile_image = mActivity.findViewById(R.id.profile_image);

        if (new SessionManager(mContext).getProfileImage() == null) {
            profile_image.setImageResource(R.drawable.profilepic_editprofile);
        } else {
            Picasso.get().load((ApiConstants.BASEIMAGEURL + new SessionManager(mContext).getProfileImage()).trim())
                    .placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile)
                    .resize(500, 500)
                    .into(profile_image);

        }

        drawerIcon.setOnClickListener(v -> {
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }

        });


        // Same header refresh as the rider drawer: the name and avatar on opening, and the name
        // again on every state change.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());

                if (new SessionManager(mContext).getProfileImage() == null) {
                    profile_image.setImageResource(R.drawable.profilepic_editprofile);
                } else {
                    Picasso.get().load(ApiConstants.BASEIMAGEURL + new SessionManager(mContext).getProfileImage()).placeholder(R.drawable.profilepic_editprofile).error(R.drawable.profilepic_editprofile)
                            .resize(500, 500)
                            .into(profile_image);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());
            }
        });


        name.setText(new SessionManager(mContext).getFirstName() + " " + new SessionManager(mContext).getLastName());
        //Code for Driver Mode
        btnDriverMode.setOnClickListener(v -> {
            try {
                Intent intent = mContext.getPackageManager().
                        getLaunchIntentForPackage("com.hustle.driver");
                mContext.startActivity(intent);
            } catch (Exception e) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.hustle.driver")));
            }

        });

        btnMyTrips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mContext, MyTripsActivity.class));
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnMyPayments.setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            NetworkCalls.PaymentGet(mContext, apiInterface, progressBarCircle);

        });

        btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                mActivity.startActivity(new Intent(mContext, EditProfileActivity.class));
            }
        });

        // Opens Webview with the partner sign-up page passed in the "url" extra, then closes the
        // drawer.
        btnBecomePartner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new SessionManager(mContext).getPhone().startsWith("+92")) {
                    Intent intent = new Intent(mContext, Webview.class);
                    intent.putExtra("url", "https://rides.example/becomePartner.html");
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, Webview.class);
                    intent.putExtra("url", "https://rides.example/becomePartner.html");
                    mActivity.startActivity(intent);
                }
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnSaveFavPlaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkCalls.getSavePlaces(mContext, apiInterface, progressBarCircle);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        btnSavedFavDrivers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkCalls.savedPartners(mContext, apiInterface, progressBarCircle);
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }
        });


        btnLogout.setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // Same logout sequence as the rider drawer: a background cache clear, then
            // SessionManager.Logout, then a fresh task on the number screen.
            utils.clearAllSession(mContext);

            new SessionManager(mContext).Logout();

            Intent i = new Intent(mActivity.getApplicationContext(), CheckNumberActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(i);
            mActivity.finish();

        });


    }


    /**
     * Draws a past ride's direct route. It builds the Directions request from the source and
     * destination as "lat,lng" strings, for example "10.5,20.25", in imperial units with the
     * second Maps key resource. It then hands the unsent call to drawRideHistoryRoute, which
     * enqueues it.
     */
    public static void updateMapRoutesForRidesHistory(APIInterfaceForGoogleApis apiInterfaceForGoogleApis, Context context,
                                                      GoogleMap mGoogleMap,
                                                      Source source,
                                                      Destination destination, ProgressBar progressBar) {
        drawRideHistoryRoute(context, mGoogleMap, source, destination, progressBar,
                apiInterfaceForGoogleApis.getDistanceBetweenTwoPoints("imperial", source.getLatitude() + "," + source.getLongitude(),
                        destination.getLatitude() + "," + destination.getLongitude(), context.getString(R.string.google_maps_key2)));
    }

    /**
     * Same as updateMapRoutesForRidesHistory, but the requested route passes through the ride's
     * waypoints in list order.
     */
    public static void updateMapRoutesForRidesHistoryWithWaypoints(APIInterfaceForGoogleApis apiInterfaceForGoogleApis, Context context,
                                                                   GoogleMap mGoogleMap,
                                                                   Source source,
                                                                   Destination destination,
                                                                   List<Lstwaypoint> lstwaypoints,
                                                                   ProgressBar progressBar) {
        StringBuilder waypoints = new StringBuilder();
        for (Lstwaypoint waypoint : lstwaypoints) {
            // Joins waypoints as "lat,lng" pairs separated by "|": two stops at (1.5, 2.5) and
            // (3.25, 4.75) give "1.5,2.5|3.25,4.75". No separator goes before the first pair
            // because the builder is still empty then, and an empty list yields an empty string.
            waypoints.append(waypoints.length() == 0 ? "" : "|").append(waypoint.getLatitude()).append(",").append(waypoint.getLongitude());
        }
        drawRideHistoryRoute(context, mGoogleMap, source, destination, progressBar,
                apiInterfaceForGoogleApis.getDistanceBetweenMultiplePoints("imperial", source.getLatitude() + "," + source.getLongitude(),
                        destination.getLatitude() + "," + destination.getLongitude(), waypoints.toString(), context.getString(R.string.google_maps_key2)));
    }

    /**
     * Asks Directions for the ride's route and draws it with its end markers on the row's map, as
     * updateMapRoutesFromCache draws a requested ride's route.
     */
    private static void drawRideHistoryRoute(Context context, GoogleMap mGoogleMap, LocationModel source,
                                             LocationModel destination, ProgressBar progressBar, Call<GoogleDistanceApiModel> call) {
        // The spinner stays visible until the call answers or fails; both callbacks hide it.
        progressBar.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<GoogleDistanceApiModel>() {
            @Override
            public void onResponse(Call<GoogleDistanceApiModel> call, Response<GoogleDistanceApiModel> response) {
                progressBar.setVisibility(View.GONE);
                // Only HTTP 200 draws anything; any other status just hides the spinner and leaves
                // the map unchanged.
                if (response.code() == 200) {
                    // Source and destination are wrapped with the response in a
                    // CacheRequestRideModel so the booking-screen drawing code can be reused;
                    // their names become the marker titles.
                    updateMapRoutesFromCache(context, mGoogleMap, new CacheRequestRideModel(response.body(),
                            source.getName(), destination.getName(), source, destination));
                }
            }

            @Override
            public void onFailure(Call<GoogleDistanceApiModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Turns a Directions response into a blue polyline, pickup and destination markers, and a
     * camera fit. FetchRoutes parses the response into routes, each a list of point maps. The end
     * markers come from the model's source and destination locations, not from the route's first
     * and last points.
     */
    public static void updateMapRoutesFromCache(Context context,
                                                GoogleMap mGoogleMap,
                                                CacheRequestRideModel cacheRequestRideModel) {
        FetchRoutes fetchRoutes = new FetchRoutes();
        // Each route is a list of maps that hold "lat" and "lng" as strings, which is why
        // parseDouble is used below.
        List<List<HashMap<String, String>>> data = fetchRoutes.fetchRoutesFromModel(cacheRequestRideModel.getGoogleDistanceApiModel());
        PolylineOptions lineOptions = null;
        ArrayList<LatLng> points = null;
        // Traversing through all the routes
        for (int i = 0; i < data.size(); i++) {
            // Both holders are recreated for every route, so after the loop they hold only the
            // last route; that route alone is drawn and used for the camera bounds.
            points = new ArrayList<LatLng>();
            lineOptions = new PolylineOptions();

            // Fetching i-th route
            List<HashMap<String, String>> path = data.get(i);

            // Fetching all the points in i-th route
            for (int j = 0; j < path.size(); j++) {
                HashMap<String, String> point = path.get(j);
                double lat = Double.parseDouble(point.get("lat"));
                double lng = Double.parseDouble(point.get("lng"));
                LatLng position = new LatLng(lat, lng);
                points.add(position);
            }
            lineOptions.addAll(points);
            // Width is in screen pixels, and the colour comes from the blue resource through
            // ResourcesCompat, which resolves it without a theme.
            lineOptions.width(15);
            lineOptions.color(ResourcesCompat.getColor(context.getResources(), R.color.blue, null));

        }
        // addPolyline receives the options of the last route, which already carry its points,
        // width and colour.
        mGoogleMap.addPolyline(lineOptions);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : points) {
            builder.include(latLng);
        }

        // Padding insets the map's usable area by 50 px on each side, and newLatLngBounds below
        // adds another 50 px, so the route stays clear of the map edges and controls.
        mGoogleMap.setPadding(50, 50, 50, 50);


        LatLngBounds bounds = builder.build();
        LatLng sourceLatLng = new LatLng(cacheRequestRideModel.getSourceLocation().getLatitude(), cacheRequestRideModel.getSourceLocation().getLongitude());
        LatLng destinationLatLng = new LatLng(cacheRequestRideModel.getDestinationLocation().getLatitude(), cacheRequestRideModel.getDestinationLocation().getLongitude());


        // The casts require both drawables to be bitmap resources; a vector or shape drawable
        // would throw ClassCastException here.
        BitmapDrawable pickupDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.pickuppin);
        BitmapDrawable destinationDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.distnation_booktrip);


        Bitmap pickupBitmap = pickupDrawable.getBitmap();
        Bitmap destinationBitmap = destinationDrawable.getBitmap();
        // Scaling to fixed pixel sizes, 100 by 150 for pickup and 100 by 100 for destination,
        // keeps marker size independent of the source image; false skips bilinear filtering.
        Bitmap smallPickupMarker = Bitmap.createScaledBitmap(pickupBitmap, 100, 150, false);
        Bitmap smallDestinationMarker = Bitmap.createScaledBitmap(destinationBitmap, 100, 100, false);

        MarkerOptions markerSource = new MarkerOptions().
                position(sourceLatLng).
                title(cacheRequestRideModel.getSourceLocation().getName()).
                icon(BitmapDescriptorFactory.fromBitmap(smallPickupMarker));


        MarkerOptions markerDestination = new MarkerOptions().position(destinationLatLng).
                title(cacheRequestRideModel.getDestinationLocation().getName()).
                icon(BitmapDescriptorFactory.fromBitmap(smallDestinationMarker));

        mGoogleMap.addMarker(markerSource);
        mGoogleMap.addMarker(markerDestination);

        // moveCamera jumps without animation; newLatLngBounds with padding needs a map that has
        // already been laid out.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));


    }


    /**
     * Places or moves the driver marker and adds a customer marker for one location update. When
     * the driver is within 20 m of the cached route polyline, the camera always follows the driver
     * at zoom 16 and the customer marker is a small pin titled "Customer". Otherwise the customer
     * marker is larger and titled "You", and the camera follows only when changeCamera is false.
     * mMarker carries the driver marker between calls: it is created on the first update and
     * animated on later ones.
     */
    public static void updateMapFromModel(Context mContext, GoogleMap mGoogleMap, LocationModel driverMapLoc, LocationModel customerMapLoc, Polyline pLine, int MarkerDriverIcon, int CustomerIcon, boolean changeCamera, Marker mMarker) {
        LatLng driverLatlng = new LatLng(driverMapLoc.getLatitude(), driverMapLoc.getLongitude());
        LatLng customerLatlng = new LatLng(customerMapLoc.getLatitude(), customerMapLoc.getLongitude());

        // isLocationOnPath, with geodesic true and a 20 m tolerance, tests whether the driver is
        // still on the route last cached in SessionManager; when no route is cached, the else
        // branch runs.
        if (new SessionManager(mContext).getCurrentLineInCache(mContext) != null && PolyUtil.isLocationOnPath(driverLatlng, new SessionManager(mContext).getCurrentLineInCache(mContext).getPoints(),
                true, 20)) {
            BitmapDrawable driverDrawable = (BitmapDrawable) mContext.getResources().getDrawable(MarkerDriverIcon);
            BitmapDrawable customerDrawable = (BitmapDrawable) mContext.getResources().getDrawable(CustomerIcon);

            Bitmap driverBitmap = driverDrawable.getBitmap();
            Bitmap customerBitmap = customerDrawable.getBitmap();
            Bitmap smallDriverMarker = Bitmap.createScaledBitmap(driverBitmap, 50, 80, false);
            Bitmap smallCustomerMarker = Bitmap.createScaledBitmap(customerBitmap, 50, 50, false);
            // Anchoring at the centre with flat(true) makes the icon lie on the map and turn about
            // its middle, so the heading set by rotateMarker turns with the map rather than with
            // the screen.
            MarkerOptions driverMarker = new MarkerOptions().
                    position(driverLatlng).
                    title("Driver").
                    anchor(0.5f, 0.5f).
                    flat(true).
                    icon(BitmapDescriptorFactory.fromBitmap(smallDriverMarker));

            MarkerOptions customerMarker = new MarkerOptions().
                    position(customerLatlng).
                    title("Customer");
            customerMarker.icon(BitmapDescriptorFactory.fromBitmap(smallCustomerMarker));


            // The first update only creates the marker and stores it in mMarker; later updates
            // reuse that marker so it glides instead of jumping.
            if (mMarker.getMarker() == null) {
                mMarker.setMarker(mGoogleMap.addMarker(driverMarker));
            } else {
                Location driverLocation = new Location("gps");
                driverLocation.setLatitude(driverLatlng.latitude);
                driverLocation.setLongitude(driverLatlng.longitude);
                // The heading is measured from the marker's current position to the new fix,
                // before moveVechile starts changing that position.
                float angle = (float) bearingBetweenLocations(mMarker.getMarker().getPosition(), driverLatlng);

                // Movement over 3000 ms and rotation over 1555 ms run as separate Handler loops,
                // so they proceed side by side.
                moveVechile(mMarker.getMarker(), driverLocation);
                rotateMarker(mMarker.getMarker(), angle);
            }

            mGoogleMap.addMarker(customerMarker);
            // While the driver is on the route, the camera centres on the driver at zoom 16
            // whatever changeCamera says.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatlng, 16f));


        } else {
            BitmapDrawable driverDrawable = (BitmapDrawable) mContext.getResources().getDrawable(MarkerDriverIcon);
            BitmapDrawable customerDrawable = (BitmapDrawable) mContext.getResources().getDrawable(CustomerIcon);


            Bitmap driverBitmap = driverDrawable.getBitmap();
            Bitmap customerBitmap = customerDrawable.getBitmap();
            Bitmap smallDriverMarker = Bitmap.createScaledBitmap(driverBitmap, 50, 80, false);
            // Off the route, the customer pin is drawn at 100 by 150 instead of 50 by 50.
            Bitmap smallCustomerMarker = Bitmap.createScaledBitmap(customerBitmap, 100, 150, false);

            MarkerOptions driverMarker = new MarkerOptions().
                    position(driverLatlng).
                    title("Driver").
                    flat(true).
                    icon(BitmapDescriptorFactory.fromBitmap(smallDriverMarker)).
                    anchor(0.5f, 0.5f);
            MarkerOptions customerMarker = new MarkerOptions().
                    position(customerLatlng).
                    title("You").
                    icon(BitmapDescriptorFactory.fromBitmap(smallCustomerMarker));

            if (mMarker.getMarker() == null) {
                mMarker.setMarker(mGoogleMap.addMarker(driverMarker));
            } else {
                Location driverLocation = new Location("gps");
                driverLocation.setLatitude(driverLatlng.latitude);
                driverLocation.setLongitude(driverLatlng.longitude);
                float angle = (float) bearingBetweenLocations(mMarker.getMarker().getPosition(), driverLatlng);

                moveVechile(mMarker.getMarker(), driverLocation);
                rotateMarker(mMarker.getMarker(), angle);
            }
            mGoogleMap.addMarker(customerMarker);
            // When changeCamera is true, the camera is left wherever the user or another call put
            // it.
            if (!changeCamera)
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLatlng, 16f));
        }

    }


    /**
     * Ends an expired session from any context. It shows an error toast, clears login and cached
     * ride data, opens CheckNumberActivity in a fresh task, and finishes the Activity when there
     * is one. Each step that depends on the context being an Activity, or on a toast being shown,
     * is wrapped so that a failure there does not stop the logout.
     */
    public static void handleAuthorization(Context context) {
        Activity activity = null;
        try {
            // A non-Activity context makes this cast throw, and the catch leaves activity null;
            // the finish() call below then throws inside its own try and is ignored.
            activity = (Activity) context;
        } catch (Exception e) {
        }
        try {
            Toast.makeCustomErrorToast(context, "Session Expired!");
        } catch (Exception e) {

        }

        // Logout runs synchronously, while the ride caches are cleared on the background thread
        // that clearAllSession starts.
        new SessionManager(context).Logout();
        utils.clearAllSession(context);
        Intent intent = new Intent(context, CheckNumberActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK is required when starting an activity from a non-Activity context such as an
        // Application or Service; together with CLEAR_TASK it also drops every screen of the old
        // session.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        try {
            activity.finish();
        } catch (Exception e) {

        }
    }

    /**
     * Heading from start to end in degrees clockwise from north, in the range -180 to 180 as
     * SphericalUtil returns it: due east gives 90 and due west gives -90.
     */
    public static float calculateBearing(LatLng start, LatLng end) {
        return (float) SphericalUtil.computeHeading(start, end);
    }

    /**
     * Sends the user to the screen that matches the cached ride, or to ride-type selection when
     * there is none, and reports whether an ongoing ride was matched. It returns true for every
     * normal ride status it names and for every delivery status it names, and false otherwise.
     * Navigation is skipped when the Activity passed in is already the target screen, so calling
     * it from that screen returns without restarting it. The context must be an Activity, because
     * every branch that navigates also finishes it.
     */
    public static boolean continueToNextScreen(Context mContext) {
        // Comparing the runtime class with each target Activity class is what prevents relaunching
        // the screen the user is already on.
        Class className = mContext.getClass();

        // The ride model is read from SessionManager several times here; a null model sends the
        // flow to the final else, which opens ride-type selection.
        if (new SessionManager(mContext).getCurrentRideModel(mContext) != null) {

            int rideType = new SessionManager(mContext).getCurrentRideModel(mContext).getRide().getRideType();

            int status = new SessionManager(mContext).getCurrentRideModel(mContext).getRide().getRideStatus().getNumber();

            // Normal ride
            if (rideType == RideType.NormalRide.getId()) {

                // Requested rides return to BookRideActivity; the CLEAR_TASK and NEW_TASK flags
                // below make it the only screen left in the task.
                if (status == RideStatus.Requested.getId()) {
                    if (className != BookRideActivity.class) {
                        Intent intent = new Intent(mContext, BookRideActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    // true is returned even when no navigation happens, because the user is
                    // already on the right screen.
                    return true;
                } else if (status == RideStatus.Accepted.getId()) {

                    // Accepted and Arrived both lead to ConnectingDriverActivity. A normal-ride
                    // status without its own branch falls through to return false without
                    // navigating.
                    if (className != ConnectingDriverActivity.class) {
                        Intent intent = new Intent(mContext, ConnectingDriverActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;

                } else if (status == RideStatus.Arrived.getId()) {

                    if (className != ConnectingDriverActivity.class) {
                        Intent intent = new Intent(mContext, ConnectingDriverActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else if (status == RideStatus.Started.getId()) {
                    if (className != OnTripActivity.class) {
                        Intent intent = new Intent(mContext, OnTripActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else if (status == RideStatus.Finished.getId()) {
                    // Finished and Paid both lead to DriverRatingActivity.
                    if (className != DriverRatingActivity.class) {
                        Intent intent = new Intent(mContext, DriverRatingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else if (status == RideStatus.Paid.getId()) {
                    if (className != DriverRatingActivity.class) {
                        Intent intent = new Intent(mContext, DriverRatingActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;

                } else if (status == RideStatus.CancelledbyDriver.getId()) {
                    if (className != NormalDeliveryRideSelectionActivity.class) {
                        // When the driver cancels, the cached ride is cleared in the background
                        // before the user returns to ride-type selection, and a toast explains
                        // what happened.
                        utils.clearAllSession(mContext);
                        Intent intent = new Intent(mContext, NormalDeliveryRideSelectionActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        Activity mActticity = (Activity) mContext;
                        mActticity.finish();
                        Toast.makeCustomToast(mActticity, mContext.getString(R.string.partner_cancle_the_ride));
                    }
                    return true;
                }

            } else if (rideType == RideType.DeliveryRide.getId()) {
                // Delivery ride

                if (status == DeliveryRideStatus.Order.getId() ||
                        status == DeliveryRideStatus.OrderAccepted.getId()) {

                    // Order and OrderAccepted both resume BookRideDeliveryActivity.
                    if (className != BookRideDeliveryActivity.class) {
                        Intent intent = new Intent(mContext, BookRideDeliveryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;

                } else if (status == DeliveryRideStatus.OrderStarted.getId() || status == DeliveryRideStatus.OrderArrivedToPickup.getId() || status == DeliveryRideStatus.OrderReady.getId()) {
                    // OrderStarted, OrderArrivedToPickup and OrderReady all show the delivery trip
                    // screen.
                    if (className != OnTripDeliveryActivity.class) {
                        Intent intent = new Intent(mContext, OnTripDeliveryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else if (status == DeliveryRideStatus.OrderArrivedToDropOff.getId()) {
                    if (className != InvoiceActivity.class) {
                        Intent intent = new Intent(mContext, InvoiceActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else if (status == DeliveryRideStatus.OrderPaid.getId()) {
                    if (className != PaymentCompletedActivity.class) {
                        Intent intent = new Intent(mContext, PaymentCompletedActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return true;
                } else {
                    // Any delivery status not named above clears the cached ride and opens
                    // DeliveryHomeActivity; false tells the caller that no ongoing ride was
                    // resumed.
                    if (className != DeliveryHomeActivity.class) {
                        utils.clearAllSession(mContext);
                        Intent intent = new Intent(mContext, DeliveryHomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((Activity) mContext).finish();
                    }
                    return false;
                }


            } else {
                // Unknown ride type: the user moves on to DeliveryHomeActivity
                if (className != DeliveryHomeActivity.class) {
                    // An unrecognised ride type takes the same clear-and-go-home path, then
                    // control falls through to the final return false.
                    utils.clearAllSession(mContext);
                    Intent intent = new Intent(mContext, DeliveryHomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                }
            }

        } else {
            // With no cached ride, leftover route and destination caches are cleared and ride-type
            // selection opens.
            if (className != NormalDeliveryRideSelectionActivity.class) {
                utils.clearAllSession(mContext);
                Intent intent = new Intent(mContext, NormalDeliveryRideSelectionActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }

        // Reached when there is no ride, when the ride type is unknown, or when a normal ride's
        // status matched no branch; in that last case the screen does not change.
        return false;

    }

    /**
     * Fits the camera, animated, to every point of the route polyline cached in SessionManager,
     * with 50 px of map padding plus 50 px of bounds padding; without a cached route it does
     * nothing.
     */
    public static void moveCameraAccordingToCacheLinePoints(Context mContext, GoogleMap mGoogleMap) {

        if (new SessionManager(mContext).getCurrentLineInCache(mContext) != null) {
            PolylineOptions options = new SessionManager(mContext).getCurrentLineInCache(mContext);

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : options.getPoints()) {
                builder.include(latLng);
            }

            mGoogleMap.setPadding(50, 50, 50, 50);
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
        }
    }

    /**
     * Slides a map marker from its current position to finalPosition over 3000 ms by reposting a
     * frame Runnable every 16 ms, which is about 60 updates a second. Latitude and longitude are
     * blended separately as plain numbers.
     */
    public static void moveVechile(final com.google.android.gms.maps.model.Marker myMarker, final Location finalPosition) {

        final LatLng startPosition = myMarker.getPosition();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, normally the main thread, which is also where marker calls belong.
        final Handler handler = new Handler();
        // uptimeMillis is monotonic, so changes to the wall clock do not affect the animation's
        // timing.
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final float durationInMs = 3000;

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress
                elapsed = SystemClock.uptimeMillis() - start;
                // Capping at 1 makes the last frame land exactly on the target: after 4500 ms,
                // 4500 / 3000 = 1.5, which becomes 1.
                t = Math.min(elapsed / durationInMs, 1f);
                v = interpolator.getInterpolation(t);

                // The position is a linear blend driven by t, the elapsed fraction capped at 1. After 1500
                // ms, t = 0.5 and the marker is at the midpoint.
                LatLng currentPosition = new LatLng(
                        startPosition.latitude * (1 - t) + (finalPosition.getLatitude()) * t,
                        startPosition.longitude * (1 - t) + (finalPosition.getLongitude()) * t);

                myMarker.setPosition(currentPosition);

                // Repeat till progress is complete.
                if (t < 1) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    // Once the slide has finished, the marker is made visible, in case a caller
                    // had hidden it.
                    myMarker.setVisible(true);
                }
            }
        });
    }


    /**
     * Turns a marker from its current rotation toward toRotation over 1555 ms, reposting every 16
     * ms on a Handler bound to the calling thread's Looper.
     */
    public static void rotateMarker(final com.google.android.gms.maps.model.Marker marker, final float toRotation) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final float startRotation = marker.getRotation();
        final long duration = 1555;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // LinearInterpolator returns its input unchanged, so t is simply the elapsed time
                // divided by the duration and is not capped: at 777 ms, t is about 0.5.
                float t = interpolator.getInterpolation((float) elapsed / duration);

                // Linear blend of the start and target angles: going from 10 toward 90, t = 0.5
                // gives 0.5 * 90 + 0.5 * 10 = 50 degrees.
                float rot = t * toRotation + (1 - t) * startRotation;

                float bearing = -rot > 180 ? rot / 2 : rot;

                marker.setRotation(bearing);

                // The loop stops reposting on the first frame at which the elapsed time has
                // reached the duration.
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees clockwise from
     * north, normalised to the range from 0 up to but not including 360; updateMapFromModel passes
     * it to rotateMarker.
     */
    public static double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        double PI = 3.14159;
        // Degrees are converted to radians using the PI value defined above.
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        // y and x are the east and north components of the starting direction. For (0, 0) to (0,
        // 1), y = sin(dLon) and x = 0, so atan2 gives 90 degrees, due east.
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);
        // atan2 yields -180 to 180 degrees; adding 360 and taking the remainder maps -90 to 270,
        // for example, and leaves 90 at 90.
        brng = (brng + 360) % 360;

        return brng;
    }

    /**
     * Formats with at most one fraction digit and no trailing zero: 3.0 gives "3" and 2.46 gives
     * "2.5". The default locale's decimal separator is used, so a comma can appear on some
     * devices.
     */
    public static String roundOff1Decimal(Double one_decimal) {
        // DecimalFormat rounds half-even by default, so 0.25 becomes "0.2" and 0.75 becomes "0.8".
        DecimalFormat df = new DecimalFormat("#.#");
        return df.format(one_decimal);
    }

    /**
     * The cached ride state is cleared on a new background thread, so it may still be present
     * right after this returns. Use clearAllSessionOnUIThread when the next step reads the session
     * synchronously. Each call creates its own single-thread executor, shut down once the clear has run.
     */
    public static void clearAllSession(Context mContext) {

        // Each call gets its own single-thread executor, so concurrent calls clear side by side
        // instead of queuing, and nothing waits for them to finish.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // These are the same five setters as in clearAllSessionOnUIThread. They null the
                // ride, route-line and related caches that continueToNextScreen and the map
                // helpers read.
                new SessionManager(mContext).setCurrentRideModel(mContext, null);
                new SessionManager(mContext).setCurrentRideDetailsInCache(mContext, null);
                new SessionManager(mContext).setCurrentEstinationInCache(mContext, null);
                new SessionManager(mContext).setCurrentLineInCache(mContext, null);
                new SessionManager(mContext).setCurrentRideDetailsInCacheDelete(mContext, null);
            }
        });
        // shutdown lets the already submitted clear run to completion and releases the thread
        // afterwards; it does not block the caller.
        executor.shutdown();
    }

    /**
     * Clears the same five caches synchronously on whichever thread calls it, so the session is
     * empty when it returns; use it when the next step reads those caches right away.
     */
    public static void clearAllSessionOnUIThread(Context mContext) {

        new SessionManager(mContext).setCurrentRideModel(mContext, null);
        new SessionManager(mContext).setCurrentRideDetailsInCache(mContext, null);
        new SessionManager(mContext).setCurrentEstinationInCache(mContext, null);
        new SessionManager(mContext).setCurrentLineInCache(mContext, null);
        new SessionManager(mContext).setCurrentRideDetailsInCacheDelete(mContext, null);

    }


    /**
     * Replaces Arabic-Indic and Extended Arabic-Indic digits with ASCII digits and copies every
     * other character unchanged, so the output has the same length as the input and keeps any
     * letters or signs it contained.
     */
    public static String arabicToDecimal(String input) {
        char[] chars = new char[input.length()];
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);

            // Arabic-Indic and Extended Arabic-Indic digits to ASCII digits
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';

            // For example, U+0663 becomes 0x0663 - (0x0660 - 0x30) = 0x33, which is the character
            // '3'.
            chars[i] = ch;
        }

        return new String(chars);
    }

    /**
     * Shows the spinner and makes the whole Activity window ignore touches, so nothing can be
     * tapped while a request runs. Every call needs a matching goneProgress, or the screen stays
     * untouchable.
     */
    public static void visibleProgress(Context mContext, ProgressBar progressBar) {

        // A non-Activity context makes the cast throw; the exception is logged and the spinner is
        // still shown, but touches stay enabled.
        try {
            ((Activity) mContext).getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        } catch (Exception e) {
            Log.d("UtilsVisible", e.getMessage());
        }
        progressBar.setVisibility(View.VISIBLE);
    }


    /**
     * Counterpart of visibleProgress: it restores touch input to the window and hides the spinner.
     * Clearing the flag when it was never set has no effect.
     */
    public static void goneProgress(Context mContext, ProgressBar progressBar) {

        // Errors here, such as a non-Activity context, are ignored so that the spinner is hidden
        // regardless.
        try {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } catch (Exception e) {
        }
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Primary locale of the context's current configuration, read through the single-locale field
     * that predates the locale list used from API 24 on.
     */
    public static Locale getCurrentLocale(Context mContext) {
        return mContext.getResources().getConfiguration().locale;
    }


    /**
     * Sends the device language to the server when it differs from the one last saved, and saves
     * it only after a 200 reply, so a failed update is retried on the next call. Despite the name,
     * it returns nothing; only the language code of the locale, such as "en", is sent.
     */
    public static void getCurrentLocaleForApi(Context mContext) {
        String locale;
        // From API 24 the configuration holds a ranked list of locales, and its first entry is the
        // one in use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = mContext.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            locale = mContext.getResources().getConfiguration().locale.getLanguage();
        }
        // The request is skipped only when a locale has been stored and it equals the current
        // language; when none is stored, the request always runs.
        if (new SessionManager(mContext).checkIfDefaultLocaleExist()) {
            if (new SessionManager(mContext).getLocale().equals(locale)) {
                return;
            }
        }

        // Builds its own service from ApiClient instead of taking one from the caller; the
        // customer id, token and phone come from SessionManager.
        APIInterface apiService = ApiClient.getClient().create(APIInterface.class);
        CustomerModel customerModel = new CustomerModel();
        customerModel.setId(new SessionManager(mContext).getId());
        customerModel.setDefaultLanguage(locale);

        Call<CustomerModel> callBack = apiService.updateCustomerLanguage(UserType.Customer.getId(),
                new SessionManager(mContext).getToken(),
                new SessionManager(mContext).getPhone(),
                customerModel);
        callBack.enqueue(new Callback<CustomerModel>() {
            @Override
            public void onResponse(@NonNull Call<CustomerModel> call, @NonNull Response<CustomerModel> response) {
                // Any status other than 200, and any network failure reaching onFailure, leaves
                // the stored locale unchanged.
                if (response.code() == 200) {
                    new SessionManager(mContext).saveCustomerLocale(mContext, locale);
                }
            }

            @Override
            public void onFailure(@NonNull Call<CustomerModel> call, @NonNull Throwable t) {
            }

        });


    }

    /**
     * Checks reachability by running the system ping binary for one packet and waiting for it to
     * exit. This blocks the calling thread for as long as the ping takes, so keep it off the main
     * thread.
     */
    public static boolean isNetwork() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            int exitValue = ipProcess.waitFor();
            // ping exits with 0 only when a reply arrives; any other exit code, a failure to start
            // the process, or an interrupt gives false.
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Empties every EditText under the group, descending depth-first into nested groups; other
     * views, including plain TextViews, are left as they are.
     */
    public static void clearForm(ViewGroup group) {
        for (int i = 0, count = group.getChildCount(); i < count; ++i) {
            View view = group.getChildAt(i);
            if (view instanceof EditText) {
                ((EditText) view).setText("");
            }

            // Recursion happens only for groups that have children, and because an EditText is not
            // a ViewGroup, no view is visited twice.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0))
                clearForm((ViewGroup) view);
        }
    }

    /**
     * The delivery ride type applies the delivery colour overlay. Any other value re-applies
     * AppTheme. The change affects only views inflated after this call.
     */
    public static void changeTheme(Context mContext, int rideType) {
        // applyStyle with force set to true overwrites attributes already set on this theme, so
        // the delivery overlay replaces the primary colours until AppTheme is applied again.
        if (rideType == RideType.DeliveryRide.getId()) {
            mContext.getTheme().applyStyle(R.style.OverlayPrimaryColorDelivery, true);
        } else {
            mContext.getTheme().applyStyle(R.style.AppTheme, true);
        }
    }
}
