/*
 * A FrameLayout that builds the terms step from terms_view and works with the presenter in both
 * directions. User input (country choice, terms box, submit) goes to the presenter, and the
 * presenter drives the texts, the spinner contents, the submit state and the progress display back
 * through the View methods. The submit button's state combines two flags: the presenter's
 * permission and the checkbox. submitting tracks a running sign-up, so the delayed progress
 * indicator and the error reset agree with each other.
 */
package com.app.tgtg.activities.signup.terms;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.tgtg.R;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.model.Country;
import com.app.tgtg.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Terms step: the user picks a country, agrees to the terms and signs up. Sign-up is possible
 * once the presenter enables it (a country is chosen) and the terms box is ticked.
 */
public class TermsView extends FrameLayout implements TermsContract.View {

    private final Context context;
    private final TextView tvDescription;
    private final ImageView ivCountry;
    private final TextView tvCountryName;
    private final TextView tvHint;
    private final Spinner spinnerCountry;
    private final CheckBox cbAgree;
    private final TextView tvTerms;
    private final TextView tvError;
    private final Button btnSubmit;
    private final ProgressBar progress;

    private TermsContract.Presenter presenter;
    /**
     * Starts empty so the field is never null; the spinner has no adapter until setupSpinner, so
     * no position maps into the array before then.
     */
    private Country[] countries = new Country[0];
    /**
     * The name resource last given to setCountryName. setupSpinner uses it to preselect the
     * matching entry; it is 0 until then.
     */
    private int countryNameRes;
    /**
     * Set only by enableSubmit and disableSubmit; the button is enabled only when this flag and
     * the checkbox are both true.
     */
    private boolean submitAllowed;
    /**
     * True from showSubmitProgress until showSignupError; showProgressIndicator checks it.
     */
    private boolean submitting;

    public TermsView(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.terms_view, this);
        tvDescription = findViewById(R.id.tvDescription);
        ivCountry = findViewById(R.id.ivCountry);
        tvCountryName = findViewById(R.id.tvCountryName);
        tvHint = findViewById(R.id.tvHint);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        cbAgree = findViewById(R.id.cbAgree);
        tvTerms = findViewById(R.id.tvTerms);
        tvError = findViewById(R.id.tvError);
        btnSubmit = findViewById(R.id.btnSubmit);
        progress = findViewById(R.id.progress);

        cbAgree.setOnCheckedChangeListener((button, isChecked) -> {
            // The button state is updated before the presenter hears of the toggle, so any change
            // the presenter then makes through enableSubmit or disableSubmit is applied last.
            updateSubmit();
            presenter.onAgreeToggled(isChecked);
        });
        btnSubmit.setOnClickListener(new FilteredOnClickListener(this::onSubmitClick));
        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "choose country" placeholder.
                if (position > 0) {
                    // Spinner positions are one ahead of the array: position 3 is countries[2].
                    presenter.selectCountry(countries[position - 1]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void onSubmitClick(View v) {
        presenter.submitSignup();
        // The presenter is told to submit first and then to start the delayed progress; the view
        // itself changes nothing here.
        presenter.startDelayedProgress();
    }

    private void updateSubmit() {
        btnSubmit.setEnabled(submitAllowed && cbAgree.isChecked());
    }

    @Override
    public void showError(int message) {
        tvError.setText(context.getString(message));
        tvError.setVisibility(VISIBLE);
    }

    @Override
    public void hideCountryError() {
        // Hides whatever tvError shows, a sign-up error included.
        tvError.setVisibility(GONE);
    }

    /**
     * The template takes four arguments: the opening and closing tags of the terms link and of the
     * privacy link. Without URLs the text is shown without links.
     */
    @Override
    public void setTermsText(int template, String termsUrl, String privacyUrl) {
        // Both URLs must be non-null, since isEmpty is called on them, and both must be non-empty
        // to get links. With termsUrl set but privacyUrl empty, all four tags become empty strings
        // and the text cannot be tapped.
        boolean links = !termsUrl.isEmpty() && !privacyUrl.isEmpty();
        String text = links
                ? context.getString(template, "<a href='" + termsUrl + "'>", "</a>", "<a href='" + privacyUrl + "'>", "</a>")
                : context.getString(template, "", "", "", "");
        tvTerms.setText(Html.fromHtml(text));
        // LinkMovementMethod is what makes the anchors respond to taps; null removes it when no
        // links were built.
        tvTerms.setMovementMethod(links ? LinkMovementMethod.getInstance() : null);
    }

    @Override
    public void setDescription(int descriptionRes) {
        tvDescription.setText(context.getString(descriptionRes));
    }

    @Override
    public void setCountryDrawable(int res) {
        ivCountry.setImageResource(res);
    }

    @Override
    public void setCountryName(int nameRes) {
        // Stored for setupSpinner, so a call made before setupSpinner decides which entry is
        // preselected.
        countryNameRes = nameRes;
        tvCountryName.setText(context.getString(nameRes));
    }

    @Override
    public void setCountryPrompt(int txtRes) {
        spinnerCountry.setPrompt(context.getString(txtRes));
    }

    /**
     * The list starts with a placeholder. The country last named through setCountryName stays
     * selected.
     */
    @Override
    public void setupSpinner(Country[] countries) {
        this.countries = countries;
        List<String> names = new ArrayList<>();
        // Index 0 of names is the placeholder, which matches the offset used in onItemSelected.
        names.add(context.getString(R.string.txt_choose_country));
        int selected = 0;
        for (int i = 0; i < countries.length; i++) {
            names.add(context.getString(countries[i].nameResId));
            if (countries[i].nameResId == countryNameRes) {
                // If several countries share the stored name resource, the last one wins; if none
                // matches, the placeholder at 0 stays selected.
                selected = i + 1;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCountry.setAdapter(adapter);
        // false turns off the selection animation.
        spinnerCountry.setSelection(selected, false);
    }

    @Override
    public String getCountry() {
        // Comes from Util.getCountryCode, not from the spinner choice.
        return Util.getCountryCode(context);
    }

    @Override
    public void showCountrySpinner() {
        // performClick on a Spinner opens its country list.
        spinnerCountry.performClick();
    }

    /**
     * Also unticks the terms box: agreeing without a country is not accepted.
     */
    @Override
    public void clearFocus() {
        super.clearFocus();
        // If the box was ticked, this fires the checkbox listener, which updates the button and
        // calls presenter.onAgreeToggled(false).
        cbAgree.setChecked(false);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the window that holds this view tells the system which window's keyboard to
        // hide.
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override
    public void setHint(int hintRes) {
        tvHint.setText(context.getString(hintRes));
    }

    @Override
    public void setSignUpBtnText(int signUpBtnTextRes) {
        btnSubmit.setText(context.getString(signUpBtnTextRes));
    }

    @Override
    public void disableSubmit() {
        submitAllowed = false;
        updateSubmit();
    }

    @Override
    public void enableSubmit() {
        submitAllowed = true;
        updateSubmit();
    }

    @Override
    public void showSubmitProgress() {
        submitting = true;
        tvError.setVisibility(GONE);
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        btnSubmit.setVisibility(INVISIBLE);
    }

    /**
     * Shows the server's answer after a failed sign-up and lets the user try again.
     */
    @Override
    public void showSignupError(String message) {
        submitting = false;
        progress.setVisibility(GONE);
        btnSubmit.setVisibility(VISIBLE);
        tvError.setText(message);
        tvError.setVisibility(VISIBLE);
        // Allows submitting again, but the button is enabled only while the terms box is still
        // ticked.
        enableSubmit();
    }

    /**
     * Only while a sign-up is still running, as it is shown with a delay.
     */
    @Override
    public void showProgressIndicator() {
        if (submitting) {
            // Alpha is reset because fadeOutProgress leaves the indicator at 0.
            progress.setAlpha(1f);
            progress.setVisibility(VISIBLE);
        }
    }

    /**
     * The progress indicator fades out. The listener's end callback then goes on.
     */
    @Override
    public void fadeOutProgress(Animator.AnimatorListener listener) {
        // Starts from the current alpha rather than from 1, so a fade that begins midway carries
        // on smoothly; after the 300 ms the view stays VISIBLE at alpha 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(progress, View.ALPHA, progress.getAlpha(), 0f);
        animator.setDuration(300);
        animator.addListener(listener);
        animator.start();
    }

    @Override
    public void setPresenter(TermsContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
