package com.app.tgtg.events;

/**
 * Posted on EventBus once a rating has been saved on the server.
 */
public class RatingSuccessEvent {
}
