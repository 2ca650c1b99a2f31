// Stand-in for the OPPWA mobile SDK's checkout screen: it finishes at once with RESULT_CANCELED
// (unpaid). The app's manifest must declare it.
package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.os.Bundle;

public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
