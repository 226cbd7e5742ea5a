/*
 * Declares a callback that receives a success flag, an OrderInfo and a name string.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.OrderInfo;

public interface PayCall {

    public void IsPay(boolean isSuccess, OrderInfo orderInfo,String payName);
}
