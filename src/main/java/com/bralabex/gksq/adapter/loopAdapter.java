/*
 * Shows each LoopInfo as a square text tile carrying its short name, with a background drawable
 * picked from three according to the item's position in blocks of twelve. getView inflates
 * view_loop_item only when no recycled view is supplied and keeps the TextView in a HolderLoop
 * tag. On every call it rebinds the text and the background.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.LoopInfo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class loopAdapter extends BaseAdapter {
    private List<LoopInfo> mLoopInfos;
    private Context mContext;
    /**
     * The three drawables are indexed by the block number that getView works out, and their order
     * here is the order in which the blocks cycle through them.
     */
    private int[] Colors;

    public loopAdapter(List<LoopInfo> mLoopInfos, Context mContext) {
        this.mLoopInfos = mLoopInfos;
        this.mContext = mContext;
        Colors = new int[]{R.drawable.yuan_a, R.drawable.yuan_b, R.drawable.yuan_c};
    }

    @Override
    public int getCount() {
        return mLoopInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return mLoopInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LoopInfo info = mLoopInfos.get(i);
        //每12项换一种背景，三种循环
        HolderLoop holderLoop = null;
        int backColor = 0;
        // The index is the zero-based 12-item block modulo 3. For i=11, 12%12==0 gives 1, which
        // becomes 0. For i=12, 13/12+1 gives 2, which becomes 1. For i=36, 37/12+1 gives 4, then
        // 3, then 3%3 gives 0.
        if ((i + 1) % 12 == 0) {
            backColor = (i + 1) / 12;
        } else {
            backColor = ((i + 1) / 12) + 1;
        }
        if (backColor != 0) {
            backColor -= 1;
        }
        if (backColor >= 3) {
            backColor = backColor % 3;
        }
        // Size, text style and margins are set only when a row view is inflated; a recycled view
        // keeps them and gets new text and background.
        if (view == null) {
            holderLoop = new HolderLoop();
            view = LayoutInflater.from(mContext).inflate(R.layout.view_loop_item, null);
            holderLoop.loop_title_tx = (TextView) view.findViewById(R.id.loop_item_tv);
            // Width and height use the same value, a quarter of the phone width less dip2px(52),
            // so the tile is square. If 924 px remain after the subtraction, each side is 231 px.
            holderLoop.loop_title_tx.setWidth((PhoneUtils.getPhoneWidth(mContext) - PhoneUtils.dip2px(mContext, 52)) / 4);
            holderLoop.loop_title_tx.setHeight((PhoneUtils.getPhoneWidth(mContext) - PhoneUtils.dip2px(mContext, 52)) / 4);
            holderLoop.loop_title_tx.setBackgroundResource(Colors[backColor]);
            holderLoop.loop_title_tx.setTextSize(8);
            holderLoop.loop_title_tx.setTextColor(mContext.getResources().getColor(R.color.baise));
            //设置边距
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0, PhoneUtils.dip2px(mContext, 4), 0, PhoneUtils.dip2px(mContext, 4));
            holderLoop.loop_title_tx.setLayoutParams(linearParams);
            view.setTag(holderLoop);
        } else {
            holderLoop = (HolderLoop) view.getTag();
        }
        holderLoop.loop_title_tx.setText(info.getShortName());
        // The background is set again on every call because a recycled view still carries the
        // background of the row it was first built for.
        holderLoop.loop_title_tx.setBackgroundResource(Colors[backColor]);
        return view;
    }

    class HolderLoop {
        TextView loop_title_tx;
    }
}
