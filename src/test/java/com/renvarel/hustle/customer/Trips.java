/*
 * Builds ride requests for the customer held in the app's session and sends them through the app's
 * Retrofit client, then lets a test move a ride forward by calling driver endpoints on the stub
 * server. book and schedule build the same two fixed places, a customer model with only the
 * session id, and a category model with only an id, but fill different DTOs for different
 * endpoints. Both send the session's token and phone, so they act for whoever is stored in the
 * session when they run. drive takes the ride id that book returns.
 */
package com.renvarel.hustle.customer;

import com.renvarel.hustle.Enum.PaymentModes;
import com.renvarel.hustle.Enum.UserType;
import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.LocationModel;
import com.renvarel.hustle.Models.RideModel;
import com.renvarel.hustle.Models.VehicleCategoryModel;
import com.renvarel.hustle.Retrofit.APIInterface;
import com.renvarel.hustle.Retrofit.ApiClient;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpcomingRidesDTO;
import com.renvarel.hustle.SessionManager.SessionManager;
import com.renvarel.hustle.TestHost;

import java.io.IOException;

import stubserver.StubServer;

/** Rides of the signed-in customer, booked with the app's own call and moved along as their driver would. */
final class Trips {

    /**
     * The private constructor keeps the class to its static helpers.
     */
    private Trips() {
    }

    /** Books a cash ride of the category (11, 12: ride type 1; 21: 2) from one place in Riyadh to another. */
    static String book(String categoryId, int rideType) throws IOException {
        // A new SessionManager over the test application reads the session already stored, not a
        // copy made for this call.
        SessionManager session = new SessionManager(TestHost.app());
        RideModel ride = new RideModel();
        ride.setCustomer(customer(session));
        ride.setSource(place("Kingdom Centre", 24.7114, 46.6744));
        ride.setDestination(place("Riyadh Park", 24.7552, 46.6293));
        ride.setRideTypeCategory(category(categoryId));
        ride.setRideType(rideType);
        ride.setDestinationSet(true);
        // Only the payment mode is set, so the request carries no wallet choice of its own.
        ride.setPaymentType(PaymentModes.Cash.getId());
        RideDTO request = new RideDTO();
        request.setRide(ride);
        // execute() runs the call synchronously on the calling thread. The id is read straight
        // from the response body, so an error response, whose body Retrofit leaves null, throws
        // instead of returning an id.
        return ApiClient.getClient().create(APIInterface.class).requestRide(UserType.Customer.getId(),
                session.getToken(), session.getPhone(), request).execute().body().getRide().getId();
    }

    /** Schedules a ride of category 11 as BookRideActivity does, on the date ("2031-3-5") and time ("21:5") picked. */
    static void schedule(String date, String time) throws IOException {
        SessionManager session = new SessionManager(TestHost.app());
        UpcomingRidesDTO schedule = new UpcomingRidesDTO();
        schedule.setCustomer(customer(session));
        // Category "11" is fixed here, and no ride type or payment type is set, unlike in book.
        schedule.setRideTypeCat(category("11"));
        schedule.setSource(place("Kingdom Centre", 24.7114, 46.6744));
        schedule.setDestination(place("Riyadh Park", 24.7552, 46.6293));
        schedule.setDestinationSet(true);
        schedule.setScheduleDate(date);
        schedule.setScheduleTime(time);
        // The response is dropped, so only a network failure (IOException) reaches the caller, not
        // a refusal by the server.
        ApiClient.getClient().create(APIInterface.class).scheduleRide(UserType.Customer.getId(),
                session.getToken(), session.getPhone(), schedule).execute();
    }

    /** Calls the driver endpoints in order (e.g. "accept", "arrive", "start", "finish"). */
    static void drive(StubServer server, String rideId, String... steps) throws IOException {
        // Steps go out one request at a time in the order given, so each driver state change is
        // made before the next is sent. The ride id is appended to the query as it is.
        for (String step : steps) {
            TestHost.call(server, "/driver/" + step + "?rideId=" + rideId);
        }
    }

    /**
     * The model carries only the id; the other customer fields are left at their defaults.
     */
    private static CustomerModel customer(SessionManager session) {
        CustomerModel customer = new CustomerModel();
        customer.setId(session.getId());
        return customer;
    }

    private static VehicleCategoryModel category(String id) {
        VehicleCategoryModel category = new VehicleCategoryModel();
        category.setId(id);
        return category;
    }

    /**
     * The name travels with the coordinates, so the ride record can show it without a geocoder
     * lookup.
     */
    private static LocationModel place(String name, double latitude, double longitude) {
        LocationModel place = new LocationModel();
        place.setName(name);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        return place;
    }
}
