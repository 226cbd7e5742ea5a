/*
 * Declares a single-method callback that passes one boolean to its implementer.
 */
package com.bralabex.gksq.callback;

public interface webCall {

    public void noteCall(boolean isNote);
}
