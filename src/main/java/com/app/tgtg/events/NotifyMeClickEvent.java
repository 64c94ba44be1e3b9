package com.app.tgtg.events;

/**
 * Posted when the user taps "notify me" on the far-away card.
 */
public class NotifyMeClickEvent {
}
