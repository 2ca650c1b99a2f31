/*
 * Gson binding for a driver record in ride history: each field is filled from the JSON key named
 * in its @SerializedName, and the accessors only read or replace the stored value. Keys are
 * matched exactly, so capitalised keys such as "FirstName" and lower-case ones such as
 * "driverLocation" must match the server's JSON as written. Any absent key leaves its field null,
 * including the Boolean flags.
 */
package com.renvarel.hustle.Models.RideHistoryModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Driver {

    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("EmailAddress")
    @Expose
    private String emailAddress;
    /**
     * HomeAddress and the other Object-typed fields below take whatever JSON arrives. With Gson's
     * default object handling, a JSON object becomes a map, an array becomes a list and a number
     * becomes a Double, so callers must check the runtime type before casting.
     */
    @SerializedName("HomeAddress")
    @Expose
    private Object homeAddress;
    @SerializedName("Country")
    @Expose
    private Object country;
    /**
     * The date and time arrive as an unparsed String, and nothing here converts or validates their
     * format.
     */
    @SerializedName("DateTime")
    @Expose
    private String dateTime;
    /**
     * This is a boxed Boolean, so a missing or null "VerifyCode" stays null, and unboxing it in an
     * if test throws NullPointerException.
     */
    @SerializedName("VerifyCode")
    @Expose
    private Boolean verifyCode;
    @SerializedName("VerifyPhone")
    @Expose
    private Boolean verifyPhone;
    @SerializedName("ActiveUser")
    @Expose
    private Boolean activeUser;
    @SerializedName("Password")
    @Expose
    private Object password;
    @SerializedName("Image")
    @Expose
    private Object image;
    @SerializedName("FireBaseToken")
    @Expose
    private Object fireBaseToken;
    /**
     * From here on the keys are lower-case, as in "ratings", and must match exactly; Gson will not
     * map "Ratings" to this field.
     */
    @SerializedName("ratings")
    @Expose
    private Object ratings;
    @SerializedName("driverLocation")
    @Expose
    private Object driverLocation;
    @SerializedName("driverVehicle")
    @Expose
    private Object driverVehicle;
    @SerializedName("status")
    @Expose
    private Object status;
    /**
     * CompletedRides is also untyped, so under Gson's defaults a JSON count of 12 comes back as
     * the Double 12.0, not an Integer.
     */
    @SerializedName("CompletedRides")
    @Expose
    private Object completedRides;
    @SerializedName("driverWallet")
    @Expose
    private Object driverWallet;
    /**
     * Gson matches on the serialized name "driverLiscence", so changing that key string would stop
     * this field from binding.
     */
    @SerializedName("driverLiscence")
    @Expose
    private Object driverLiscence;
    @SerializedName("stats")
    @Expose
    private Object stats;
    @SerializedName("rideTypeCategory")
    @Expose
    private Object rideTypeCategory;
    /**
     * This value is stored under the JSON key "isFavourite" but exposed as getFavourite and
     * setFavourite, so the accessor names differ from the key.
     */
    @SerializedName("isFavourite")
    @Expose
    private Boolean isFavourite;

    /**
     * Returns the boxed value, which is null when the server omitted "isFavourite".
     */
    public Boolean getFavourite() {
        return isFavourite;
    }

    public void setFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public Object getHomeAddress() {
        return homeAddress;
    }

    public void setHomeAddress(Object homeAddress) {
        this.homeAddress = homeAddress;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public Boolean getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(Boolean verifyCode) {
        this.verifyCode = verifyCode;
    }

    public Boolean getVerifyPhone() {
        return verifyPhone;
    }

    public void setVerifyPhone(Boolean verifyPhone) {
        this.verifyPhone = verifyPhone;
    }

    public Boolean getActiveUser() {
        return activeUser;
    }

    public void setActiveUser(Boolean activeUser) {
        this.activeUser = activeUser;
    }

    public Object getPassword() {
        return password;
    }

    public void setPassword(Object password) {
        this.password = password;
    }

    public Object getImage() {
        return image;
    }

    public void setImage(Object image) {
        this.image = image;
    }

    public Object getFireBaseToken() {
        return fireBaseToken;
    }

    public void setFireBaseToken(Object fireBaseToken) {
        this.fireBaseToken = fireBaseToken;
    }

    public Object getRatings() {
        return ratings;
    }

    public void setRatings(Object ratings) {
        this.ratings = ratings;
    }

    public Object getDriverLocation() {
        return driverLocation;
    }

    public void setDriverLocation(Object driverLocation) {
        this.driverLocation = driverLocation;
    }

    public Object getDriverVehicle() {
        return driverVehicle;
    }

    public void setDriverVehicle(Object driverVehicle) {
        this.driverVehicle = driverVehicle;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getCompletedRides() {
        return completedRides;
    }

    public void setCompletedRides(Object completedRides) {
        this.completedRides = completedRides;
    }

    public Object getDriverWallet() {
        return driverWallet;
    }

    public void setDriverWallet(Object driverWallet) {
        this.driverWallet = driverWallet;
    }

    public Object getDriverLiscence() {
        return driverLiscence;
    }

    public void setDriverLiscence(Object driverLiscence) {
        this.driverLiscence = driverLiscence;
    }

    public Object getStats() {
        return stats;
    }

    public void setStats(Object stats) {
        this.stats = stats;
    }

    public Object getRideTypeCategory() {
        return rideTypeCategory;
    }

    public void setRideTypeCategory(Object rideTypeCategory) {
        this.rideTypeCategory = rideTypeCategory;
    }

}
