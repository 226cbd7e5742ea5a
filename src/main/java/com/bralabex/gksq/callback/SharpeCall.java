/*
 * Declares a single-method callback that reports one boolean value.
 */
package com.bralabex.gksq.callback;

public interface SharpeCall {
    public void isSharpe(boolean isShar);
}
