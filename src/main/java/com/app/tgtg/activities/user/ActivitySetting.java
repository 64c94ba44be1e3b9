/*
 * Shows the settings screen: a toolbar with back navigation, the app version, and menu rows for
 * profile, password change, payment, notifications and contact. Each row opens another screen
 * through Navigation behind a filtered click listener. The password row is hidden when the stored
 * user has a third-party id. That check runs during setup, on every resume and after a
 * password-change result. A snackbar confirms an added card (from an intent extra) or a changed
 * password.
 */
package com.app.tgtg.activities.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.customview.SnackbarBuilder;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.util.Util;

public class ActivitySetting extends ActivityBase {


    /*
    Methods
     */


    // Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android rejects the request
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_setting);

        // setupViews looks views up by id, so it can only run after the layout is set.
        setupViews();

        onContentViewSet();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the transition for this close and hides any open keyboard before the activity
        // finishes.
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        Util.hideKeyboard(this);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume because the stored user may have changed while another screen
        // was in front. The check can only hide the row and never shows it again.
        updatePasswordMenuVisibility();
    }

    // Public Methods

    public void setupViews() {
        // An intent extra from the launching screen; when it is missing the default false means no
        // snackbar.
        if (getIntent().getBooleanExtra("PAYMENT_SUCCESS", false)) {
            showSnackbar(R.string.txt_snack_card_added);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.txt_settings);

        // The toolbar's up arrow goes through onBackPressed, so it gets the same animation and
        // keyboard handling as the back key.
        toolbar.setNavigationOnClickListener(this::onNavigateUpClick);

        String version = Util.getVersionName();
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText(version);

        // Each row's handler is wrapped in FilteredOnClickListener and opens its screen with this
        // activity as context.
        findViewById(R.id.menu_profile).setOnClickListener(new FilteredOnClickListener(this::openProfile));
        findViewById(R.id.menu_change_password).setOnClickListener(new FilteredOnClickListener(this::openChangePassword));
        updatePasswordMenuVisibility();

        findViewById(R.id.menu_payment).setOnClickListener(new FilteredOnClickListener(this::openPayment));

        findViewById(R.id.menu_notifications).setOnClickListener(new FilteredOnClickListener(this::openNotifications));

        findViewById(R.id.menu_contact_us).setOnClickListener(new FilteredOnClickListener(this::openContactUs));
    }

    // Private Methods

    private void onNavigateUpClick(View view) {
        onBackPressed();
    }

    private void openProfile(View view) {
        Navigation.openYourProfile(this, false, false);
    }

    private void openChangePassword(View view) {
        Navigation.openChangePassword(this);
    }

    private void openPayment(View view) {
        Navigation.openPaymentDetail(this);
    }

    private void openNotifications(View view) {
        Navigation.openNotificationSettings(this, false);
    }

    private void openContactUs(View view) {
        UserData userData = UserDataManager.getInstance().getUserData();
        // The contact page depends on the user's stored country code, resolved through
        // Country.fromCode.
        Navigation.openUrl(this, Country.fromCode(userData.getCountry()).contactUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 2, whatever the request code, shows the password snackbar and
        // rechecks the row.
        if (resultCode == 2) {
            showSnackbar(R.string.txt_snack_change_password);
            updatePasswordMenuVisibility();
        }
    }

    private void showSnackbar(int stringRes) {
        new SnackbarBuilder(this).setText(stringRes).show();
    }

    // Users signed in through an external login have no password to change
    private void updatePasswordMenuVisibility() {
        final UserData userData = UserDataManager.getInstance().getUserData();
        // A null third-party id and an empty one both leave the row as it is.
        if (userData.getThirdPartyId() != null && !"".equals(userData.getThirdPartyId())) {
            findViewById(R.id.menu_change_password).setVisibility(View.GONE);
        }
    }

}
