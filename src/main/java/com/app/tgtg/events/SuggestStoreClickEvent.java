package com.app.tgtg.events;

/**
 * Posted when the user taps "suggest a store" on the far-away card.
 */
public class SuggestStoreClickEvent {
}
