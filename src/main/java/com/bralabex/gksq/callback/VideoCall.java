/*
 * Declares a callback that receives a boolean flag and two strings.
 */
package com.bralabex.gksq.callback;

public interface VideoCall {

    public void isPlay(boolean isplay,String cid,String videoid);
}
