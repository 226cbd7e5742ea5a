/*
 * Shows each Brush as a row with its name and the values of getTestNum, getAverageScore and
 * getDifficulty. getView inflates papper_item only when no view is recycled and keeps the four
 * TextViews in a parpeHolder tag. It rebinds all four texts on each call, so recycled rows never
 * keep old values.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.Brush;
import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 历年真题
 */

public class paperAdapter extends BaseAdapter {
    private List<Brush> brushs;
    private Context mContext;

    public paperAdapter(List<Brush> brushs, Context mContext) {
        this.brushs = brushs;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return brushs.size();
    }

    @Override
    public Object getItem(int i) {
        return brushs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Brush brush = (Brush) getItem(i);
        parpeHolder holder = null;
        if (view == null) {
            holder = new parpeHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.papper_item, null);
            holder.title_tv = (TextView) view.findViewById(R.id.title_tv);
            holder.rs_tv = (TextView) view.findViewById(R.id.rs_tv);
            holder.pjf_tv = (TextView) view.findViewById(R.id.pjf_tv);
            holder.nd_tv = (TextView) view.findViewById(R.id.nd_tv);
            // The else branch reads this tag back as a parpeHolder, so every view passed to
            // getView must have been built by this adapter.
            view.setTag(holder);
        } else {
            holder = (parpeHolder) view.getTag();
        }
        //赋值
        holder.title_tv.setText(brush.getName());
        // Each getter's result goes straight to setText with no formatting or prefix.
        holder.rs_tv.setText(brush.getTestNum());
        holder.pjf_tv.setText(brush.getAverageScore());
        holder.nd_tv.setText(brush.getDifficulty());
        return view;
    }

    class parpeHolder {
        TextView title_tv;
        TextView rs_tv;
        TextView pjf_tv;
        TextView nd_tv;
    }
}
