package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.SavedDriverModel;

/**
 * Wrapper for one saved driver. The field name favouritedriver may be the key it is read from.
 */
public class SaveDriverDTO {

    SavedDriverModel favouritedriver;

    public SavedDriverModel getFavouritedriver() {
        return favouritedriver;
    }

    public void setFavouritedriver(SavedDriverModel favouritedriver) {
        this.favouritedriver = favouritedriver;
    }
}
