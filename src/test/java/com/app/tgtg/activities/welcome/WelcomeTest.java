/*
 * Checks the welcome screen shown after a signup: the greeting by first name, the user counter
 * rolling up, the welcome video resource and which opt-in screen continue leads to. welcome seeds
 * the count on the stub server, signs in, starts the screen, checks the ticker before and after
 * five seconds of looper time and presses continue. Each test then only states which screen comes
 * next.
 */
package com.app.tgtg.activities.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.tgtg.AppTestBase;
import com.app.tgtg.R;
import com.app.tgtg.activities.optin.gps.GpsActivity;
import com.app.tgtg.activities.optin.newsletter.NewsletterActivity;
import com.robinhood.ticker.TickerView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The welcome screen after a signup: the name, the count of users rolling up, then the opt-ins. */
public class WelcomeTest extends AppTestBase {

    private WelcomeActivity welcome(String user) throws Exception {
        // The ticker starts one below the seeded count and rolls up to it: seeded 41231 shows
        // 41,230 first and 41,231 after five seconds, with grouping separators.
        server.user(user).data.put("new_user_user_count", 41231);
        signIn(user);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("41,230", ((TickerView) welcome.findViewById(R.id.totalNumber)).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("41,231", ((TickerView) welcome.findViewById(R.id.totalNumber)).getText());
        // Continue is shown once the roll-up is over.
        assertTrue(welcome.findViewById(R.id.btnContinue).isShown());
        welcome.findViewById(R.id.btnContinue).performClick();
        return welcome;
    }

    @Test
    public void greetsByFirstNameAndCountsThenAsksForNewsletter() throws Exception {
        // A two-word display name checks that only the first word is used in the greeting.
        server.user("ben@example.com").data.put("display_name", "Ben Okafor");
        WelcomeActivity welcome = welcome("ben@example.com");
        assertEquals("Ben", ((TextView) welcome.findViewById(R.id.tvName)).getText().toString());
        // The video is played by its resource number, which must name the raw resource.
        WelcomeView view = (WelcomeView) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        // Reads the private videoUri field; its last path segment is a resource id that must
        // resolve back to the raw welcome video.
        Uri video = ReflectionHelpers.getField(view, "videoUri");
        assertEquals(app.getPackageName() + ":raw/welcome_video",
                welcome.getResources().getResourceName(Integer.parseInt(video.getLastPathSegment())));
        next(welcome, NewsletterActivity.class);
    }

    @Test
    public void userWithoutEmailGoesOnToGps() throws Exception {
        // This user has no e-mail, skips the newsletter step and goes to the location opt-in.
        next(welcome("4"), GpsActivity.class);
    }
}
