/*
 * Declares a callback with two boolean notifications that an implementer must both handle.
 */
package com.bralabex.gksq.callback;

public interface DownCall {


    public void isStartDown(boolean isSart);
    public void isDownHave(boolean isHave);
}
