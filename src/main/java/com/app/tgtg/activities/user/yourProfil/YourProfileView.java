/*
 * Shows and edits the user's profile in an inflated form driven by a YourProfileContract
 * presenter. The presenter fills the fields and error states through the setters. The country list
 * comes in through setCountries, and the selected country is kept here and handed back on save.
 * The send-data and delete flows go through the presenter, which opens the e-mail dialog and the
 * delete confirmation through this view. setPresenter must run before any tap, and the context
 * must be an Activity for the cast and the dialogs.
 */
package com.app.tgtg.activities.user.yourProfil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The profile form: name, e-mail, phone prefix and number, and a country picked from a list. Save
 * hands the fields to the presenter; "send my data" and "delete account" open confirmation
 * dialogs that ask for the e-mail again. The context must be the hosting Activity.
 */
public class YourProfileView extends FrameLayout implements YourProfileContract.View {

    private final Activity activity;
    private final Toolbar toolbar;
    private final EditText etName;
    private final EditText etEmail;
    private final EditText etPhonePrefix;
    private final EditText etPhoneNumber;
    private final EditText etCountryText;
    private final TextInputLayout inputLayoutName;
    private final TextInputLayout inputLayoutEmail;
    private final TextInputLayout inputLayoutPhoneNumber;
    private final TextInputLayout inputCountryText;
    private final TGTGLoadingView loadingAnimation;

    private YourProfileContract.Presenter presenter;
    /**
     * Starts empty, so the country picker shows an empty list until setCountries is called.
     */
    private Country[] countries = new Country[0];
    /**
     * Null until a country is picked or set by the presenter; it is passed to saveProfile as it
     * stands.
     */
    private Country selectedCountry;

    public YourProfileView(Context context) {
        super(context);
        activity = (Activity) context;
        inflate(context, R.layout.your_profile_view, this);
        toolbar = findViewById(R.id.toolbar);
        etName = findViewById(R.id.etName);
        etEmail = findViewById(R.id.etEmail);
        etPhonePrefix = findViewById(R.id.etPhonePrefix);
        etPhoneNumber = findViewById(R.id.etPhoneNumber);
        etCountryText = findViewById(R.id.etCountryText);
        inputLayoutName = findViewById(R.id.inputLayoutName);
        inputLayoutEmail = findViewById(R.id.inputLayoutEmail);
        inputLayoutPhoneNumber = findViewById(R.id.inputLayoutPhoneNumber);
        inputCountryText = findViewById(R.id.inputCountryText);
        loadingAnimation = findViewById(R.id.loadingAnimation);

        // The toolbar's navigation icon acts as the activity's back press.
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
        etCountryText.setOnClickListener(new FilteredOnClickListener(this::onCountryClick));
        findViewById(R.id.btnSave).setOnClickListener(new FilteredOnClickListener(this::onSaveClick));
        findViewById(R.id.btnSendData).setOnClickListener(new FilteredOnClickListener(v -> presenter.showSendDataDialog()));
        findViewById(R.id.btnDeleteUser).setOnClickListener(new FilteredOnClickListener(v -> presenter.showDeleteDialog()));
    }

    private void onSaveClick(View v) {
        presenter.onSaveClicked();
        presenter.saveProfile(etName.getText().toString(), etEmail.getText().toString().trim(),
                etPhonePrefix.getText().toString().trim(), etPhoneNumber.getText().toString().trim(), selectedCountry);
    }

    /**
     * Picking a country selects it; closing the list without a pick restores the selection.
     */
    private void onCountryClick(View v) {
        // The names are built in the same order as countries, so the dialog's which index picks
        // the matching Country.
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            names[i] = getContext().getString(countries[i].nameResId);
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.txt_choose_country)
                .setItems(names, (dialog, which) -> onCountryPicked(countries[which]))
                .setOnCancelListener(dialog -> presenter.resetCountry())
                .show();
    }

    private void onCountryPicked(Country country) {
        // Stores the country, shows its name and clears any country error, so a fix made by
        // picking takes effect at once.
        setSelectedCountry(country);
        setCountry(country.nameResId);
        setCountryError(false);
    }

    @Override
    public void onProfileSaved() {
        // Clearing focus before hiding the keyboard keeps no field active after a save.
        clearFocus();
        hideKeyboard();
    }

    @Override
    public void hideKeyboard() {
        Util.hideKeyboard(activity);
    }

    @Override
    public void showProgress() {
        // Within this view, the spinner is hidden only by showErrorSnackbar and showMessage.
        loadingAnimation.setVisibility(VISIBLE);
    }

    @Override
    public void setTitle(int titleResourceId) {
        toolbar.setTitle(titleResourceId);
    }

    @Override
    public void setName(String newName) {
        etName.setText(newName);
    }

    @Override
    public void setEmail(String newEmail) {
        etEmail.setText(newEmail);
    }

    @Override
    public void showEmailError(int errorId) {
        // The show...Error methods set the message text, while the matching set...Error methods
        // only turn the error area on or off.
        inputLayoutEmail.setError(getContext().getString(errorId));
    }

    @Override
    public void setEmailError(boolean errorEnabled) {
        inputLayoutEmail.setErrorEnabled(errorEnabled);
    }

    @Override
    public void showNameError(int errorId) {
        inputLayoutName.setError(getContext().getString(errorId));
    }

    @Override
    public void setNameError(boolean errorEnabled) {
        inputLayoutName.setErrorEnabled(errorEnabled);
    }

    /**
     * Confirms the deletion of the account.
     */
    @Override
    public void showConfirmDialog(int title, int message, int positiveButton, int negativeButton) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, (dialog, which) -> presenter.deleteUser())
                .setNegativeButton(negativeButton, null)
                .show();
    }

    @Override
    public void setPhonePrefix(String newPrefix) {
        etPhonePrefix.setText(newPrefix);
    }

    @Override
    public void showPhoneNumberError(int errorId) {
        inputLayoutPhoneNumber.setError(getContext().getString(errorId));
    }

    @Override
    public void setPhoneNumberError(boolean errorEnabled) {
        inputLayoutPhoneNumber.setErrorEnabled(errorEnabled);
    }

    @Override
    public void setPhoneNumber(String newPhoneNumber) {
        etPhoneNumber.setText(newPhoneNumber);
    }

    @Override
    public void showCountryError(int errorId) {
        inputCountryText.setError(getContext().getString(errorId));
    }

    @Override
    public void setCountryError(boolean errorEnabled) {
        inputCountryText.setErrorEnabled(errorEnabled);
    }

    @Override
    public void setCountry(int countryResourcesId) {
        etCountryText.setText(countryResourcesId);
    }

    @Override
    public void setCountries(Country[] countries) {
        this.countries = countries;
    }

    @Override
    public void showSuccessSnackbar(int stringResourceId) {
        new SnackbarBuilder(activity).setText(stringResourceId).show();
    }

    @Override
    public void showErrorSnackbar(int stringResourceId) {
        loadingAnimation.setVisibility(GONE);
        new SnackbarBuilder(activity).setText(stringResourceId).show();
    }

    @Override
    public void showValidationError(int message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showMessage(String description) {
        loadingAnimation.setVisibility(GONE);
        Toast.makeText(activity, description, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSessionExpired() {
        // An expired session logs the user out locally through UserService.
        new UserService(activity).logoutLocal();
    }

    /**
     * The user types the account's e-mail (shown as the hint) to confirm the action of the given
     * type.
     */
    @Override
    public void showActionDialog(String type, String email, int toolbarTitle, int title, int description, int positiveButton, int negativeButton) {
        EditText input = new EditText(activity);
        // The e-mail is shown only as the hint, so the field starts empty and the user must type
        // the address.
        input.setHint(email);
        new AlertDialog.Builder(activity)
                .setTitle(toolbarTitle)
                .setMessage(getContext().getString(title) + "\n\n" + getContext().getString(description))
                .setView(input)
                .setPositiveButton(positiveButton, (dialog, which) -> presenter.confirmEmail(type, input.getText().toString()))
                .setNegativeButton(negativeButton, null)
                .show();
    }

    @Override
    public void setSelectedCountry(Country country) {
        selectedCountry = country;
    }

    @Override
    public Country getSelectedCountry() {
        return selectedCountry;
    }

    @Override
    public void setPresenter(YourProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
