/*
 * Declares a single-method callback that reports one boolean flag.
 */
package com.bralabex.gksq.callback;

public interface TimerCall {

    public void isBeginTest(boolean IsBegin);
}
