/*
 * Declares a callback with a two-boolean notification and a separate int position notification.
 */
package com.bralabex.gksq.callback;

public interface LookParseCall {

    public void lookP(boolean isP,boolean iss);
    public void getFragmentInfo(int position);
}
