/*
 * Lets callers change a progress dialog's message without depending on its dialog class.
 */
package com.app.tgtg.dialogs;

public interface IProgressAlert {

    void setMessage(String message);
}
