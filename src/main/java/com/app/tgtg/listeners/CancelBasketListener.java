/*
 * Callback pair reporting how a basket cancellation ended: success or failure.
 */
package com.app.tgtg.listeners;

public interface CancelBasketListener {

    void onBasketCancelled();

    void onBasketCancelFailed();
}
