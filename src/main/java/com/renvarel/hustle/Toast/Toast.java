package com.renvarel.hustle.Toast;

import android.content.Context;

/**
 * The app's short messages: a plain message, and an error message that stays longer.
 */
public class Toast {

    public static void makeCustomToast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void makeCustomErrorToast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_LONG).show();
    }
}
