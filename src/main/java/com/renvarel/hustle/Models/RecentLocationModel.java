/*
 * Pairs two LocationModel objects, a source and a destionation, as one recent trip entry. Both
 * start null and are read and replaced through plain getters and setters.
 */
package com.renvarel.hustle.Models;

public class RecentLocationModel {

    LocationModel source,destionation;

    public LocationModel getSource() {
        return source;
    }

    public void setSource(LocationModel source) {
        this.source = source;
    }

    public LocationModel getDestionation() {
        return destionation;
    }

    public void setDestionation(LocationModel destionation) {
        this.destionation = destionation;
    }
}
