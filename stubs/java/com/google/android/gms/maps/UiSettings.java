// Stand-in for Google Play services' maps UiSettings: the placeholder map has no controls, so
// the settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
