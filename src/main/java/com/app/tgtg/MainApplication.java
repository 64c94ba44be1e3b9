/*
 * Sets up process-wide services once when the app process starts: vector drawables from resources,
 * crash reporting, user data, event tracking, the foreground observer, then analytics.
 */
package com.app.tgtg;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.app.tgtg.analytics.AnalyticsManager;
import com.app.tgtg.analytics.EventTrackingManager;
import com.app.tgtg.model.UserDataManager;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        //if implementation using vector is strange use support library: app:srcCompat in xml
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        //Crashlytics
        Fabric.with(this, new Crashlytics());

        //Store
        UserDataManager.getInstance().init(this);
        // User data and event tracking are set up before the observer is added, because its
        // foreground callback reads login state and tracks events through them.
        EventTrackingManager.getInstance().initialize(this);

        // Setup lifecycle callback
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());

        AnalyticsManager.getInstance(this).initialize(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs as the base context is attached, before onCreate, so classes in secondary dex files
        // can load for everything initialized there.
        MultiDex.install(this);
    }
}
