/*
 * Bundles a customer, lists of favourite places and recent location pairs, a single Place and a
 * place search key. The customer field is reached through getCustomerModel and setCustomerModel,
 * not getCustomer.
 */
package com.renvarel.hustle.Models;

import java.util.List;

public class SavePlacesModel {
    String id;
    List<LocationModel> lstFavouritePlaces;
    List<RecentLocationModel> lstRecentLocations;
    CustomerModel customer;
    LocationModel Place;
    String apiKeyForPlaceSearch;

    /**
     * This keeps a no-argument constructor alongside the two-argument one. Without it, declaring
     * the other constructor removes the default, and new SavePlacesModel() would no longer
     * compile.
     */
    public SavePlacesModel() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<LocationModel> getLstFavouritePlaces() {
        return lstFavouritePlaces;
    }

    public void setLstFavouritePlaces(List<LocationModel> lstFavouritePlaces) {
        this.lstFavouritePlaces = lstFavouritePlaces;
    }

    public List<RecentLocationModel> getLstRecentLocations() {
        return lstRecentLocations;
    }

    public void setLstRecentLocations(List<RecentLocationModel> lstRecentLocations) {
        this.lstRecentLocations = lstRecentLocations;
    }

    /**
     * Sets only customer and Place, so id, both lists and the search key stay null.
     */
    public SavePlacesModel(CustomerModel customer, LocationModel place) {
        this.customer = customer;
        Place = place;
    }

    public LocationModel getPlace() {
        return Place;
    }

    public void setPlace(LocationModel place) {
        Place = place;
    }

    public CustomerModel getCustomerModel() {
        return customer;
    }

    public void setCustomerModel(CustomerModel customerModel) {
        this.customer = customerModel;
    }

    public String getApiKeyForPlaceSearch() {
        return apiKeyForPlaceSearch;
    }

    public void setApiKeyForPlaceSearch(String apiKeyForPlaceSearch) {
        this.apiKeyForPlaceSearch = apiKeyForPlaceSearch;
    }
}
