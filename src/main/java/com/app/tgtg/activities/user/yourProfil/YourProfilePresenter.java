/*
 * Drives the profile screen. start fills the form from the stored UserData, and saveProfile
 * validates the fields in order and sends them through DataModelYourProfile. confirmEmail gates
 * the data-export and delete dialogs behind a matching email. Server replies are routed to
 * snackbars or messages on the view, and after a successful save the response becomes the stored
 * user data. Each method reads the user afresh from UserDataManager rather than keeping a copy.
 */
package com.app.tgtg.activities.user.yourProfil;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.DataModelYourProfile;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import retrofit2.Response;

public class YourProfilePresenter implements YourProfileContract.Presenter {

    private final YourProfileContract.View view;
    private DataModelYourProfile dataModel;

    public YourProfilePresenter(YourProfileContract.View view, DataModelYourProfile dataModel) {
        this.view = view;
        this.dataModel = dataModel;
    }

    @Override
    public void start() {
        loadProfile();
    }

    /**
     * Sets title, name and email, then the phone prefix, number, country and country list, all
     * from the current UserData.
     */
    public void loadProfile() {
        UserData userData = UserDataManager.getInstance().getUserData();
        view.setTitle(R.string.txt_your_profile);
        view.setName(userData.getDisplayName());
        view.setEmail(userData.getEmail());

        // when the user has no mobile number use the country's default prefix
        if (userData.getMobile().equals("") || userData.getMobile().isEmpty()) {
            view.setPhonePrefix("+" + String.valueOf(Country.fromCode(userData.getCountry()).phonePrefix));
        } else {
            view.setPhonePrefix(userData.getDialCodeOrDefault());
        }

        // load mobile number
        view.setPhoneNumber(userData.getMobile());

        // Set the user's country when it is supported
        if (Country.isSupported(userData.getCountry())) {
            Country country = Country.fromCode(userData.getCountry());
            view.setCountry(country.nameResId);
            view.setSelectedCountry(country);
        }

        // Load the supported countries
        loadCountries();
    }

    @Override
    public void saveProfile(String displayName, String email, String dialCode, String phoneNumber, Country country) {
        UserData userData = UserDataManager.getInstance().getUserData();

        // Get the region code from the dial code (if possible)
        String countryCode = dialCode;

        try {
            // For "+44", the digits give 44, and PhoneNumberUtil maps that to region "GB". "ZZ" is
            // its unknown-region code, so the fallback stays. A non-numeric or empty dial code
            // throws, the exception is caught, and countryCode keeps the raw value.
            int code = Integer.parseInt(dialCode.replace("+", ""));

            String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(code);
            if (!region.equals("ZZ")) {
                countryCode = region;
            }
        } catch (Exception ignored) {
        }

        // All field must pass validations
        if (!validateRequired(displayName)) return;
        if (!validateEmail(email)) return;
        if (!validatePhone(phoneNumber, countryCode)) return;
        if (!validateCountry(country)) return;

        // Submit the data to the api and wait for changes
        dataModel.updateProfile(new BaseModel.onUseDataResultListener() {
            @Override
            public void onResponse(Response<UserData> response) {
                // A non-2xx reply or an empty body is treated as a server-side problem.
                if (!response.isSuccessful() || response.body() == null) {
                    view.showErrorSnackbar(R.string.txt_error_servers_are_busy);
                } else if (response.body().getStatusCode() == 1) {
                    view.showSuccessSnackbar(R.string.txt_snack_profil_updated);
                    view.onProfileSaved();

                    // Update new values inside the UserDataManager
                    UserDataManager.getInstance().updateUserData(response.body());
                } else {
                    view.showErrorMessage(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                view.showErrorSnackbar(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        }, userData.getUserId(), userData.getUserToken(), displayName, email, countryCode, dialCode, phoneNumber, country.iso);

    }

    @Override
    public void onSaveClicked() {
        view.hideKeyboard();
    }

    @Override
    public void showSendDataDialog() {
        UserData userData = UserDataManager.getInstance().getUserData();
        // The "SEND_MY_DATA" type returns through confirmEmail, where any type other than
        // "DELETE_USER" starts the export.
        view.showActionDialog("SEND_MY_DATA", userData.getEmail(), R.string.txt_profil_toolbar_send_data_title,
                R.string.txt_profil_send_data_title, R.string.txt_profil_send_data_description,
                R.string.txt_profil_popup_send_data_btn_yes, R.string.txt_profil_popup_send_data_btn_cancel);
    }

    @Override
    public void showDeleteDialog() {
        UserData userData = UserDataManager.getInstance().getUserData();
        view.showActionDialog("DELETE_USER", userData.getEmail(), R.string.txt_profil_toolbar_delete_user_title,
                R.string.txt_profil_delete_user_title, R.string.txt_profil_popup_delete_user_description,
                R.string.txt_profil_popup_delete_user_btn_yes, R.string.txt_profil_popup_delete_user_btn_cancel);
    }

    @Override
    public void resetCountry() {
        // Clears the error first, then shows the country remembered by the view again, if there is
        // one.
        view.setCountryError(false);

        // Restore the previously selected country
        Country backupCountry = view.getSelectedCountry();
        if (backupCountry != null) {
            view.setCountry(backupCountry.nameResId);
        }
    }

    /**
     * The name is trimmed before the check, so "   " fails like an empty name. On success the
     * error mark is cleared.
     */
    public boolean validateRequired(String displayName) {
        if (displayName.trim().isEmpty()) {
            view.showNameError(R.string.txt_required);
            return false;
        }

        view.setNameError(false);
        return true;
    }

    /**
     * The entered email is checked only when the stored user has a non-empty email. With a stored
     * empty email, even "abc" passes. With a stored email, an empty entry fails.
     */
    public boolean validateEmail(String email) {

        // Only validate the email when the user has one
        if (!UserDataManager.getInstance().getUserData().getEmail().isEmpty()
                && (email.isEmpty() || Util.isInvalidEmail(email))) {
            view.showEmailError(R.string.txt_err_valid_email);
            return false;
        }

        view.setEmailError(false);
        return true;
    }

    /**
     * country is the region code from saveProfile, or the raw dial code when none was found. An
     * empty number skips the check and also leaves any earlier phone error in place.
     */
    public boolean validatePhone(String phoneNumber, String country) {
        if (phoneNumber.isEmpty()) {
            // An empty phone number is allowed
            return true;
        }

        if (Util.isInvalidPhoneNumber(phoneNumber, country)) {
            view.showPhoneNumberError(R.string.txt_please_provide_valid_phonenumber);
            return false;
        }

        view.setPhoneNumberError(false);
        return true;
    }

    /**
     * Rejects both a missing country and one whose iso code is not in the supported set.
     */
    public boolean validateCountry(Country country) {
        if (country == null || !Country.isSupported(country.iso)) {
            view.showCountryError(R.string.txt_please_select_your_country);
            return false;
        }

        view.setCountryError(false);
        return true;
    }

    public void loadCountries() {
        view.setCountries(Country.getSupportedCountries());
    }

    @Override
    public void confirmEmail(String type, String email) {
        if (email.length() == 0) {
            view.showValidationError(R.string.txt_err_email);
        } else {
            // check if email matches with login users email address
            UserData userData = UserDataManager.getInstance().getUserData();
            if (email.trim().equalsIgnoreCase(userData.getEmail())) {
                if (type.equals("DELETE_USER")) {
                    view.showConfirmDialog(R.string.txt_are_you_sure,
                            R.string.txt_profil_alert_description,
                            R.string.txt_yes, R.string.txt_no);

                } else {
                    view.showProgress();
                    exportUserData();
                }
            } else {
                view.showValidationError(R.string.txt_profil_email_dont_match);
            }
        }
    }

    /**
     * Only a successful response with a body reaches the view. A 401 status in the body first
     * reports the expired session, and the server's message is still shown afterwards.
     */
    public void exportUserData() {
        UserData userData = UserDataManager.getInstance().getUserData();
        dataModel.exportUser(userData, new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().statusCode == 401) { // if user session expired
                        view.onSessionExpired();
                    }
                    view.showMessage(response.body().msg);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                view.showErrorSnackbar(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

    @Override
    public void deleteUser() {
        UserData userData = UserDataManager.getInstance().getUserData();
        dataModel.deleteUser(userData, new BaseModel.onPostResultListener() {
            @Override
            public void onResponse(Response<PostResult> response) {

            }

            @Override
            public void onFailure(Throwable t) {
                view.showErrorSnackbar(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
            }
        });
    }

}
