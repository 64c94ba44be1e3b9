package com.app.tgtg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adyen.checkout.ui.CheckoutController;
import com.app.tgtg.activities.user.purchase.payment.EpayPaymentActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.stubserver.StubServer;
import com.facebook.FacebookSdk;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.paypal.android.sdk.payments.PaymentActivity;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the app's tests: a fresh stub backend for each test, the app's API pointed at it, the
 * manifest's providers installed, and the app's singletons emptied after each test (Robolectric
 * keeps static state between the tests of one run, a device process would not).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /**
     * These classes are reset after each test by reset. Only a static field of the class's own
     * type (its instance) or a static String named "id" is touched. Class.forName makes the
     * teardown fail if any name is missing from the classpath.
     */
    private static final String[] SINGLETONS = {
            "com.app.tgtg.data.TooGoodToGoApi", "com.app.tgtg.util.LibFile", "com.app.tgtg.util.Installation",
            "com.app.tgtg.model.UserDataManager", "com.app.tgtg.model.EntryUserManager",
            "com.app.tgtg.model.AppSettingsManager", "com.app.tgtg.model.AppData",
            "com.app.tgtg.model.LocationManager", "com.app.tgtg.model.LocationPickerStoreManager",
            "com.app.tgtg.model.SystemDataManager", "com.app.tgtg.analytics.EventTrackingManager",
            "com.app.tgtg.analytics.AnalyticsManager", "com.app.tgtg.notifications.LocalNotificationManager",
            "org.greenrobot.eventbus.EventBus", "com.google.android.gms.gcm.GcmNetworkManager",
            "com.facebook.login.LoginManager", "com.google.firebase.iid.FirebaseInstanceId", "io.fabric.sdk.android.Fabric"};

    protected StubServer server;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        server = StubServer.start();
        // The API singleton was replaced by a new instance in the previous test's teardown, so it
        // gets the URL again on every test.
        System.setProperty("api.base.url", server.baseUrl());
        TooGoodToGoApi.getInstance().setBaseUrl(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // Installed before any test builds an activity, since the process lifecycle owner depends
        // on its provider.
        Screenshots.installManifestProviders(app);
    }

    @After
    public void stopBackend() throws Exception {
        server.stop();
        // The server is stopped before the singletons are emptied, and the singletons are reset in
        // the array's order.
        for (String name : SINGLETONS) {
            reset(Class.forName(name));
        }
        // Sign-in and billing stand-ins answer "cancelled" and "unpaid" again.
        FacebookSdk.setTestAccount(null, null);
        CheckoutController.setTestPaymentAuthorised(false);
        EpayPaymentActivity.setTestPaymentAuthorised(false);
        PaymentActivity.setTestPaymentAuthorised(false);
        // A tap on a bound button is let through again by a post that the next test's looper drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The process lifecycle starts anew with the next test's application.
        LifecycleOwner owner = ProcessLifecycleOwner.get();
        // Zero counters and both "sent" flags set describe an app that has never started, so the
        // next test's first activity start dispatches the start events again. The new registry
        // drops the observers the previous application added.
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        ReflectionHelpers.setField(owner, "mRegistry", new LifecycleRegistry(owner));
        // Cleared so that the dispatcher's one-time setup runs again for the next test's
        // application.
        Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
    }

    /** Signs the user in on the server and keeps the answer as the app keeps a login. */
    protected UserData signIn(String email) throws Exception {
        // Fields of the server's answer that UserData lacks are ignored rather than failing the
        // mapping; convertValue maps the already parsed answer without writing JSON text.
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        UserData user = mapper.convertValue(server.signIn(email), UserData.class);
        // Tests get back the manager's return value and may change it and store it again, as the
        // token tests do.
        return UserDataManager.getInstance().updateUserData(user);
    }

    /** Idles the main looper, waiting for background calls, until the condition holds (10 s at most). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return Screenshots.idleUntil(condition, Duration.ofSeconds(10));
    }

    /** The text a view of the screen shows. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A tap a second after the last one (the app's buttons drop a second tap within half a second). */
    protected static void tap(Activity screen, int id) {
        // Idling a second runs pending work and moves the looper clock past the previous tap's
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(id).performClick();
    }

    /** Installs an app that opens geo: links, as a maps app does. */
    protected void installMapsApp() throws Exception {
        ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        // The activity is registered before the filter is attached to it, so a geo: intent
        // resolves to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, built and shown as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Screens move on at the end of an animation or a background load: let time pass until one starts.
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        // Each round advances the looper clock by 100 ms and sleeps 20 ms of real time so
        // background threads can post; the 10 s bound is wall-clock time, not looper time.
        while (shadowOf(from).peekNextStartedActivity() == null && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Unlike peek, this removes the intent from the queue, so a later call on the same
        // activity sees the start after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the very intent that was started, so its extras reach the new screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * For a non-final field, the instance is replaced by a new one (or null), and an "id" string
     * becomes null. A final instance keeps its identity: each of its instance fields is
     * overwritten with the new object's value, so references kept elsewhere see the emptied state.
     */
    private static void reset(Class<?> type) throws Exception {
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            boolean own = field.getType() == type;
            if (!own && !(field.getName().equals("id") && field.getType() == String.class)) continue;
            field.setAccessible(true);
            // fresh is null for an "id" field, and also when the class has no no-argument
            // constructor.
            Object fresh = own ? fresh(type) : null;
            if (!Modifier.isFinal(field.getModifiers())) {
                field.set(null, fresh);
            } else if (own) {
                // A final field cannot be reassigned, so the object it holds is emptied in place.
                Object kept = field.get(null);
                for (Field member : type.getDeclaredFields()) {
                    // Statics are skipped here; the outer loop already handles them.
                    if (Modifier.isStatic(member.getModifiers())) continue;
                    member.setAccessible(true);
                    member.set(kept, member.get(fresh));
                }
            }
        }
    }

    /** A new instance made as the class makes its own, or null where it needs arguments (made lazily). */
    private static Object fresh(Class<?> type) throws Exception {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            // Singletons usually hide their constructor, so access is forced before calling it.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
