// Stand-in for Google Play services gcm's OneoffTask: a Task run once, inside an execution window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {

    private OneoffTask(Builder builder) {
        super(builder.service.getName(), builder.tag, builder.requiredNetwork, builder.updateCurrent, builder.windowStart);
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private int requiredNetwork = NETWORK_STATE_CONNECTED;
        private boolean updateCurrent;
        private long windowStart;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        /** Tasks are kept in memory only: nothing here outlives a reboot, so there is nothing to persist. */
        public Builder setPersisted(boolean persisted) {
            return this;
        }

        /** Whether this task replaces a pending one of the same service and tag; if not, the pending one stays. */
        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        /** In seconds from scheduling; the task runs at the window's start. */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            return this;
        }

        public OneoffTask build() {
            // Unlike the SDK's build, which rejects a missing tag, this one accepts a null tag;
            // only a missing service fails, as a NullPointerException from the constructor.
            return new OneoffTask(this);
        }
    }
}
