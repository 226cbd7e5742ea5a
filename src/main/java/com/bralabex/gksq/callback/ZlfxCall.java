/*
 * Declares two callbacks: one takes an int count with a boolean, the other a map of Serializable
 * values.
 */
package com.bralabex.gksq.callback;

import java.io.Serializable;
import java.util.Map;

public interface ZlfxCall {

    public void getResult(int count,boolean isGO);
    public void IntentRusult(Map<String,Serializable>maps);

}
