/*
 * The Builder fills an arguments Bundle with generic server-error defaults plus any overrides, and
 * onCreateView reads them back. Because the content lives in arguments, the framework can recreate
 * the dialog intact. The dialog cannot be cancelled, so its button is the only way out. That
 * button reports the closeable flag to the activity.
 */
package com.app.tgtg.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

/**
 * Payment error dialog: image, title, description and one button. The button hands the hosting
 * activity (an ErrorViewListener) whether the error closes the purchase (closeable) or the user
 * may try again.
 */
public class PaymentErrorView extends DialogFragment {
    @BindView(R.id.errorImage)
    ImageView errorImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.okBtn)
    Button okBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_error_view, container, false);
        ButterKnife.bind(this, view);
        Bundle args = requireArguments();
        // Back presses and outside taps do nothing, so the dialog closes only through the button.
        setCancelable(false);
        errorImage.setImageResource(args.getInt("image"));
        title.setText(args.getInt("title"));
        description.setText(args.getInt("description"));
        okBtn.setText(args.getInt("button"));
        // closeable is false unless setCloseable was called, since getBoolean returns false for a
        // missing key.
        okBtn.setOnClickListener(v -> onOkClicked(args.getBoolean("closeable")));
        return view;
    }

    private void onOkClicked(boolean closeable) {
        dismiss();
        // An activity that does not implement ErrorViewListener gets no callback, but the dialog
        // still closes.
        if (getActivity() instanceof ErrorViewListener) {
            ((ErrorViewListener) getActivity()).onErrorViewAction(closeable);
        }
    }

    public interface ErrorViewListener {
        void onErrorViewAction(boolean closeable);
    }

    public static class Builder {
        /**
         * The keys here must match those read in onCreateView. Image, title, description and
         * button always have a value; closeable has one only once it is set.
         */
        private final Bundle args = new Bundle();

        public Builder() {
            args.putInt("image", R.drawable.image_payment_error_generic);
            args.putInt("title", R.string.txt_payment_error_server_title);
            args.putInt("description", R.string.txt_payment_error_server_description);
            args.putInt("button", R.string.txt_ok);
        }

        public Builder setTitle(@StringRes int title) {
            args.putInt("title", title);
            return this;
        }

        public Builder setDescription(@StringRes int description) {
            args.putInt("description", description);
            return this;
        }

        public Builder setImage(@DrawableRes int image) {
            args.putInt("image", image);
            return this;
        }

        public Builder setCloseable(boolean closeable) {
            args.putBoolean("closeable", closeable);
            return this;
        }

        public Builder setButtonText(@StringRes int buttonText) {
            args.putInt("button", buttonText);
            return this;
        }

        public PaymentErrorView build() {
            // The settings go into arguments rather than fields, so the content survives the
            // fragment being recreated.
            PaymentErrorView view = new PaymentErrorView();
            view.setArguments(args);
            return view;
        }
    }
}
