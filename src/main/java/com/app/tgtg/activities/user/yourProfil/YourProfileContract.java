/*
 * Defines the profile screen's view and presenter roles. The presenter fills the form, validates
 * input and reports results through the view. The view shows errors and dialogs and remembers the
 * selected country. The int parameters are Android string resource ids.
 */
package com.app.tgtg.activities.user.yourProfil;

import com.app.tgtg.Base.BasePresenter;
import com.app.tgtg.Base.BaseView;
import com.app.tgtg.model.Country;

public interface YourProfileContract {

    interface View extends BaseView<Presenter> {
        void onProfileSaved();
        void hideKeyboard();

        void showProgress();

        void setTitle(int titleResourceId);

        void setName(String newName);

        void setEmail(String newEmail);

        /**
         * Each show*Error takes a message resource and marks the field; the matching
         * set*Error(false) is how the presenter clears that mark after a check passes.
         */
        void showEmailError(int errorId);

        void setEmailError(boolean errorEnabled);

        void showNameError(int errorId);

        void setNameError(boolean errorEnabled);

        /**
         * All four arguments are string resource ids, for example the yes/no pair used before
         * deleting a user.
         */
        void showConfirmDialog(int title, int message, int positiveButton, int negativeButton);

        void setPhonePrefix(String newPrefix);
        void showPhoneNumberError(int errorId);

        void setPhoneNumberError(boolean errorEnabled);

        void setPhoneNumber(String newPhoneNumber);

        void showCountryError(int errorId);

        void setCountryError(boolean errorEnabled);

        void setCountry(int countryResourcesId);

        void setCountries(Country[] countries);

        void showSuccessSnackbar(int stringResourceId);

        void showErrorSnackbar(int stringResourceId);

        void showValidationError(int message);

        void showMessage(String description);
        void showErrorMessage(String message);

        void onSessionExpired();

        /**
         * The type is "SEND_MY_DATA" or "DELETE_USER" when the presenter calls this, and it comes
         * back to confirmEmail with the email the user typed.
         */
        void showActionDialog(String type, String email, int toolbarTitle, int title, int description, int positiveButton, int negativeButton);

        /**
         * The selected country lives in the view; resetCountry reads it back to restore the
         * country field.
         */
        void setSelectedCountry(Country country);
        Country getSelectedCountry();
    }

    interface Presenter extends BasePresenter {
        void onSaveClicked();

        void showSendDataDialog();

        void showDeleteDialog();

        void resetCountry();

        void deleteUser();

        void confirmEmail(String action, String email);

        void saveProfile(String name, String email, String prefix, String phoneNumber, Country selectedCountry);
    }
}
