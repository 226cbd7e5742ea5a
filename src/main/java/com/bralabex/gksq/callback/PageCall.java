/*
 * Declares a single-method callback that passes one int to its implementer.
 */
package com.bralabex.gksq.callback;

public interface PageCall {

    public void setNum(int num);
}
