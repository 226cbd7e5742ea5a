/*
 * Declares a callback that receives a boolean flag and an OrderInfo.
 */
package com.bralabex.gksq.callback;

import com.bralabex.gksq.bean.OrderInfo;

public interface OrdersInters {

    void AddOrders(boolean isAdd,OrderInfo orderInfo);
}
