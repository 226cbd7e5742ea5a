/*
 * Declares a callback that passes a boolean together with an int position.
 */
package com.bralabex.gksq.callback;

public interface OnDocCall {

    public void isClose(boolean isClose,int position);
}
