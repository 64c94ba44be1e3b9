// Stand-in for Google Play services gcm's GcmTaskService: a service that GcmNetworkManager starts when a task is due;
// it runs onRunTask on a background thread, then stops.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    static final String ACTION_TASK_READY = "com.google.android.gms.gcm.ACTION_TASK_READY";
    static final String EXTRA_TAG = "tag";

    public abstract int onRunTask(TaskParams params);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TaskParams params = new TaskParams(intent != null ? intent.getStringExtra(EXTRA_TAG) : null);
        new Thread(() -> {
            // The returned result is ignored, so unlike the SDK a failed run is never rescheduled.
            onRunTask(params);
            stopSelf(startId);
        }, "GcmTaskService").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
