/*
 * Runs the app outside a test suite. main starts the stub server, runs this class's one test
 * through JUnit, prints any failure traces and exits with 0 on success or 1 otherwise. The test
 * resolves the manifest's launcher activity and builds it under Robolectric. It then keeps
 * building whatever activity the current one started, up to ten screens, and writes the last one's
 * window to a PNG. The server must be running before runClasses, since the test itself never
 * starts one.
 */
package com.app.tgtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.app.tgtg.stubserver.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (not a test: surefire skips the name): mvn -q test-compile exec:exec@start
 * Starts the backend stand-in, launches the manifest's launcher activity under Robolectric, follows the
 * activities it starts until the screen settles, prints the activity on top and writes its picture
 * (-Dscreenshot=path, default target/screenshots/launch.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Set and stopped only by main, around the test run.
     */
    private static StubServer server;

    public static void main(String[] args) {
        server = StubServer.start();
        // Here only the system property carries the server's URL; the API singleton is not given
        // it directly as in AppTestBase.
        System.setProperty("api.base.url", server.baseUrl());
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        // System.exit ends the JVM even if the app left threads running, and the exit status
        // reports the test result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screenshots.installManifestProviders(app);

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) throw new AssertionError("no launcher activity in the manifest");
        // When several activities declare the launcher filter, the first match is used.
        intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));

        Activity top = null;
        // Each round builds the activity from the intent, gives it up to 3 s to start another, and
        // takes that intent. The loop ends when nothing was started or after ten screens. For
        // example, a splash that forwards to a chooser, which starts nothing more, leaves the
        // chooser on top after two rounds.
        for (int i = 0; intent != null && i < 10; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            top = Robolectric.buildActivity(type, intent).setup().get();
            // A non-reassigned copy for the lambda, since top changes every round.
            Activity started = top;
            // The timeout result is ignored: a screen that starts nothing in 3 s is treated as the
            // one that stays.
            Screenshots.idleUntil(() -> shadowOf(started).peekNextStartedActivity() != null, Duration.ofSeconds(3));
            intent = shadowOf(top).getNextStartedActivity();
        }

        File out = new File(System.getProperty("screenshot", "target/screenshots/launch.png"));
        Screenshots.writePng(top, out);
        System.out.println("On top: " + top.getComponentName().flattenToShortString()
                + "; screen written to " + out.getAbsolutePath());
    }
}
