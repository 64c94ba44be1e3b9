// Stand-in for Google Play services gcm's TaskParams: what GcmTaskService.onRunTask is told about the task it runs.
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    TaskParams(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "TaskParams{tag=" + tag + "}";
    }
}
