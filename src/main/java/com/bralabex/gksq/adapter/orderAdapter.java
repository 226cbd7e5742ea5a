/*
 * Turns each OrderInfo into a row of labelled text: order number, product name, type, status and
 * amount. getView maps the type and status codes to display words and reuses rows through an
 * OrderHolder tag. updateAdapteritem overwrites the status label of one row directly when that row
 * is currently a child of the ListView.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 订单列表
 */

public class orderAdapter extends BaseAdapter {
    private List<OrderInfo> mOrderInfos;
    private Context mContext;

    public orderAdapter(List<OrderInfo> mOrderInfos, Context mContext) {
        this.mOrderInfos = mOrderInfos;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return mOrderInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mOrderInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OrderInfo orderInfo = (OrderInfo) getItem(i);
        OrderHolder orderHolder;
        if (view == null) {
            orderHolder = new OrderHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_order_item, null);
            orderHolder.order_name = (TextView) view.findViewById(R.id.order_name);
            orderHolder.order_num = (TextView) view.findViewById(R.id.order_num);
            orderHolder.order_type = (TextView) view.findViewById(R.id.order_type);
            orderHolder.order_state = (TextView) view.findViewById(R.id.order_state);
            orderHolder.order_price = (TextView) view.findViewById(R.id.order_price);
            view.setTag(orderHolder);
        } else {
            orderHolder = (OrderHolder) view.getTag();
        }
        //赋值
        orderHolder.order_num.setText("订单号：" + orderInfo.getOrderNo());
        orderHolder.order_name.setText("商品名称：\t" + orderInfo.getBussName());
        String returnType = "";
        // Type codes "10" to "50" map to five labels, and any other code leaves returnType empty
        // so only the prefix shows. getOrderType() must not be null, since equals is called on it.
        if (orderInfo.getOrderType().equals("10")) {
            returnType = "图书";
        } else if (orderInfo.getOrderType().equals("20")) {
            returnType = "点播";
        } else if (orderInfo.getOrderType().equals("30")) {
            returnType = "直播";
        } else if (orderInfo.getOrderType().equals("40")) {
            returnType = "面授课表";
        } else if (orderInfo.getOrderType().equals("50")) {
            returnType = "申论批改";
        }
        orderHolder.order_type.setText("交易类型：\t" + returnType);
        String state = "";
        // Status codes "10" to "40" each have a label, and any other value shows an empty status.
        // getOrderStatus() must not be null for the same reason.
        if (orderInfo.getOrderStatus().equals("10")) {
            state = "继续支付";
        } else if (orderInfo.getOrderStatus().equals("20")) {
            state = "库存不足";
        } else if (orderInfo.getOrderStatus().equals("30")) {
            state = "交易成功";
        } else if (orderInfo.getOrderStatus().equals("40")) {
            state = "订单取消";
        }
        orderHolder.order_state.setText(state);
        // getMoney() is concatenated as returned, followed by the 元 suffix.
        orderHolder.order_price.setText("支付金额：\t" + orderInfo.getMoney() + "元");
        return view;
    }

    class OrderHolder {
        TextView order_num;//订单号
        TextView order_name;//商品名称
        TextView order_type;//交易类型
        TextView order_state;//状态
        TextView order_price;//支付金额
    }

    //刷新订单状态
    public void updateAdapteritem(ListView orderLv, int position, String msg) {
        int indexItem = position;
        int visiablePostion = orderLv.getFirstVisiblePosition();
        // The child index is the position less the first visible position, so position 7 with
        // first visible position 5 is child 2. A position above the visible range gives a negative
        // index and is skipped.
        if (indexItem - visiablePostion >= 0) {
            View view = orderLv.getChildAt(indexItem - visiablePostion);
            //不在可见范围内时无需刷新
            if (view == null) {
                return;
            }
            OrderHolder holder = (OrderHolder) view.getTag();
            holder.order_state = (TextView) view.findViewById(R.id.order_state);
            // Only the on-screen view changes and mOrderInfos is untouched, so a later getView for
            // this position shows the status from getOrderStatus() again.
            holder.order_state.setText(msg);
        }

    }

}
