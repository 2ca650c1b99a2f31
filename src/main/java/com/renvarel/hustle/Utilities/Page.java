package com.renvarel.hustle.Utilities;

/**
 * The number of the next page of a list to load.
 */
public class Page {

    private int page;

    public Page(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
