package com.app.tgtg.activities.user.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.fragments.FragmentRestaurants;
import com.app.tgtg.model.UserData;
import com.app.tgtg.util.HomeScreenNavigationBuilder;
import com.app.tgtg.util.LibFile;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void smoke() throws Exception {
        UserData user = signIn("anna@example.com");
        LibFile.getInstance(app).saveLocation(user.getUserId(), 55.676, 12.568, "Copenhagen");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("DESTINATION", HomeScreenNavigationBuilder.Destination.DEFAULT)).setup().get();
        assertTrue(waitFor(() -> activity.getMainNavigator().getCurrentFragment() instanceof FragmentRestaurants));
        assertEquals("Copenhagen", ((TextView) activity.findViewById(R.id.tvLocationTitle)).getText().toString());
    }
}
