/*
 * Checks the new password locally, then sends the old and new passwords with the stored user id
 * and token. submit tests emptiness, a four-character minimum and the confirmation in that order,
 * and shows the first problem inline. Only after these checks does Save disable while the call
 * runs. onChangeAnswered reads the answer: status 1 closes the screen, 401 forces a logout, any
 * other status shows the server's message, and an unsuccessful or empty response shows a
 * busy-servers toast.
 */
package com.app.tgtg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;
import com.app.tgtg.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Changes the password of the signed-in user. A successful change returns result code 2.
 */
public class ActivityChangePassword extends ActivityBase {

    private EditText etOldPassword;
    private EditText etNewPassword;
    private EditText etConfirmPassword;
    private TextView tvError;
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView, because it looks up the content view to pad.
        onContentViewSet();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.txt_change_password);
        // The toolbar's back arrow acts like the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassword = findViewById(R.id.etNewPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        tvError = findViewById(R.id.tvError);
        btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> submit());
    }

    private void submit() {
        // The old password gets no local check; only the server judges it.
        String oldPassword = etOldPassword.getText().toString();
        String newPassword = etNewPassword.getText().toString();
        if (newPassword.isEmpty()) {
            showError(getString(R.string.txt_error_password_empty));
        } else if (newPassword.length() < 4) {
            showError(getString(R.string.txt_error_password_less_than_4));
        } else if (!newPassword.equals(etConfirmPassword.getText().toString())) {
            showError(getString(R.string.txt_passwords_do_not_match));
        } else {
            tvError.setVisibility(View.GONE);
            // Both callbacks enable the button again, so only one request runs at a time.
            btnSave.setEnabled(false);
            // A signed-in user is required here; the user's id and token authenticate the change.
            UserData userData = UserDataManager.getInstance().getUserData();
            TooGoodToGoApi.getInstance().getService()
                    .changePassword(userData.getUserId(), userData.getUserToken(), oldPassword, newPassword)
                    .enqueue(new Callback<PostResult>() {
                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // views can be touched directly.
                        @Override
                        public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                            onChangeAnswered(response);
                        }

                        @Override
                        public void onFailure(Call<PostResult> call, Throwable t) {
                            btnSave.setEnabled(true);
                            Util.showErrorToast(ActivityChangePassword.this, t);
                        }
                    });
        }
    }

    private void onChangeAnswered(Response<PostResult> response) {
        btnSave.setEnabled(true);
        PostResult result = response.body();
        // An HTTP error or an empty body counts as busy servers, whatever status the body might
        // carry.
        if (!response.isSuccessful() || result == null) {
            Toast.makeText(this, R.string.txt_error_servers_are_busy, Toast.LENGTH_SHORT).show();
        } else if (result.statusCode == 1) {
            setResult(2);
            finish();
        } else if (result.statusCode == 401) {
            // The 401 here is the statusCode inside the body, not the HTTP code.
            new UserService(this).forceLogout();
        } else {
            // Any other status shows the server's own text in the error line.
            showError(result.msg);
        }
    }

    private void showError(String message) {
        tvError.setText(message);
        tvError.setVisibility(View.VISIBLE);
    }
}
