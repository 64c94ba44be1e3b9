/*
 * Drives the add-voucher screen. Once the view reports that its intro animations are done, it
 * schedules the logo animation and then the input prompt. On submit it rejects an empty code
 * locally or asks the model to add it. Each server state maps to one error message on the view,
 * and only an OK response that carries details moves on, hiding the keyboard and opening the
 * voucher.
 */
package com.app.tgtg.activities.user.vouchers.addvoucher;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.app.tgtg.R;
import com.app.tgtg.model.voucher.AddVoucherResponse;

public class AddVoucherPresenter implements AddVoucherContract.Presenter {

    private AddVoucherContract.View view;
    private AddVoucherContract.Model model;
    private AddVoucherContract.Navigator navigator;

    AddVoucherPresenter(AddVoucherContract.Model model, AddVoucherContract.View view, AddVoucherContract.Navigator navigator) {
        this.model = model;
        this.view = view;
        this.navigator = navigator;
    }

    @Override
    public void onAnimationsFinished() {
        // A Handler created this way binds to the calling thread's looper, so this must run on the
        // UI thread. The logo starts 200 ms and the prompt 500 ms after this call, regardless of
        // the order in which they are posted.
        Handler handler = new Handler();
        handler.postDelayed(this::showInputPrompt, 500);
        handler.postDelayed(this::playLogoAnimation, 200);
    }

    private void showInputPrompt() {
        view.setHint(R.string.txt_voucher_code);
        view.focusTextField();
    }

    private void playLogoAnimation() {
        view.playLogoAnimation();
    }

    @Override
    public void submitCode(@NonNull String code) {
        // Only an exactly empty string is caught here; whitespace is not trimmed, so a code of
        // spaces is still sent to the server.
        if (code.isEmpty()) {
            view.showError(R.string.txt_invalid_voucher);
            return;
        }

        model.requestAddVoucher(code, this::handleResponse);
    }


    private void handleResponse(AddVoucherResponse response) throws Exception {
        // A null response, a null state or any state not listed below leaves the view unchanged.
        // OK without details is reported as busy servers.
        if (response != null && response.state != null)
            switch (response.state) {
                case OK:
                    if (response.voucherDetails != null) {
                        view.hideKeyboard();
                        navigator.openVoucherDetails(response.voucherDetails);
                    } else {
                        view.showError(R.string.txt_error_servers_are_busy);
                    }
                    break;
                case NO_SEATS_LEFT:
                    view.showError(R.string.txt_no_seats_voucher);
                    break;
                case USER_NOT_ELIGIBLE:
                    view.showError(R.string.txt_user_not_eligible);
                    break;
                case NOT_VALID:
                    view.showError(R.string.txt_invalid_voucher);
                    break;
                case EXPIRED:
                    view.showError(R.string.txt_expired_voucher);
                    break;
            }
    }

    /**
     * Called from the activity's onResume every time and left empty, so resuming the screen
     * triggers nothing here.
     */
    @Override
    public void start() {

    }
}
