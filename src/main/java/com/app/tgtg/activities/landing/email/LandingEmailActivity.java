/*
 * Restores the shared entry user from saved state and builds the shared landing template with an
 * e-mail field. On Continue it checks the trimmed e-mail locally, then asks the server through
 * DataModelSignup. The e-mail and the EMAIL entry type are recorded before the check, so whichever
 * screen opens next finds them. Errors show inline or as a toast. Forward screens slide in from
 * the right, and Back slides the other way.
 */
package com.app.tgtg.activities.landing.email;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.tgtg.Base.BaseModel;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.login.emailPassword.LoginEmailPasswordActivity;
import com.app.tgtg.activities.login.facebook.LoginFacebookActivity;
import com.app.tgtg.activities.signup.name.SignupNameActivity;
import com.app.tgtg.model.DataModelSignup;
import com.app.tgtg.model.EmailCheckResult;
import com.app.tgtg.model.EntryUser;
import com.app.tgtg.model.EntryUserManager;
import com.app.tgtg.util.Util;

import retrofit2.Response;

/**
 * E-mail entry on the shared landing layout. The server tells whether the e-mail has an account:
 * a password account goes to the password login, a Facebook account to the Facebook login, and an
 * unknown e-mail to the signup.
 */
public class LandingEmailActivity extends ActivityBase {

    private EntryUserManager userManager;
    private DataModelSignup dataModel;
    private EditText textField;
    private TextView tvError;
    private View btnContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = EntryUserManager.getInstance();
        // Refills the shared entry user from the bundle written by onSaveInstanceState below; the
        // bundle is null on a fresh start.
        userManager.restoreInstanceState(savedInstanceState);
        dataModel = new DataModelSignup();

        setContentView(R.layout.landing_template);
        onContentViewSet();
        ((TextView) findViewById(R.id.description)).setText(R.string.txt_landing_email_description);
        ((TextView) findViewById(R.id.tvHint)).setText(R.string.txt_email);
        findViewById(R.id.ivBack).setOnClickListener(v -> onBackPressed());
        tvError = findViewById(R.id.tvError);
        btnContinue = findViewById(R.id.btnContinue);
        textField = findViewById(R.id.textField);
        textField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (dataModel.getEmail() != null) {
            textField.setText(dataModel.getEmail());
        }

        btnContinue.setOnClickListener(v -> onContinue());
        textField.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard's Done key acts as a tap on Continue.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                btnContinue.performClick();
            }
            // Consumes every editor action, so the default handling, such as closing the keyboard
            // on Done, does not run.
            return true;
        });
    }

    private void onContinue() {
        // Trimmed, so surrounding spaces neither fail the check nor reach the server.
        String email = textField.getText().toString().trim();
        if (Util.isInvalidEmail(email)) {
            tvError.setText(R.string.txt_err_valid_email);
            tvError.setVisibility(View.VISIBLE);
            return;
        }
        tvError.setVisibility(View.GONE);
        // Both callbacks enable the button again, so only one check runs at a time.
        btnContinue.setEnabled(false);
        // The later screens read the e-mail and the way in from the entry user.
        dataModel.recordEntryType(EntryUser.EMAIL);
        dataModel.setEmail(email);
        dataModel.checkEmail(new BaseModel.onEmailCheckResultListener() {
            @Override
            public void onResponse(Response<EmailCheckResult> response) {
                btnContinue.setEnabled(true);
                onEmailChecked(response);
            }

            @Override
            public void onFailure(Throwable t) {
                btnContinue.setEnabled(true);
                Util.showErrorToast(LandingEmailActivity.this, t);
            }
        });
    }

    private void onEmailChecked(Response<EmailCheckResult> response) {
        EmailCheckResult result = response.body();
        // An HTTP error or an empty body shows the busy toast; the button was already enabled in
        // the callback.
        if (!response.isSuccessful() || result == null) {
            Toast.makeText(this, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
        } else if (result.statusCode != 1) {
            tvError.setText(result.msg);
            tvError.setVisibility(View.VISIBLE);
        } else if (!"1".equals(result.exists)) {
            open(SignupNameActivity.class);
        } else if ("2".equals(result.loginThrough)) {
            open(LoginFacebookActivity.class);
        } else {
            open(LoginEmailPasswordActivity.class);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
        // Forward transition: the new screen enters from the right.
        overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after super.onBackPressed finishes the screen, so it replaces the default exit
        // with the reverse of open().
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the shared entry user so that onCreate can restore it after the activity is
        // recreated.
        userManager.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
