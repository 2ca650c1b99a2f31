/*
 * Declares the Retrofit endpoints of the ride and delivery backend used by the customer app.
 * Retrofit generates the implementation, and each method returns a Call that callers enqueue, as
 * NetworkCalls does. The phone validation, verification and registration calls carry no auth
 * headers, while every other method sends the same three headers (UserType, token and phone) ahead
 * of its payload. Payloads travel as a body object, as @Query parameters, or both for paged ride
 * history. Paths beginning with '/' resolve from the host root, dropping any path in the base URL,
 * while paths without it are appended to the base URL's own path.
 */
package com.renvarel.hustle.Retrofit;

import com.renvarel.hustle.Models.CustomerModel;
import com.renvarel.hustle.Models.CustomerPromoCodes;
import com.renvarel.hustle.Models.DriverLocationModel;
import com.renvarel.hustle.Models.PromoCodes;
import com.renvarel.hustle.Models.SavePlacesModel;
import com.renvarel.hustle.Models.SavedDriverModel;
import com.renvarel.hustle.Retrofit.ApiModels.ChatNotificationDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CheckPaymentDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerDTO;
import com.renvarel.hustle.Retrofit.ApiModels.CustomerWalletAmountDTO;
import com.renvarel.hustle.Retrofit.ApiModels.EstimateRateDTO;
import com.renvarel.hustle.Retrofit.ApiModels.FeedbackDTO;
import com.renvarel.hustle.Retrofit.ApiModels.PrepareCheckoutDTO;
import com.renvarel.hustle.Retrofit.ApiModels.PrepareCheckoutDTO2;
import com.renvarel.hustle.Retrofit.ApiModels.ReferralDiscountDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RegisterCustomerDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideDTO;
import com.renvarel.hustle.Retrofit.ApiModels.RideHistoryDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SaveDriverDTO;
import com.renvarel.hustle.Retrofit.ApiModels.SavePlacesDTO;
import com.renvarel.hustle.Retrofit.ApiModels.ScheduleRidesDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpcomingRidesDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpdateCustomerDTO;
import com.renvarel.hustle.Retrofit.ApiModels.UpdateFirebaseTokenDTO;
import com.renvarel.hustle.Retrofit.ApiModels.ValidateNumberDTO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit turns each annotated method into an HTTP request. The method annotation gives the verb
 * and relative path, and each parameter annotation says whether its value goes into a header, path
 * segment, query string or body.
 */
public interface APIInterface {


    /**
     * The number is substituted into the path as an encoded segment and sent without the UserType,
     * token and phone headers the later calls carry.
     */
    @GET("/api/v1/ValidateNumber/{phoneNumber}")
    Call<ValidateNumberDTO> validateNumber(
            @Path("phoneNumber") String phoneNumber
    );

    /**
     * Three path segments: the verification code and the Firebase token travel in the URL rather
     * than in a body, and the response reuses ValidateNumberDTO.
     */
    @GET("/api/v2/VerifyCustomerNumber/{phoneNumber}/{code}/{FireBaseToken}")
    Call<ValidateNumberDTO> verifyCustomerNumber(
            @Path("phoneNumber") String phoneNumber,
            @Path("code") String code,
            @Path("FireBaseToken") String fireBaseToken
    );



    /**
     * Registration posts the whole RegisterCustomerDTO and receives the same type back.
     */
    @POST("/api/v2/RegisterCustomer")
    Call<RegisterCustomerDTO> registerCustomer(
            @Body RegisterCustomerDTO customer
    );

    /**
     * The path has no leading '/', so it resolves relative to the base URL's path. Call<Void>
     * means the response body is discarded and callers can only inspect the status.
     */
    @POST("api/v1/UpdateCustomerLocation")
    Call<Void> updateCustomerLocation(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerModel customerModel
    );

    //get promo code
    @POST("api/v1/GetPromoCodeDetails")
    Call<PromoCodes> getPromocodeDEtails(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String id
    );

    //save promocode
    @POST("api/v1/SaveCustomerPromoCode")
    Call<CustomerPromoCodes> saveCustomerPromoCode(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerPromoCodes customerPromoCodes
    );


    //get all nearby driver locations
    @POST("api/v4/GetAllNearbyDrivers")
    Call<DriverLocationModel> getAllNearbyDriver(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body DriverLocationModel driverLocationModel
    );


    /**
     * There are two cancel-ride endpoints. This v2 form identifies the customer by customerId in
     * the query string, while rideCancelByCustomerConnectingDriver at v1 posts a full RideDTO
     * body.
     */
    @POST("/api/v2/CancelRideByCustomer")
    Call<RideDTO> rideCancelByCustomer(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("customerId") String CustomerId
    );

    /**
     * Delivery counterpart of rideCancelByCustomer under the /api/delivery prefix; it still
     * declares RideDTO as its result.
     */
    @POST("/api/delivery/v2/CancelDeliveryByCustomer")
    Call<RideDTO> orderCancelByCustomer(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("customerId") String CustomerId
    );

    /**
     * Posts the edited RideDTO to the delivery order update endpoint.
     */
    @POST("/api/delivery/v1/UpdateDeliveryOrder")
    Call<RideDTO> updateGroceryItems(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );


    @POST("/api/v1/CancelRideByCustomer")
    Call<RideDTO> rideCancelByCustomerConnectingDriver(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    @POST("/api/delivery/v1/CancelDeliveryByCustomer")
    Call<RideDTO> rideCancelByCustomerConnectingDriverDelivery(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    /**
     * Creates a delivery request from a RideDTO body; ride requests go through requestRide at v10
     * instead.
     */
    @POST("api/delivery/v1/RequestForDelivery")
    Call<RideDTO> requestDelivery(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    /**
     * The emergency contact calls share the v5 prefix. Save posts a CustomerModel, get looks
     * contacts up by CustomerId, and remove deletes by EmergencyId; both ids go in the query
     * string.
     */
    @POST("api/v5/SaveCustomerEmergencyNumber")
    Call<CustomerModel> saveEmergencyContacts(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerModel customerModel
    );

    @POST("api/v5/GetCustomerEmergencyNumbers")
    Call<CustomerModel> getEmergencyNumbers(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String CustomerId
    );

    /**
     * Returns Call<Void>, so only the status code shows whether the removal worked.
     */
    @POST("api/v5/RemoveCustomerEmergencyNumber")
    Call<Void> deleteCustomerEmegencyNumber(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("EmergencyId") String EmergencyId
    );

    /**
     * Saves a favourite driver; the stored list is read back through getAllFavouriteDrivers.
     */
    @POST("api/v2/SaveFavouriteDriver")
    Call<SaveDriverDTO> savedDrivers(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body SaveDriverDTO saveDriverDTO);



    /**
     * Saving and deleting a favourite place both post a SavePlacesDTO, to separate endpoints,
     * while reading the list uses SavePlacesModel instead.
     */
    @POST("api/v2/SaveFavouritePlace")
    Call<SavePlacesDTO> savedPlaces(

            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body SavePlacesDTO savePlacesDTO
    );

    @POST("api/v2/DeleteFavouritePlace")
    Call<SavePlacesDTO> deleteSavedPlaces(

            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body SavePlacesDTO savePlacesDTO
    );


    /**
     * Sends a ScheduleRidesDTO to the v3 UpdateRideStatus endpoint; this interface has no separate
     * delete route for scheduled rides.
     */
    @POST("api/v3/UpdateRideStatus")
    Call<ScheduleRidesDTO> deleteScheduleTrip(

            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body ScheduleRidesDTO scheduleRidesDTO
    );


    /**
     * Scheduled rides use UpcomingRidesDTO for creating (scheduleRide), updating and listing.
     */
    @POST("api/v3/UpdateScheduledRide")
    Call<UpcomingRidesDTO> updateCustomerScheduleTrip(

            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body UpcomingRidesDTO upcomingRidesDTO
    );

    @POST("api/v3/GetAllScheduledRide")
    Call<UpcomingRidesDTO> getCustomerUpcomingSchedules(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String customerId

    );

    /**
     * Lists delivery orders by CustomerId. The declared result is a single RideDTO rather than a
     * list type.
     */
    @POST("/api/delivery/v1/GetDeliveryOrderList")
    Call<RideDTO> getDeliveryOrderList(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String customerId

    );

    @POST("api/v3/CheckCustomerPendingRide")
    Call<RideDTO> checkCustomerPendingRide(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String customerId

    );

    @POST("api/v3/ScheduleRide")
    Call<UpcomingRidesDTO> scheduleRide(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body UpcomingRidesDTO upcomingRidesDTO
    );


    /**
     * Used by NetworkCalls.savedPartners; the customer id goes in the query string.
     */
    @POST("api/v2/GetAllFavouriteDrivers")
    Call<SavedDriverModel> getAllFavouriteDrivers(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String customerID
    );



    /**
     * Used by NetworkCalls.getSavePlaces. Unlike getAllFavouriteDrivers, the customer id travels
     * inside the body.
     */
    @POST("api/v2/GetAllFavouritePlaces")
    Call<SavePlacesModel> getAllFavouritePlaces(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body SavePlacesModel savePlacesModel
    );

    /**
     * The only method that mixes a body with query parameters: pageIndex and pageSize are appended
     * to the URL for paging, while the rest travels in RideHistoryDTO. Both are primitive ints, so
     * they are sent on every call.
     */
    @POST("/api/v3/GetCustomerRidesHistory")
    Call<RideHistoryDTO> getCustomerRidesHistory(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideHistoryDTO rideHistoryDTO,
            @Query("pageIndex")int pageIndex,
            @Query("pageSize")int pageSize
    );


    /**
     * Sign-out sends the same session headers as the other calls, including the current token.
     */
    @POST("/api/v1/CustomerSignOut")
    Call<CustomerDTO> customerSignOut(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerDTO customerDTO
    );

    @POST("/api/v1/UpdateCustomerProfile")
    Call<UpdateCustomerDTO> updateCustomerProfile(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body UpdateCustomerDTO updateCustomerDTO
    );

    /**
     * Used by NetworkCalls.getPromotionData, with the customer id in the query string.
     */
    @POST("api/v7/GetReferralDiscountCode")
    Call<ReferralDiscountDTO> getReferalDiscountCode(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String CustomerId
    );

    /**
     * Request and response types differ: a PrepareCheckoutDTO goes out and a PrepareCheckoutDTO2
     * comes back.
     */
    @POST("api/v3/PrepareCheckout")
    Call<PrepareCheckoutDTO2> prepareCheckout(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body PrepareCheckoutDTO prepareCheckoutDTO
    );

    /**
     * Call<Void>: the outcome is read from the status code only.
     */
    @POST("api/v3/CheckPaymentResponse")
    Call<Void> checkPaymentResponse(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CheckPaymentDTO checkPaymentDTO
    );

    @POST("api/v2/SendChatNotification")
    Call<ChatNotificationDTO> sendChatNotification(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body ChatNotificationDTO chatNotificationDTO
    );

    /**
     * Saving and removing a card both return Call<String>, so the response body is converted to a
     * plain String rather than a DTO. The converter that does this is chosen where the Retrofit
     * instance is built.
     */
    @POST("api/v3/SaveCustomerCard")
    Call<String> saveCustomerCard(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerCardDTO customerCardDTO
    );


    @POST("api/v3/RemoveCustomerCard")
    Call<String> removeCustomerCard(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerCardDTO customerCardDTO
    );

    /**
     * Used by NetworkCalls.getCardsData, the second step of the payment chain.
     */
    @POST("api/v3/GetAllCustomerCards")
    Call<CustomerCardDTO> getAllCustomerCards(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Query("CustomerId") String CustomerId
    );






    /**
     * Used by NetworkCalls.GetCustomerWalletAmount, the first step of the payment chain; the
     * customer id rides inside the DTO body.
     */
    @POST("api/v2/GetCustomerWalletAmount")
    Call<CustomerWalletAmountDTO> customerWalletAmount(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerWalletAmountDTO customerWalletAmountDTO
    );

    /**
     * Delivery details and ride details are separate routes, both taking and returning RideDTO;
     * the ride route is at v9.
     */
    @POST("/api/delivery/v1/GetDeliveryDetails")
    Call<RideDTO> getRideDetailsDelivery(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    @POST("/api/v9/GetRideDetails")
    Call<RideDTO> getRideDetails(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    @POST("/api/v1/SaveCustomerfeedback")
    Call<RideDTO> customerFeedback(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body FeedbackDTO feedbackDTO
    );

    /**
     * The fare estimate round-trips an EstimateRateDTO: the request fields go out and the estimate
     * comes back in the same type.
     */
    @POST("/api/v6/EstimateFare")
    Call<EstimateRateDTO> estimateFare(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body EstimateRateDTO estimateRateDTO
    );

    @POST("api/v10/RequestForRide")
    Call<RideDTO> requestRide(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body RideDTO rideDTO
    );

    /**
     * A language change posts a CustomerModel and receives one back.
     */
    @POST("api/v6/UpdateCustomerLanaguage")
    Call<CustomerModel> updateCustomerLanguage(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body CustomerModel customerModel
    );

    /**
     * Sends an updated Firebase token with the session headers; verifyCustomerNumber also passes
     * one, as a path segment.
     */
    @POST("/api/v1/UpdateCustomerFireBaseToken")
    Call<UpdateFirebaseTokenDTO> updateFirebaseToken(
            @Header("UserType") int userType,
            @Header("token") String token,
            @Header("phone") String phone,
            @Body UpdateFirebaseTokenDTO updateFirebaseTokenDTO
    );



}
