// Stand-in for the OPPWA mobile SDK's Connect (com.oppwa.mobile.connect.provider): only the
// provider mode the app passes to CheckoutSettings.
package com.oppwa.mobile.connect.provider;

public final class Connect {

    private Connect() {
    }

    public enum ProviderMode {
        LIVE
    }
}
