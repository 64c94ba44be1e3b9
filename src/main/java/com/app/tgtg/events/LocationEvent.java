/*
 * Immutable EventBus message whose int type lets subscribers filter; only TYPE_LOCATION is defined
 * here.
 */
package com.app.tgtg.events;

/**
 * Location change posted on EventBus; the type tells what changed.
 */
public class LocationEvent {
    public static final int TYPE_LOCATION = 1;

    private final int type;

    public LocationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
