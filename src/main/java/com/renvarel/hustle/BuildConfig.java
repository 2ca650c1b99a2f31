package com.renvarel.hustle;

/**
 * What the Android build would generate for this app; only the application id is used.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.renvarel.hustle";
}
