/*
 * Declares a listener that is notified with a single boolean state.
 */
package com.bralabex.gksq.callback;

public interface OnToggleStateChangeListener {
    void onToggleStateChange(boolean state);
}
