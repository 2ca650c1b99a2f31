package com.renvarel.hustle.Models.MapBox;

/**
 * Reply type of the place search call of ApiInterfaceForMapbox, which nothing reads yet.
 */
public class MapBoxPlacesSearchModel {
}
