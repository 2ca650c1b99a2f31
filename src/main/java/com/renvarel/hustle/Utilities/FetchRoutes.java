package com.renvarel.hustle.Utilities;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.GoogleDistanceApiModel;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Leg;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Route;
import com.renvarel.hustle.Models.GoogleDistanceApiModel.Step;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns a Directions reply into its routes' points: one list per route, each point a map with
 * "lat" and "lng", decoded from the encoded polyline of every step in order.
 */
public class FetchRoutes {

    public List<List<HashMap<String, String>>> fetchRoutesFromModel(GoogleDistanceApiModel model) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        for (Route route : model.getRoutes()) {
            List<HashMap<String, String>> path = new ArrayList<>();
            for (Leg leg : route.getLegs()) {
                for (Step step : leg.getSteps()) {
                    for (LatLng latLng : PolyUtil.decode(step.getPolyline().getPoints())) {
                        HashMap<String, String> point = new HashMap<>();
                        point.put("lat", Double.toString(latLng.latitude));
                        point.put("lng", Double.toString(latLng.longitude));
                        path.add(point);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }
}
