package com.renvarel.hustle.Retrofit.ApiModels;

import com.renvarel.hustle.Models.SavePlacesModel;

/**
 * Wrapper for one saved place. It is null until set.
 */
public class SavePlacesDTO {

    SavePlacesModel favouritePlace;

    public SavePlacesModel getFavouritePlace() {
        return favouritePlace;
    }

    public void setFavouritePlace(SavePlacesModel favouritePlace) {
        this.favouritePlace = favouritePlace;
    }
}
