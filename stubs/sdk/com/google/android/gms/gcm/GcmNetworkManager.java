// Stand-in for Google Play services gcm's GcmNetworkManager: keeps the scheduled tasks in memory and, when one is due
// (at its window's start, and once the network is up if it needs it), starts its GcmTaskService with the task's tag.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class GcmNetworkManager {

    /** What GcmTaskService.onRunTask returns when its task is done. */
    public static final int RESULT_SUCCESS = 0;

    /** How long a due task that needs the network waits before looking again. */
    private static final long NETWORK_RETRY_MILLIS = 30000L;
    private static GcmNetworkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Pending runs by service name and tag. */
    private final Map<String, Runnable> pending = new HashMap<>();

    private GcmNetworkManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager(context);
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        String key = task.serviceName + "/" + task.tag;
        Runnable previous = pending.get(key);
        if (previous != null) {
            if (!task.updateCurrent) return;
            handler.removeCallbacks(previous);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (task.requiredNetwork == Task.NETWORK_STATE_CONNECTED && !isConnected()) {
                    handler.postDelayed(this, NETWORK_RETRY_MILLIS);
                    return;
                }
                synchronized (GcmNetworkManager.this) {
                    pending.remove(key);
                }
                context.startService(new Intent(GcmTaskService.ACTION_TASK_READY)
                        .setClassName(context, task.serviceName)
                        .putExtra(GcmTaskService.EXTRA_TAG, task.tag));
            }
        };
        pending.put(key, run);
        // The task always runs at the window's start, on the main looper, and is held only in
        // memory, so it is lost with the process; the SDK may run it anywhere in the window.
        handler.postDelayed(run, task.windowStart * 1000L);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        Runnable run = pending.remove(service.getName() + "/" + tag);
        if (run != null) {
            handler.removeCallbacks(run);
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
