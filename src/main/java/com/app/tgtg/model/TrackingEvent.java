/*
 * Lists the app's analytics events, each pairing a constant with the string sent to the tracker
 * and two flags, tracked and core. The first ten constants use the three-argument constructor with
 * both flags true, and every other constant uses the one-argument constructor, which marks it
 * tracked but not core. The fields are public and not final, so changing one at runtime changes it
 * for every user of that constant, because each enum constant exists only once.
 */
package com.app.tgtg.model;

/**
 * Enumeration that contains all available tracking events.
 */
public enum TrackingEvent {
    /**
     * The ten CORE_ constants are the only ones built with core set to true, so code that selects
     * on core gets exactly these ten.
     */
    CORE_HEARTBEAT("Core_Heartbeat", true, true),
    CORE_HEARTBEAT_REGISTERED_USER("Core_Heartbeat_Registered_User", true, true),
    CORE_LANDING_PRESENTED("Core_Landing_Presented", true, true),
    CORE_SIGNUP_COMPLETED("Core_Signup_Completed", true, true),
    CORE_LOGGED_IN("Core_Logged_In", true, true),
    CORE_SIGNUP_OPTIN_EMAIL_ACCEPTED("Core_Signup_Optin_Email_Accepted", true, true),
    CORE_AVAILABLE_PRODUCT_PRESENTED("Core_Available_Product_Presented", true, true),
    CORE_PURCHASE_STARTED("Core_Purchase_Started", true, true),
    CORE_PURCHASE_COMPLETED("Core_Purchase_Completed", true, true),
    CORE_PURCHASE_RATED("Core_Purchase_Rated", true, true),
    /**
     * From here on each constant passes only its tracking name, so it gets tracked true and core
     * false from the one-argument constructor.
     */
    TEMP_LANDING_PRESENTED("Temp_Landing_Presented"),
    TEMP_EMAIL_PRESENTED("Temp_Email_Presented"),
    TEMP_CONTINUE_WITH_FACEBOOK("Temp_Continue_With_Facebook"),
    TEMP_LOGIN_FACEBOOK_OR_PASSWORD_PRESENTED("Temp_Login_Facebook_Or_Password_Presented"),
    TEMP_SIGNUP_EMAIL_NAME_PRESENTED("Temp_Signup_Email_Name_Presented"),
    TEMP_SIGNUP_EMAIL_PASSWORD_PRESENTED("Temp_Signup_Email_Password_Presented"),
    TEMP_SIGNUP_EMAIL_TERMS_PRESENTED("Temp_Signup_Email_Terms_Presented"),
    TEMP_SIGNUP_EMAIL_COMPLETED("Temp_Signup_Email_Completed"),
    TEMP_SIGNUP_FACEBOOK_TERMS_PRESENTED("Temp_Signup_Facebook_Terms_Presented"),
    TEMP_SIGNUP_FACEBOOK_COMPLETED("Temp_Signup_Facebook_Completed"),
    TEMP_LOGIN_PASSWORD_PRESENTED("Temp_Login_Password_Presented"),
    TEMP_LOGIN_EMAIL_COMPLETED("Temp_Login_Email_Completed"),
    TEMP_LOGIN_FACEBOOK_COMPLETED("Temp_Login_Facebook_Completed"),
    TEMP_LOGIN_EMAIL_ONBAORDING_COMPLETE("Temp_Login_Email_Onboarding_Completed"),
    TEMP_LOGIN_FACEBOOK_ONBAORDING_COMPLETE("Temp_Login_Facebook_Onboarding_Completed"),
    TEMP_SIGNUP_EMAIL_ONBAORDING_COMPLETE("Temp_Signup_Email_Onboarding_Completed"),
    TEMP_SIGNUP_FACEBOOK_ONBAORDING_COMPLETE("Temp_Signup_Facebook_Onboarding_Completed"),
    TEMP_MARKETING_OPTIN_STARTED("Temp_Marketing_Optin_Started"),
    TEMP_MARKETING_OPTIN_DECLINED("Temp_Marketing_Optin_Declined"),
    TEMP_MARKETING_OPTIN_ACCEPTED("Temp_Marketing_Optin_Accepted"),
    TEMP_GPS_OPTIN_STARTED("Temp_GPS_Optin_Started"),
    TEMP_GPS_OPTIN_DECLINED("Temp_GPS_Optin_Declined"),
    TEMP_GPS_OPTIN_ACCEPTED("Temp_GPS_Optin_Accepted"),
    TEMP_GPS_OPTIN_NATIVE_ACCEPTED("Temp_GPS_Optin_Native_Accepted"),
    /**
     * Tracking names can contain hyphens and differ in case from the constant name, so callers
     * must send trackingName and not name() or toString().
     */
    TEMP_POST_PURCHASE_PHONE_OPTIN_STARTED("Temp_Post-Purchase_Phone_Optin_Started"),
    TEMP_POST_PURCHASE_PHONE_OPTIN_COMPLETED("Temp_Post-Purchase_Phone_Optin_Completed"),
    TEMP_POST_PURCHASE_RECEIPT_EMAIL_OPTIN_STARTED("Temp_Post-Purchase_Receipt-Email_Optin_Started"),
    TEMP_POST_PURCHASE_RECEIPT_EMAIL_OPTIN_COMPLETED("Temp_Post-Purchase_Receipt-Email_Optin_Completed"),
    TEMP_POST_PURCHASE_PUSH_OPTIN_STARTED("Temp_Post-Purchase_Push_Optin_Started"),
    TEMP_POST_PURCHASE_PUSH_OPTIN_COMPLETED("Temp_Post-Purchase_Push_Optin_Completed"),
    TEMP_POST_PURCHASE_STORE_CARD_STARTED("Temp_Post-Purchase_Store_Card_Started"),
    TEMP_POST_PURCHASE_STORE_CARD_COMPLETED("Temp_Post-Purchase_Store_Card_Completed"),
    TEMP_CHECKOUT_PRESENTED_WITH_SUBSCRIPTION("Temp_Checkout_Presented_With_Subscription"),
    TEMP_CHECKOUT_PRESENTED_WITHOUT_SUBSCRIPTION("Temp_Checkout_Presented_Without_Subscription"),
    TEMP_PAY_WITH_SUBSCRIPTION("Temp_Pay_With_Subscription"),
    TEMP_ANOTHER_PAYMENT_METHOD_PRESENTED("Temp_Another_Payment_Method_Presented"),
    TEMP_PAYMENT_METHODS_PRESENTED("Temp_Payment_Methods_Presented"),
    TEMP_PAY_WITH_PRESELECTED("Temp_Pay_With_Preselected"),
    TEMP_ANOTHER_PAYMENT_METHOD_CHOSEN("Temp_Another_Payment_Method_Chosen"),
    TEMP_PAYMENT_METHODS_CHOSEN("Temp_Payment_Methods_Chosen"),
    TEMP_SUBSCRIPTION_PAYMENT_COMPLETED("Temp_Subscription_Payment_Completed"),
    TEMP_ANOTHER_PAYMENT_METHOD_PAYMENT_COMPLETED("Temp_Another_Payment_Method_Payment_Completed"),
    TEMP_PAYMENT_COMPLETED("Temp_Payment_Completed"),
    /**
     * The tracking name holds a word the constant name lacks
     * (Pay_With_Preselected_Payment_Completed), another case where name() and trackingName differ.
     */
    TEMP_PAY_WITH_PRESELECTED_COMPLETED("Temp_Pay_With_Preselected_Payment_Completed"),
    /**
     * Despite the Debug prefix, this constant gets the same flags as the TEMP_ events: tracked,
     * not core.
     */
    DEBUG_ANDROID_LOCATION_UNAVAILABLE("Debug_Android_Location_Unavailable"),
    TEMP_LOCATIONPICKER_ONBOARDING_PRESENTED("Temp_Locationpicker_Onboarding_Presented"),
    TEMP_LOCATIONPICKER_ONBOARDING_GPS_CHOSEN("Temp_Locationpicker_Onboarding_GPS_Chosen"),
    TEMP_LOCATIONPICKER_ONBOARDING_SEARCH_CHOSEN("Temp_Locationpicker_Onboarding_Search_Chosen"),
    TEMP_LOCATIONPICKER_ONBOARDING_PINDROP_CHOSEN("Temp_Locationpicker_Onboarding_Pindrop_Chosen"),
    TEMP_LOCATIONPICKER_PRESENTED("Temp_Locationpicker_Presented"),
    TEMP_LOCATIONPICKER_GPS_CHOSEN("Temp_Locationpicker_GPS_Chosen"),
    TEMP_LOCATIONPICKER_SEARCH_CHOSEN("Temp_Locationpicker_Search_Chosen"),
    TEMP_LOCATIONPICKER_PINDROP_CHOSEN("Temp_Locationpicker_Pindrop_Chosen"),
    TEMP_LOCATIONPICKER_CLOSED("Temp_Locationpicker_Closed");


    /**
     * The value that identifies the event in the tracker.
     */
    public String trackingName;


    /**
     * Enable/Disable event on the tracker
     */
    public boolean tracked;


    /**
     * Indicate if tracking event is core.
     */
    public boolean core;


    /**
     * Private constructor.
     *
     * @param trackingName the name of the event.
     * @param tracked      whether the event is tracked
     * @param isCore       tracking core
     */
    TrackingEvent(String trackingName, boolean tracked, boolean isCore) {
        // The core events use this constructor. It is the only way to create a constant with
        // tracked set to false, because the other constructor always sets it to true.
        this.trackingName = trackingName;
        this.tracked = tracked;
        this.core = isCore;
    }


    /**
     * Tracked, non-core event.
     *
     * @param trackingName the name of the event.
     */
    TrackingEvent(String trackingName) {
        // Fixed defaults: every constant built through this constructor is tracked and not core.
        this.trackingName = trackingName;
        this.tracked = true;
        this.core = false;
    }
}
