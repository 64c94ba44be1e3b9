/*
 * Signup model that reads and writes the in-progress entry user held by EntryUserManager. It also
 * issues the Retrofit calls for the email check, password reset and newsletter setting. Each call
 * is enqueued asynchronously and passes the raw Response or Throwable to the given listener.
 * Retrofit reports HTTP error statuses through onResponse as well, so listeners must check the
 * status themselves.
 */
package com.app.tgtg.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.data.TooGoodToGoApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataModelSignup {

    /**
     * Marked nullable but dereferenced without checks, so EntryUserManager.getInstance() must
     * return an instance. Most methods also require a current entry user. Only setOnboardingPath and
     * getOnboardingPath tolerate a missing one.
     */
    @Nullable
    private EntryUserManager userManager;

    /**
     * Assigned in the constructor; none of the methods shown here use it.
     */
    @NonNull
    private EventTrackingManager eventTracker;

    public DataModelSignup() {
        this.userManager = EntryUserManager.getInstance();
        this.eventTracker = EventTrackingManager.getInstance();
    }

    /**
     * Sends the email already stored on the entry user, so setEmail must come first. Otherwise the
     * current stored value, possibly null, is what gets checked.
     */
    public void checkEmail(@NonNull final BaseModel.onEmailCheckResultListener listener) {
        String email = userManager.getEntryUser().getEmail();
        TooGoodToGoApi.getInstance().getService().checkLoginEmail(email).enqueue(new Callback<EmailCheckResult>() {
            @Override
            public void onResponse(Call<EmailCheckResult> call, Response<EmailCheckResult> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<EmailCheckResult> call, Throwable t) {
                listener.onFailure(t);
            }
        });

    }

    /**
     * localTime goes to the server unchanged alongside the stored entry-user email.
     */
    public void requestPasswordReset(@NonNull final String localTime, @NonNull final BaseModel.onPostResultListener listener) {
        String email = userManager.getEntryUser().getEmail();
        TooGoodToGoApi.getInstance().getService().forgotPassword(email, localTime).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }

    /**
     * Uses the logged-in user's data, not the entry user. It returns without calling the listener
     * when there is no user data or the id is empty, so a caller waiting on the listener gets no
     * callback in that case.
     */
    public void subscribeNewsletter(@NonNull final BaseModel.onPostResultListener listener) {
        final UserData userData = UserDataManager.getInstance().getUserData();
        String userId = "";
        String accessToken = "";
        String newsletter = "0";
        if (userData == null || userData.getUserId().isEmpty()) {
            return;
        }
        userId = userData.getUserId();
        accessToken = userData.getUserToken();
        // The boolean flag goes out as a string: true sends "newsletter"="1" and false sends "0".
        // The defaults set above are always overwritten before this point.
        newsletter = userData.isNewsletter() ? "1" : "0";

        TooGoodToGoApi.getInstance().getService().updateUserSetting(userId, accessToken, "newsletter", newsletter).enqueue(new Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                listener.onResponse(response);
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable t) {
                listener.onFailure(t);
            }
        });
    }

    /**
     * Sets the entry type on the manager itself, while setEntryType sets it on the entry user; the
     * two are separate values.
     */
    public void recordEntryType(int entryType) {
        userManager.setEntryType(entryType);
    }

    public void setPhoneNumber(String phoneNumber) {
        userManager.getEntryUser().setPhoneNumber(phoneNumber);
    }

    public void setEmail(String email) {
        userManager.getEntryUser().setEmail(email);
    }

    public void setFacebookToken(String token) {
        userManager.getEntryUser().setFacebookToken(token);
    }

    @Nullable
    public String getName() {
        return userManager.getEntryUser().getName();
    }

    @Nullable
    public String getEmail() {
        return userManager.getEntryUser().getEmail();
    }

    public void setEntryType(int entryType) {
        userManager.getEntryUser().setEntryType(entryType);
    }

    public int getEntryType() {
        return userManager.getEntryUser().getEntryType();
    }

    public void setFirstName(String firstName) {
        userManager.getEntryUser().setFirstName(firstName);
    }

    @Nullable
    public String getLastName() {
        return userManager.getEntryUser().getLastName();
    }

    public void setLastName(String lastName) {
        userManager.getEntryUser().setLastName(lastName);
    }

    public void setPassword(String password) {
        userManager.getEntryUser().setPassword(password);
    }

    /**
     * Stores only the ISO string. Passing UK stores GB, and a null country throws
     * NullPointerException.
     */
    public void setCountry(Country country) {
        userManager.getEntryUser().setCountry(country.iso);
    }

    public void clear() {
        userManager.clear();
    }

    /**
     * Goes through fromCode on the country's iso, so GB and UK both resolve to GB's link and an
     * unknown iso gives DEFAULT's link.
     */
    @NonNull
    public String getPrivacyPolicyUrl(Country country) {
        return Country.fromCode(country.iso).privacyPolicyUrl;
    }

    @NonNull
    public String getTermsUrl(Country country) {
        return Country.fromCode(country.iso).termsAndConditionsUrl;
    }

    @NonNull
    public Country[] getCountries() {
        return Country.getSupportedCountries();
    }

    /**
     * Unlike the other setters, this one silently does nothing when there is no entry user.
     */
    public void setOnboardingPath(final int onboardingPath) {
        if(userManager.getEntryUser() != null) userManager.getEntryUser().setOnboardingPath(onboardingPath);
    }

    /**
     * Returns 0 when no entry user exists, so 0 is also what an unset flow reads.
     */
    public int getOnboardingPath() {
        return userManager.getEntryUser() == null? 0 : userManager.getEntryUser().getOnboardingPath();
    }
}
