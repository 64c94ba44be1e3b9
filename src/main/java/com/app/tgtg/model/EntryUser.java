/*
 * Plain holder for the entry data, made Parcelable so EntryUserManager can put it in a Bundle and
 * get it back after the activity is recreated. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them: seven strings, then entryType, then onboardingPath. Unset
 * ints stay 0, which matches neither EMAIL nor FACEBOOK.
 */
package com.app.tgtg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user being signed up or logged in, as the entry screens fill it in.
 */
public class EntryUser implements Parcelable {

    /** How the user entered, kept as the entry type (EntryUserManager.setEntryType). */
    public static final int EMAIL = 1;
    public static final int FACEBOOK = 2;

    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String country;
    private String facebookToken;
    /**
     * 0 until setEntryType is called.
     */
    private int entryType;
    // The onboarding path (1-4) the home screen is opened with.
    private int onboardingPath;

    /**
     * Bundle.getParcelable rebuilds the object through this field, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<EntryUser> CREATOR = new Creator<EntryUser>() {
        @Override
        public EntryUser createFromParcel(Parcel in) {
            return new EntryUser(in);
        }

        @Override
        public EntryUser[] newArray(int size) {
            return new EntryUser[size];
        }
    };

    public EntryUser() {
    }

    /**
     * Must mirror writeToParcel field by field; adding, removing or reordering a field on only one
     * side shifts every later read onto the wrong value.
     */
    protected EntryUser(Parcel in) {
        email = in.readString();
        password = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        phoneNumber = in.readString();
        country = in.readString();
        facebookToken = in.readString();
        entryType = in.readInt();
        onboardingPath = in.readInt();
    }

    /**
     * Strings may be null here; writeString and readString carry a null through the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeString(country);
        dest.writeString(facebookToken);
        dest.writeInt(entryType);
        dest.writeInt(onboardingPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The display name: the first name, and the last name when there is one.
     */
    public String getName() {
        // Trace: first "A" with last null or empty gives "A"; first null with last "B" gives "B";
        // both set gives "A B". When both are null the result is null.
        if (lastName == null || lastName.isEmpty()) {
            return firstName;
        }
        return firstName == null ? lastName : firstName + " " + lastName;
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

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    public int getEntryType() {
        return entryType;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public int getOnboardingPath() {
        return onboardingPath;
    }

    public void setOnboardingPath(int onboardingPath) {
        this.onboardingPath = onboardingPath;
    }
}
