/*
 * Holds the profile form shared by subclasses, each supplying its own layout. onCreate reads mode
 * flags from the intent, binds the views and runs setupViews. Confirm mode hides the phone, gates
 * the confirm button on the terms box and preselects the country. Edit mode shows the phone fields
 * and a done button. Both buttons end in submitUpdate, which resolves the phone region, validates
 * fields in order and, unless the user is new, sends the profile. A successful response updates
 * UserDataManager and opens home. countryCode, phoneRegion and phonePrefix are shared by the
 * popup, prefix field and submit path.
 */
package com.app.tgtg.activities.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.CountryPopupWindow;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.dialogs.IProgressAlert;
import com.app.tgtg.dialogs.ProgressAlert;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.TextChangedWatcher;
import com.app.tgtg.util.Util;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ActivityUpdateUserDetails
  extends ActivityBase
  implements CountryPopupWindow.CountrySelectListener,
  UserService.SignupListener {
    @BindView(value = R.id.btnConfirm)
    Button btnConfirm;
    @BindView(value = R.id.cbNewsletter)
    CheckBox cbNewsletter;
    @BindView(value = R.id.cbTerms)
    CheckBox cbTerms;
    @BindView(R.id.doneButton)
    ImageButton doneButton;
    @BindView(value = R.id.etCountryText)
    TextInputEditText etCountryText;
    @BindView(value = R.id.etName)
    TextInputEditText etName;
    @BindView(value = R.id.etPhoneNumber)
    EditText       etPhoneNumber;
    @BindView(value = R.id.etPhonePrefix)
    EditText       etPhonePrefix;
    @BindView(value = R.id.inputCountryText)
    TextInputLayout inputCountryText;
    @BindView(value = R.id.inputLayoutEmail)
    TextInputLayout inputLayoutEmail;
    @BindView(value = R.id.inputLayoutName)
    TextInputLayout inputLayoutName;
    @BindView(value = R.id.inputLayoutPhoneNumber)
    TextInputLayout inputLayoutPhoneNumber;
    @BindView(value = R.id.llNewsletter)
    LinearLayout        llNewsletter;
    @BindView(value = R.id.llTerms)
    LinearLayout        llTerms;
    @BindView(value = R.id.pbHeaderProgress)
    TGTGLoadingView     pbHeaderProgress;
    @BindView(value = R.id.scrollViewProfil)
    ScrollView          scrollViewProfil;
    @BindView(value = R.id.etEmail)
    TextInputEditText   etEmail;
    /**
     * Confirm mode, from the FROM_CONFIRM_DATA extra. It picks which controls setupViews shows and
     * skips phone parsing and phone validation on submit.
     */
    protected boolean fromConfirmData;
    /**
     * When true, an empty phone number fails validation. submitUpdate also sets it once the stored
     * mobile is non-empty, and nothing sets it back to false.
     */
    protected boolean needsPhone;
    protected IProgressAlert progressAlert;
    CountryPopupWindow countryPopup;
    /**
     * ISO code of the chosen country. It is null until onCountrySelected runs or setupViews finds
     * a supported stored country, and validateCountry and the terms checks refuse to go on while
     * it is null.
     */
    private String countryCode;
    private String initialEmail;
    private String initialName;
    /**
     * phonePrefix is the prefix text sent to the API, and phoneRegion is the region the number is
     * checked against. parsePhoneRegion refreshes both from the prefix field on submit.
     */
    private String phonePrefix;
    /**
     * These flags stop setupViews from attaching a second watcher to a field if it runs again.
     */
    private boolean prefixWatcherAdded = false;
    private boolean nameWatcherAdded = false;
    private boolean emailWatcherAdded = false;
    private String phoneRegion;
    /**
     * From the newUser extra. The name and email are filled from the intent, the stored phone data
     * is not loaded, and submitUpdate stops after validation without sending.
     */
    private boolean newUser;

    /*
    Methods
     */

    // Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The flags are read before any view setup, since setupViews and loadUserDetails branch on
        // them.
        fromConfirmData = getIntent().getBooleanExtra("FROM_CONFIRM_DATA", false);
        needsPhone = getIntent().getBooleanExtra("NEEDS_PHONE", false);
        initialName = getIntent().getStringExtra("name");
        initialEmail = getIntent().getStringExtra("email");
        newUser = getIntent().getBooleanExtra("newUser", false);

        setContentView(getLayoutId());
        // Binding must come after setContentView and before setupViews, which uses the bound
        // fields. Every @BindView id must exist in the subclass layout or binding fails.
        ButterKnife.bind(this);
        loadUserDetails();

        setupViews();

        onContentViewSet();
    }

    protected void loadUserDetails() {
        // For a new user the stored region and prefix are skipped, so phoneRegion stays null until
        // parsePhoneRegion finds one.
        if (!newUser) {
            UserData userData = UserDataManager.getInstance().getUserData();
            phoneRegion = userData.getCountryCode();
            phonePrefix = userData.getDialCodeOrDefault();
        }
    }

    // Public Methods

    public void setupViews() {
        UserData userData = UserDataManager.getInstance().getUserData();

        // Stored values fill the fields first; for a new user they are replaced from the intent at
        // the end of this method.
        etEmail.setText(userData.getEmail());
        etName.setText(userData.getDisplayName());

        etCountryText.setOnClickListener(this::showCountryPopup);

        if (fromConfirmData) {
            findViewById(R.id.phoneSection).setVisibility(View.GONE);

            btnConfirm.setVisibility(View.VISIBLE);
            // Confirm starts disabled and is enabled only by checking the terms box while a
            // country is chosen.
            btnConfirm.setEnabled(false);
            llNewsletter.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
            llTerms.setVisibility(View.VISIBLE);
            TextView tvTermsMessage = findViewById(R.id.tvTermsMessage);

            // The four format arguments open and close the two links. Here both hrefs are empty;
            // showTermsLinks later fills cbTerms with real URLs once a country is known.
            String msgTermsAndConditions = String.format(getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android), "<a href=''>", "</a>", "<a href=''>", "</a>");
            tvTermsMessage.setText(Html.fromHtml(msgTermsAndConditions));

            tvTermsMessage.setOnClickListener(this::onTermsMessageClick);

            cbTerms.setOnCheckedChangeListener(this::onTermsCheckedChanged);

            if (btnConfirm != null && fromConfirmData) {
                btnConfirm.setOnClickListener(new FilteredOnClickListener(this::onConfirmClick));
            }
        } else {
            // Edit mode always takes the stored dial code, overwriting what loadUserDetails set. A
            // code without a plus, such as 45, is shown as +45. The watcher is added after this
            // setText, so the first fill does not trigger it.
            phonePrefix = userData.getDialCodeOrDefault();

            if (!phonePrefix.contains("+")) {
                etPhonePrefix.setText("+" + phonePrefix);
            } else {
                etPhonePrefix.setText(phonePrefix);
            }
            if (!prefixWatcherAdded) {
                prefixWatcherAdded = true;
                etPhonePrefix.addTextChangedListener(new TextChangedWatcher(this::onPhonePrefixChanged));
            }
            etPhoneNumber.setText(userData.getMobile());
            etPhoneNumber.setOnFocusChangeListener(this::onPhoneFocusChanged);
        }
        if (!nameWatcherAdded) {
            nameWatcherAdded = true;
            etName.addTextChangedListener(new InputTextWatcher(etName));
        }
        if (!emailWatcherAdded) {
            emailWatcherAdded = true;
            etEmail.addTextChangedListener(new InputTextWatcher(etEmail));
        }
        if (fromConfirmData) {
            // The code is uppercased before the support check. An unsupported code leaves
            // countryCode null, so the user must pick a country from the popup.
            String countryIsoCode = Util.getCountryCode(this).toUpperCase();
            if (Country.isSupported(countryIsoCode)) {
                onCountrySelected(Country.fromCode(countryIsoCode));
            }
        } else {
            // Edit mode shows the stored country without calling onCountrySelected, so no terms
            // links are built.
            if (Country.isSupported(userData.getCountry())) {
                Country country = Country.fromCode(userData.getCountry());
                etCountryText.setText(getText(country.nameResId));
                countryCode = country.iso;
            }
        }

        progressAlert = new ProgressAlert(this);
        progressAlert.setMessage("toast");

        if (doneButton != null && !fromConfirmData) {
            doneButton.setOnClickListener(new FilteredOnClickListener(this::onDoneClick));
        }

        // Runs last so the intent's name and email replace the stored ones. The text watchers are
        // already attached, so both fields are validated right away.
        if (newUser) {
            etName.setText(initialName);
            etEmail.setText(initialEmail);
        }

    }

    private void onTermsMessageClick(View v) {
        // Tapping the message while the box is checked but no country is set unchecks it, which
        // also runs onTermsCheckedChanged and disables confirm.
        if (cbTerms.isChecked() && countryCode == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.txt_please_select_your_country), Toast.LENGTH_SHORT).show();
            cbTerms.setChecked(false);
        }
    }

    private void onTermsCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (cbTerms.isChecked() && countryCode == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.txt_please_select_your_country), Toast.LENGTH_SHORT).show();
            // Unchecking fires this listener again with the box unchecked, and that second pass
            // disables the confirm button.
            cbTerms.setChecked(false);
        } else if (cbTerms.isChecked()) {
            btnConfirm.setEnabled(true);
        } else {
            btnConfirm.setEnabled(false);
        }
    }

    private void onConfirmClick(View view) {
        // Guards against a click reaching here while the box is unchecked.
        if (cbTerms.isChecked()) {
            submitUpdate();
        }
    }

    private void onPhonePrefixChanged(Editable editable) {
        // Puts back a missing plus: deleting it from +45 leaves 45, which becomes +45 with the
        // cursor moved to the end. The setText re-enters this watcher, but the new text contains a
        // plus, so it stops there.
        if (!editable.toString().contains("+")) {
            String prefix = "+" + editable.toString();
            etPhonePrefix.setText(prefix);
            Selection.setSelection(etPhonePrefix.getText(), etPhonePrefix.getText().length());
        }
    }

    private void onPhoneFocusChanged(View view, boolean hasFocus) {
        // Clears the phone error whenever focus moves into or out of the number field.
        inputLayoutPhoneNumber.setErrorEnabled(false);
    }

    private void onDoneClick(View view) {
        submitUpdate();
    }

    private void showCountryPopup(View view) {
        // A new popup is built on each tap, and the choice comes back through onCountrySelected.
        countryPopup = new CountryPopupWindow(this, Country.getSupportedCountries(), this);
        countryPopup.show(view);
    }
    /*
    Controls
     */
    // Private Methods

    protected void submitUpdate() {
        UserData userData = UserDataManager.getInstance().getUserData();


        if (userData.getMobile() != null) {
            // Once the stored mobile is non-empty the phone becomes required, so a user who has a
            // number cannot submit an empty one.
            needsPhone = needsPhone || !userData.getMobile().isEmpty();
        }

        // Parsed before validation so that the phone number is checked against the region of the
        // prefix as currently typed. In confirm mode the prefix field is hidden and empty, so the
        // stored prefix and region are kept.
        if (!fromConfirmData) {
            parsePhoneRegion();
        }

        // Check if valid name, email, phone and country

        if (!validateName()) {
            return;
        }
        if (!validateEmail()) {
            return;
        }
        if (!fromConfirmData) {
            if (!validatePhone()) {
                return;
            }
        }
        if (!validateCountry()) {
            return;
        }

        boolean optInEmail = cbNewsletter.isChecked();

        String name = etName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        // Confirm mode sends the stored mobile because its phone field is hidden.
        String phone = !fromConfirmData ? etPhoneNumber.getText().toString() : userData.getMobile();

        // A new user's form is validated, but nothing is sent and the form stays visible.
        if (newUser)
            return;

        sendProfileUpdate(userData.getUserId(), userData.getAccessToken(), name, email, phoneRegion, phonePrefix, phone, optInEmail, countryCode);

        // The form is hidden behind the loader until one of the request callbacks shows it again.
        scrollViewProfil.setVisibility(View.INVISIBLE);
        pbHeaderProgress.setVisibility(View.VISIBLE);

        Util.hideKeyboard(this);
    }

    private void sendProfileUpdate(String userId, String accessToken, String name, String email, String region, String prefix, String phone, boolean optInEmail, String countryCode) {
        // The API takes countryCode before optInEmail, the reverse of this method's parameter
        // order. Retrofit delivers these callbacks on the Android main thread, so views are
        // touched directly.
        TooGoodToGoApi.getInstance().getService().updateProfileWithNewsletter(userId, accessToken, name, email, region, prefix, phone, countryCode, optInEmail).enqueue(new Callback<UserData>() {

            @Override
            public void onResponse(Call<UserData> call, Response<UserData> response) {
                // The form comes back for another try; a failed HTTP response or an empty body
                // shows nothing else.
                scrollViewProfil.setVisibility(View.VISIBLE);
                pbHeaderProgress.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {

                    // The outcome comes from the status code inside the body: 401 logs out
                    // locally, 1 stores the returned user and opens home, and any other value
                    // shows a busy toast.
                    if (response.body().getStatusCode() == 401) {
                        UserService service = new UserService(ActivityUpdateUserDetails.this);
                        service.logoutLocal();
                    } else if (response.body().getStatusCode() == 1) {
                        UserDataManager.getInstance().updateUserData(response.body());
                        if (fromConfirmData) {
                            // In confirm mode the stored data is marked as confirmed before
                            // navigating home.
                            UserDataManager.getInstance().getUserData().setConfirmBasicInfo(true);
                        }
                        UserDataManager.getInstance().updateUserData(response.body());

                        new HomeScreenNavigationBuilder(ActivityUpdateUserDetails.this)
                            .setAction(HomeScreenNavigationBuilder.Actions.UPDATED_PROFILE)
                            .start();
                    } else {
                        Toast.makeText(ActivityUpdateUserDetails.this, getString(R.string.txt_error_servers_are_busy), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserData> call, Throwable t) {
                // Network errors and failures to read the response end here, with the form
                // restored for another try.
                scrollViewProfil.setVisibility(View.VISIBLE);
                pbHeaderProgress.setVisibility(View.GONE);
                Toast.makeText(ActivityUpdateUserDetails.this, R.string.txt_unable_to_connect_to_internet_please_try_again_later, Toast.LENGTH_LONG).show();
            }
        });
    }

    // validations

    private void focusAndShowKeyboard(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateName() {
        // The name is trimmed, so a name of only spaces counts as empty.
        String name = etName.getText().toString().trim();

        // check if name is empty
        if (name.isEmpty()) {
            inputLayoutName.setErrorEnabled(true);
            inputLayoutName.setError(getString(R.string.txt_required));
            focusAndShowKeyboard(etName);
            return false;
        }
        inputLayoutName.setErrorEnabled(false);
        return true;
    }

    private boolean validatePhone() {
        String phone = etPhoneNumber.getText().toString();
        // empty phone is okay if the user doesnt need a phone yet
        if (needsPhone || !phone.isEmpty()) {
            if (Util.isInvalidPhoneNumber(phone, phoneRegion)) {
                inputLayoutPhoneNumber.setError(getString(R.string.txt_please_provide_valid_phonenumber));
                focusAndShowKeyboard(etPhoneNumber);
                return false;
            }
            inputLayoutPhoneNumber.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateEmail() {
        String email = etEmail.getText().toString().trim();

        // check if email is empty and if Email is a valid format
        if (email.isEmpty() || Util.isInvalidEmail(email)) {
            // Empty and malformed addresses share one error message.
            inputLayoutEmail.setError(getString(R.string.txt_err_valid_email));
            focusAndShowKeyboard(etEmail);
            return false;
        }

        inputLayoutEmail.setErrorEnabled(false);

        return true;
    }

    private boolean validateCountry() {
        // There is no focus change here, since the country is chosen from a popup rather than
        // typed.
        if (countryCode == null || countryCode.isEmpty()) {
            inputCountryText.setError(getString(R.string.txt_please_select_your_country));
            return false;
        }
        inputCountryText.setErrorEnabled(false);
        return true;
    }


    /*
    UserService callback
     */

    @Override
    public void onSignupSuccess(UserData userData) {
        HashMap<String, Object> attributeMap = new HashMap<>();
        attributeMap.put("opt-in_email", userData.isNewsletter());

        new HomeScreenNavigationBuilder(this)
            .setAction(HomeScreenNavigationBuilder.Actions.SIGNED_UP)
            .start();
    }

    @Override
    public void onSignupError(String error) {

        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        pbHeaderProgress.setVisibility(View.GONE);

        // Any Facebook login session is ended as well, after the error is shown and the loader
        // hidden.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onUnauthorized() {
        // Clears the local session, as a 401 status in the profile response does.
        UserService service = new UserService(this);
        service.logoutLocal();
    }

    // Inner Classes

    private class InputTextWatcher implements TextWatcher {
        private View view;

        private InputTextWatcher(View view) {
            this.view = view;
        }


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.etName:
                    validateName();
                    break;
                case R.id.etEmail:
                    validateEmail();
                    break;
                case R.id.etPhoneNumber:
                    validatePhone();
                    break;
            }
        }
    }

    private void parsePhoneRegion() {
        try {
            // phonePrefix takes the raw text even when parsing fails, so +abc is sent as typed
            // while phoneRegion keeps its last value.
            phonePrefix = etPhonePrefix.getText().toString();
            // Example: +44 becomes 44, which libphonenumber maps to GB. An empty or non-numeric
            // prefix throws NumberFormatException, which is caught below.
            int countryCode = Integer.parseInt(phonePrefix.replace("+", ""));
            String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode);
            // ZZ is libphonenumber's unknown region, returned for codes with no region; in that
            // case the earlier region is kept.
            if (!region.equals("ZZ")) {
                phoneRegion = region;
            }
        } catch (Exception ex) {
            // prefix is not a number; the previous region is kept
        }
    }

    @Override
    public void onCountrySelected(Country country) {
        // Called by the popup and by confirm-mode setup. In confirm mode it also rebuilds the
        // terms links for the new country.
        countryCode = country.iso;
        if (fromConfirmData) {
            showTermsLinks(countryCode);
        }
        inputCountryText.setErrorEnabled(false);
        etCountryText.setText(getText(country.nameResId));
    }


    private void showTermsLinks(String countryIsoCode) {
        // An empty code leaves the placeholder text. Otherwise the checkbox text gets the
        // country's terms and privacy URLs, and LinkMovementMethod makes the links tappable.
        if (!countryIsoCode.equals("")) {
            Country country = Country.fromCode(countryIsoCode);
            String termsAndConditions = "<a href='" + country.termsAndConditionsUrl + "'>";
            String privacyPolicy = "<a href='" + country.privacyPolicyUrl + "'>";
            String htmlString = String.format(getString(R.string.txt_agree_terms_and_conditions_and_privacy_policy_android), termsAndConditions, "</a>", privacyPolicy, "</a>");

            cbTerms.setText(Html.fromHtml(htmlString));
            cbTerms.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Each subclass returns its layout, which must contain every id bound above.
     */
    abstract int getLayoutId();
}
