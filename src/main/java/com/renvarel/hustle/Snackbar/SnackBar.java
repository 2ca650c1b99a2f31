/*
 * Shows error Snackbars on the activity's content view: a long one for a plain message, and one
 * with an action that stays until tapped or dismissed.
 */
package com.renvarel.hustle.Snackbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Error messages shown at the bottom of an activity's screen, with or without an action.
 */
public class SnackBar {

    public static void makeCustomErrorSnack(Context context, String message) {
        Snackbar.make(content(context), message, Snackbar.LENGTH_LONG).show();
    }

    public static void makeSnackBarwithListener(Context context, String message, String actionText, View.OnClickListener listener) {
        Snackbar.make(content(context), message, Snackbar.LENGTH_INDEFINITE).setAction(actionText, listener).show();
    }

    /**
     * The context must be an Activity, or the cast throws.
     */
    private static View content(Context context) {
        return ((Activity) context).findViewById(android.R.id.content);
    }
}
