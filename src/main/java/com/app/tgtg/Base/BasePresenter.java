/*
 * Lifecycle hooks for presenters; each defaults to a no-op, so implementers override only what
 * they need.
 */
package com.app.tgtg.Base;

/**
 * A screen's presenter in the MVP contracts. The activity calls start() each time the screen is
 * shown; presenters without work to do there keep the empty default.
 */
public interface BasePresenter {

    default void start() {
    }

    default void stop() {
    }

    default void destroy() {
    }
}
