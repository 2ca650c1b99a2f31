// Stand-in for the OPPWA mobile SDK's CheckoutSettings (card checkout): billing can't be had
// here, so the checkout it opens (CheckoutActivity) answers unpaid; no card is ever added.
package com.oppwa.mobile.connect.checkout.meta;

import android.content.Context;
import android.content.Intent;

import com.oppwa.mobile.connect.checkout.dialog.CheckoutActivity;
import com.oppwa.mobile.connect.provider.Connect;

import java.util.Set;

public class CheckoutSettings {

    public CheckoutSettings(String checkoutId, Set<String> paymentBrands, Connect.ProviderMode providerMode) {
    }

    public CheckoutSettings setShopperResultUrl(String shopperResultUrl) {
        return this;
    }

    public Intent createCheckoutActivityIntent(Context context) {
        return new Intent(context, CheckoutActivity.class);
    }
}
