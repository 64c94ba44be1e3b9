/*
 * GPS version of the opt-in view. It hands permission requests to its host activity and shows a
 * custom dialog that offers to open the app settings.
 */
package com.app.tgtg.activities.optin.gps;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.tgtg.R;
import com.app.tgtg.activities.optin.OptInView;

public class GpsView extends OptInView implements GpsContract.View {

    public GpsView(Context context) {
        super(context);
    }

    /**
     * The cast requires the view to be created with a GpsActivity as its context.
     */
    @Override
    public void requestLocationPermission() {
        ((GpsActivity) context).requestLocationPermission();
    }

    @Override
    public void showSettingsDialog(int titleRes, int descriptionRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null root, so the dialog gets this view as its whole content.
        View view = inflate(context, R.layout.alert_dialog_gps_promt_to_settings, null);

        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        Button btnPositive = view.findViewById(R.id.btnPositive);
        Button btnNegative = view.findViewById(R.id.btnNegative);

        builder.setView(view);
        // The dialog is created before the listeners are set, so both lambdas can capture it and
        // dismiss it.
        AlertDialog alertDialog = builder.create();

        title.setText(getContext().getString(titleRes));
        content.setText(getContext().getString(descriptionRes));

        btnPositive.setOnClickListener(v -> onSettingsClicked(alertDialog, v));
        btnNegative.setOnClickListener(v -> dismissDialog(alertDialog, v));
        alertDialog.show();
    }

    /**
     * The cast requires the presenter set on this view to be a GpsContract.Presenter. The dialog
     * closes after settings are requested.
     */
    private void onSettingsClicked(AlertDialog alertDialog, View v) {
        ((GpsContract.Presenter) presenter).openSettings();
        alertDialog.dismiss();
    }

    /**
     * Static, because it needs only the dialog.
     */
    private static void dismissDialog(AlertDialog alertDialog, View v) {
        alertDialog.dismiss();
    }
}
