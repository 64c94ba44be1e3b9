/*
 * Reads the receipt and store from its arguments in onCreateView, shows the store name in the
 * title and enables Send only once the overall rating reaches one star. saveRating sends the star
 * values and comment through Retrofit's asynchronous enqueue. Its callbacks arrive later and
 * either close the dialog, log out or re-enable Send. The receipt field links the two steps: it is
 * set when the view is built and read when Send is pressed.
 */
package com.app.tgtg.dialogs.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.tgtg.R;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.events.RatingSuccessEvent;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.user.UserService;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rating of a purchase: overall, food quality, amount of food and service stars plus a comment.
 * Send saves it on the server (save_rating); on status 1 RatingSuccessEvent is posted and the
 * dialog closes, status 401 logs out, anything else shows an error and keeps the dialog open.
 */
public class RatingDialogBase extends DialogFragment {
    private Receipt receipt;
    private RatingBar ratingOverall;
    private RatingBar ratingFoodQuality;
    private RatingBar ratingAmountOfFood;
    private RatingBar ratingService;
    private EditText etRatingOther;
    private Button btnSendRating;

    /**
     * Receipt and Store travel as Parcelable arguments, so both survive recreation; store must be
     * non-null, since onCreateView reads store.businessName directly.
     */
    public static RatingDialogBase newInstance(Receipt receipt, Store store) {
        Bundle args = new Bundle();
        args.putParcelable("receipt", receipt);
        args.putParcelable("store", store);
        RatingDialogBase dialog = new RatingDialogBase();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rating_dialog, container, false);
        receipt = requireArguments().getParcelable("receipt");
        Store store = requireArguments().getParcelable("store");
        ((TextView) view.findViewById(R.id.tvRatingTitle)).setText(getString(R.string.txt_rating_title, store.businessName));
        ratingOverall = view.findViewById(R.id.ratingOverall);
        ratingFoodQuality = view.findViewById(R.id.ratingFoodQuality);
        ratingAmountOfFood = view.findViewById(R.id.ratingAmountOfFood);
        ratingService = view.findViewById(R.id.ratingService);
        etRatingOther = view.findViewById(R.id.etRatingOther);
        btnSendRating = view.findViewById(R.id.btnSendRating);
        // The overall rating is required.
        btnSendRating.setEnabled(false);
        // RatingBar reports floats, and anything below 1 means no star is chosen; for example,
        // clearing the bar back to 0 disables Send again.
        ratingOverall.setOnRatingBarChangeListener((bar, rating, fromUser) -> btnSendRating.setEnabled(rating >= 1));
        btnSendRating.setOnClickListener(v -> saveRating());
        return view;
    }

    private void saveRating() {
        // Disabled while the request is in flight so repeated taps cannot send twice; only
        // onSaveFailed enables it again, while success and logout leave it disabled.
        btnSendRating.setEnabled(false);
        UserData userData = UserDataManager.getInstance().getUserData();
        // Ratings are cast to int, so a fractional rating such as 3.5 goes out as 3, and optional
        // bars left untouched send 0.
        TooGoodToGoApi.getInstance().getService()
                .saveRating(receipt.stockId, receipt.businessId, userData.getUserId(), userData.getUserToken(),
                        (int) ratingOverall.getRating(), (int) ratingFoodQuality.getRating(),
                        (int) ratingAmountOfFood.getRating(), (int) ratingService.getRating(),
                        etRatingOther.getText().toString())
                .enqueue(new Callback<PostResult>() {
                    @Override
                    public void onResponse(Call<PostResult> call, Response<PostResult> response) {
                        // Success needs both an HTTP success and statusCode 1 in the body; an HTTP
                        // success with any other status falls through to the checks below.
                        if (response.isSuccessful() && response.body() != null && response.body().statusCode == 1) {
                            EventBus.getDefault().post(new RatingSuccessEvent());
                            // dismissAllowingStateLoss because the answer can arrive after the
                            // activity has saved its state, where a plain dismiss would throw.
                            dismissAllowingStateLoss();
                        } else if (response.body() != null && response.body().statusCode == 401 && getActivity() != null) {
                            // Reached when the body's statusCode, not the HTTP status, is 401 and
                            // an activity is still attached to build UserService from.
                            new UserService(getActivity()).forceLogout();
                        } else {
                            onSaveFailed(R.string.txt_error_servers_are_busy);
                        }
                    }

                    @Override
                    public void onFailure(Call<PostResult> call, Throwable t) {
                        // Network failures and responses that cannot be converted land here rather
                        // than in onResponse.
                        onSaveFailed(R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                    }
                });
    }

    private void onSaveFailed(int message) {
        // A callback arriving after the dialog has detached does nothing: no toast and no button
        // change.
        if (getContext() == null) return;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        btnSendRating.setEnabled(true);
    }
}
