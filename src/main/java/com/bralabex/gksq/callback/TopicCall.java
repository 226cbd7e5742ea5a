/*
 * Declares a callback that passes an int position and a result string.
 */
package com.bralabex.gksq.callback;

public interface TopicCall {

    public void getResult(int position,String result);
}
