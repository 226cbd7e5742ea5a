/*
 * Declares a single-method callback that delivers one boolean to its implementer.
 */
package com.bralabex.gksq.callback;

public interface MqttCall {

    public void isSend(boolean isSend);
}
