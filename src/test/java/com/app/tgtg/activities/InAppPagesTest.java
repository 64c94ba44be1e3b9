/*
 * Checks that the in-app web pages load the expected URL. A store account's launch leads to its
 * admin page, and the drawer's blog item opens the blog URL held in the user's server data. An
 * info server message shows its page. loaded reads the last URL recorded by Robolectric's WebView
 * shadow.
 */
package com.app.tgtg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.ActivityWebview;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.util.LibFile;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The in-app pages load the URL they are opened with. */
public class InAppPagesTest extends AppTestBase {

    private static String loaded(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private ActivitySplash launch() throws Exception {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return splash;
    }

    @Test
    public void storeAdminAndBlogOpenInTheWebview() throws Exception {
        // With a store account signed in, the splash routes to the web view instead of the main
        // screen.
        signIn("shop@example.com");
        assertEquals("https://stores.example/admin/1001", loaded(next(launch(), ActivityWebview.class)));

        // The blog URL goes into the user's server data before signing in, so the login answer
        // carries it.
        server.user("anna@example.com").data.put("blog_url", "https://blog.example/recipes");
        String userId = signIn("anna@example.com").getUserId();
        // A saved location for this user is in place before the main screen is built.
        LibFile.getInstance(app).saveLocation(userId, 55.676, 12.568, "Copenhagen");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.item_blog, 0);
        assertEquals("https://blog.example/recipes", loaded(next(main, ActivityWebview.class)));
    }

    @Test
    public void serverMessageShowsItsPage() throws Exception {
        server.setServerMessage("https://news.example/summer", "info");
        // The message screen is started for a result, so its intent is taken from the for-result
        // queue.
        Intent shown = shadowOf(launch()).getNextStartedActivityForResult().intent;
        assertEquals("https://news.example/summer", loaded(Robolectric.buildActivity(ActivityServerMessage.class, shown).setup().get()));
    }
}
