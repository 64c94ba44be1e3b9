package com.app.tgtg.events;

/**
 * Posted when the user dismisses the far-away card at the top of the store list.
 */
public class DismissFarAwayCardEvent {
}
