/*
 * Holds a place: coordinates, id, name, an optional nickname and a place type. The four-argument
 * constructor fills the coordinates, id and name, leaving nickname and place type null until their
 * setters are called.
 */
package com.renvarel.hustle.Models;

public class LocationModel
{
    String NickName;
    /**
     * getPlaceType/setPlaceType and getPlaceTypes/setPlaceTypes all read and write this one field,
     * so either pair can be used and they always agree.
     */
    PlaceTypeModel placeTypes;
    /**
     * Boxed Doubles, null after the no-argument constructor; callers that unbox them must set them
     * first.
     */
    Double Latitude;
    Double Longitude;
    String Id;
    String Name;

    public LocationModel(Double latitude, Double longitude,String id,String name) {
        Latitude = latitude;
        Longitude = longitude;
        Id = id;
        Name = name;
    }

    public LocationModel() {
    }

    public PlaceTypeModel getPlaceTypes() {
        return placeTypes;
    }

    public void setPlaceTypes(PlaceTypeModel placeTypes) {
        this.placeTypes = placeTypes;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public PlaceTypeModel getPlaceType() {
        return placeTypes;
    }

    public void setPlaceType(PlaceTypeModel placeTypes) {
        this.placeTypes = placeTypes;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
