/*
 * Static helpers shared by the tests and the launcher. They create the manifest's content
 * providers, run the main looper until a condition holds while leaving real time for background
 * threads, and render an activity's window to a PNG file. installManifestProviders has to run
 * before the first activity is built.
 */
package com.app.tgtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Helpers shared by the screenshot test and the launcher. */
public final class Screenshots {
    private Screenshots() {}

    /**
     * Robolectric 4.18.1 does not create the manifest's content providers (robolectric issue #8461);
     * Android creates them before Application.onCreate. Create them now, before any activity starts
     * (lifecycle-process's ProcessLifecycleOwnerInitializer needs this).
     */
    @SuppressWarnings("unchecked")
    public static void installManifestProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // providers is null when the manifest declares no provider.
        if (providers == null) return;
        for (ProviderInfo info : providers) {
            Class<? extends ContentProvider> type =
                    (Class<? extends ContentProvider>) Class.forName(info.name);
            // Each provider is registered under its declared authority; Class.forName throws if a
            // declared class is missing.
            Robolectric.setupContentProvider(type, info.authority);
        }
    }

    /** Runs the main looper (and waits for background threads) until the condition holds. */
    public static boolean idleUntil(BooleanSupplier condition, Duration timeout) throws InterruptedException {
        long end = System.nanoTime() + timeout.toNanos();
        // Each round runs the main looper's due tasks without moving its clock, checks the
        // condition, then sleeps 20 ms of real time. A 1 s timeout thus gives about 50 checks.
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so work posted during the final sleep still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Draws the activity's decor view into a bitmap and writes it as PNG. */
    public static File writePng(Activity activity, File out) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // Needs a laid-out window: the bitmap takes the decor view's current width and height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Parent directories are created first so a path under target works on a clean build; a
        // failed mkdirs surfaces when the stream opens.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value has no effect; a false return from compress
            // becomes an IOException.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)) {
                throw new IOException("Bitmap.compress failed");
            }
        }
        return out;
    }
}
