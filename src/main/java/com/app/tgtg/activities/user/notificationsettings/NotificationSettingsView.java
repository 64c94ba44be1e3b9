/*
 * Custom LinearLayout that inflates the settings layout, binds its two switches with ButterKnife
 * and applies the source_sans_pro_black font to both. Clicks are forwarded to the presenter: the
 * newsletter switch passes its new checked state, while the notifications switch only reports the
 * click. The setters change the checked state through setChecked, which does not fire
 * OnClickListener, so a refresh from the presenter never sends a setting back.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

public class NotificationSettingsView extends LinearLayout implements NotificationSettingsContract.View {
    private NotificationSettingsContract.Presenter presenter;

    @BindView(R.id.notificationsSwitch)
    Switch notificationsSwitch;

    @BindView(R.id.newsletterSwitch)
    Switch newsletterSwitch;

    public NotificationSettingsView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.notification_settings_view, this);
        // Binding must follow inflation, because the switches are looked up in the inflated
        // hierarchy; before it both fields are null.
        ButterKnife.bind(this);
        newsletterSwitch.setOnClickListener(v -> onNewsletterClicked(v));
        notificationsSwitch.setOnClickListener(v -> onNotificationsClicked(v));

        Typeface typeface = ResourcesCompat.getFont(getContext(),
                R.font.source_sans_pro_black);
        newsletterSwitch.setTypeface(typeface);
        notificationsSwitch.setTypeface(typeface);
    }

    private void onNewsletterClicked(View v) {
        // The switch has already flipped when its click listener runs, so isChecked gives the new
        // value.
        presenter.onNewsletterToggled(newsletterSwitch.isChecked());
    }

    private void onNotificationsClicked(View v) {
        presenter.onNotificationsSwitchClicked();
    }

    @Override
    public void setNewsletterSwitch(boolean isOn) {
        newsletterSwitch.setChecked(isOn);
    }

    @Override
    public void setNotificationSwitch(boolean isOn) {
        notificationsSwitch.setChecked(isOn);
    }

    @Override
    public void setPresenter(@NonNull NotificationSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
