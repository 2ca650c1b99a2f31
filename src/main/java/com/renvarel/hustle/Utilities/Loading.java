package com.renvarel.hustle.Utilities;

/**
 * Whether a page of a list is being loaded.
 */
public class Loading {

    private boolean loading;

    public Loading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
