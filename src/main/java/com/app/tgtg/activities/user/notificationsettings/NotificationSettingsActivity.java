/*
 * Hosts the notification-settings screen: onCreate builds the view, model and presenter, wires the
 * presenter to the view and to the navigator from createNavigator, then installs the toolbar and
 * its title. onResume asks the presenter to re-read both switch states, so they match current
 * values whenever the screen returns to the front. Back navigation, from the toolbar or the system
 * button, plays a left-to-right slide.
 */
package com.app.tgtg.activities.user.notificationsettings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;

public class NotificationSettingsActivity extends ActivityBase implements NotificationSettingsContract.NavigatorProvider {
    private NotificationSettingsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationSettingsView view = new NotificationSettingsView(this);
        presenter = new NotificationSettingsPresenter(new NotificationSettingsModel(this), view);
        // The navigator is set before the view is shown, so neither a notifications click nor an
        // unauthorized save reaches a presenter without one.
        presenter.setNavigator(createNavigator());
        view.setPresenter(presenter);
        setContentView(view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        setTitle(R.string.txt_notifications);

        toolbar.setNavigationOnClickListener(v -> NotificationSettingsActivity.this.onNavigationClicked(v));

        onContentViewSet();
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refreshSwitches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    public NotificationSettingsContract.Navigator createNavigator() {
        return new NotificationSettingsNavigator(this);
    }
}
