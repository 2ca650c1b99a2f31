/*
 * Carries one customer's profile: identity and contact fields, verification and active flags, and
 * links to related records such as a wallet, emergency contacts, referral data, a location, promo
 * codes and a saved card. It has no logic of its own; each value is stored and returned as given
 * through a getter and setter pair. The two filled constructors set only the profile fields, so
 * every linked record stays null until its setter is called.
 */
package com.renvarel.hustle.Models;

import com.renvarel.hustle.Retrofit.ApiModels.CustomerCardDTO;

import java.util.List;

public class CustomerModel
{

    String Id;
    String FirstName;
    String LastName;
    String EmailAddress;
    String PhoneNumber;
    /**
     * VerifyCode, VerifyPhone and ActiveUser are Boolean wrappers, so they can be null; assigning
     * one of them to a primitive boolean unboxes it and throws NullPointerException when it was
     * never set.
     */
    Boolean VerifyCode;
    Boolean VerifyPhone;
    Boolean ActiveUser;
    String Image;
    /**
     * DateTime is kept as a String; no parsing or format check is done here.
     */
    String DateTime;
    String FireBaseToken;
    WalletModel customerWallet;
    /**
     * emergencyNumber holds a single contact while lstCustomerEmergencyNumbers holds a list; they
     * are independent fields, and setting one does not change the other.
     */
    EmergencyModel emergencyNumber;
    List<EmergencyModel> lstCustomerEmergencyNumbers;
    String referralCode;
    ReferralCustomerModel referralCustomer;
    String defaultLanguage;
    ReferralDiscount referralDiscount;
    LocationModel customerLocation;
    /**
     * lstCustomerPromoCodes and appliedPromoCode are separate fields: setting the applied code
     * does not add it to the list or check that it is in it.
     */
    List<CustomerPromoCodes> lstCustomerPromoCodes;
    CustomerPromoCodes appliedPromoCode;
    CustomerCardDTO customerCard;


    public CustomerPromoCodes getAppliedPromoCode() {
        return appliedPromoCode;
    }

    public void setAppliedPromoCode(CustomerPromoCodes appliedPromoCode) {
        this.appliedPromoCode = appliedPromoCode;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list are
     * seen by this object; null until set.
     */
    public List<CustomerPromoCodes> getLstCustomerPromoCodes() {
        return lstCustomerPromoCodes;
    }

    public void setLstCustomerPromoCodes(List<CustomerPromoCodes> lstCustomerPromoCodes) {
        this.lstCustomerPromoCodes = lstCustomerPromoCodes;
    }

    public LocationModel getCustomerLocation() {
        return customerLocation;
    }

    public void setCustomerLocation(LocationModel customerLocation) {
        this.customerLocation = customerLocation;
    }

    public ReferralDiscount getReferralDiscount() {
        return referralDiscount;
    }

    public void setReferralDiscount(ReferralDiscount referralDiscount) {
        this.referralDiscount = referralDiscount;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }






    public ReferralCustomerModel getReferralCustomer() {
        return referralCustomer;
    }

    public void setReferralCustomer(ReferralCustomerModel referralCustomer) {
        this.referralCustomer = referralCustomer;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    /**
     * Like the promo code list, this returns the stored list reference, which is null until
     * setLstCustomerEmergencyNumbers is called.
     */
    public List<EmergencyModel> getLstCustomerEmergencyNumbers() {
        return lstCustomerEmergencyNumbers;
    }

    public void setLstCustomerEmergencyNumbers(List<EmergencyModel> lstCustomerEmergencyNumbers) {
        this.lstCustomerEmergencyNumbers = lstCustomerEmergencyNumbers;
    }

    public EmergencyModel getEmergencyNumber() {
        return emergencyNumber;
    }

    public void setEmergencyNumber(EmergencyModel emergencyNumber) {
        this.emergencyNumber = emergencyNumber;
    }


    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public WalletModel getCustomerWallet() {
        return customerWallet;
    }

    public void setCustomerWallet(WalletModel customerWallet) {
        this.customerWallet = customerWallet;
    }

    /**
     * Eleven-argument form: the same as the ten-argument one plus the FireBaseToken.
     */
    public CustomerModel(String id, String firstName, String lastName, String emailAddress, String phoneNumber, Boolean verifyCode, Boolean verifyPhone, Boolean activeUser, String image, String dateTime, String fireBaseToken) {
        Id = id;
        FirstName = firstName;
        LastName = lastName;
        EmailAddress = emailAddress;
        PhoneNumber = phoneNumber;
        VerifyCode = verifyCode;
        VerifyPhone = verifyPhone;
        ActiveUser = activeUser;
        Image = image;
        DateTime = dateTime;
        FireBaseToken = fireBaseToken;
    }

    /**
     * Leaves FireBaseToken null; it can be filled later with setFireBaseToken.
     */
    public CustomerModel(String id, String firstName, String lastName, String emailAddress, String phoneNumber, Boolean verifyCode, Boolean verifyPhone, Boolean activeUser, String image, String dateTime) {
        Id = id;
        FirstName = firstName;
        LastName = lastName;
        EmailAddress = emailAddress;
        PhoneNumber = phoneNumber;
        VerifyCode = verifyCode;
        VerifyPhone = verifyPhone;
        ActiveUser = activeUser;
        Image = image;
        DateTime = dateTime;
    }

    /**
     * Leaves every field null, so callers fill the object entirely through the setters.
     */
    public CustomerModel()
    {
    }

    public String getDateTime() {
        return DateTime;
    }

    public void setDateTime(String dateTime) {
        DateTime = dateTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getEmailAddress() {
        return EmailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        EmailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    /**
     * Returns the Boolean wrapper as stored; null means the value was never set.
     */
    public Boolean getVerifyCode() {
        return VerifyCode;
    }

    public void setVerifyCode(Boolean verifyCode) {
        VerifyCode = verifyCode;
    }

    public Boolean getVerifyPhone() {
        return VerifyPhone;
    }

    public void setVerifyPhone(Boolean verifyPhone) {
        VerifyPhone = verifyPhone;
    }

    public Boolean getActiveUser() {
        return ActiveUser;
    }

    public void setActiveUser(Boolean activeUser) {
        ActiveUser = activeUser;
    }

    public String getFireBaseToken() {
        return FireBaseToken;
    }

    public void setFireBaseToken(String fireBaseToken) {
        FireBaseToken = fireBaseToken;
    }

    public CustomerCardDTO getCustomerCard() {
        return customerCard;
    }

    public void setCustomerCard(CustomerCardDTO customerCard) {
        this.customerCard = customerCard;
    }
}
