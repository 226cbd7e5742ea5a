/*
 * Lists practice history records, one row per HostorivslInfo, with the type name as the title and
 * a summary line of the update date and question counts.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class hostoricalAdapter extends BaseAdapter {
    private List<HostorivslInfo> mHostorivslInfos;
    private Context              mContext;

    public hostoricalAdapter(List<HostorivslInfo> mHostorivslInfos, Context mContext) {
        super();
        this.mHostorivslInfos = mHostorivslInfos;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The count follows the list on each call, so the list must not be null.
        return mHostorivslInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mHostorivslInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View arg1, ViewGroup arg2) {
        HostorivslInfo hostorivslInfo = (HostorivslInfo) getItem(position);
        HostorcalHolder hostorcalHolder;
        // Recycled rows reuse the holder from their tag, so findViewById runs only once per
        // inflated row.
        if (arg1 == null) {
            hostorcalHolder = new HostorcalHolder();
            arg1 = LayoutInflater.from(mContext).inflate(R.layout.view_hostorcal_item, null);
            hostorcalHolder.hostorcal_msg = (TextView) arg1.findViewById(R.id.hostorcal_msg);
            hostorcalHolder.hostorcal_title = (TextView) arg1.findViewById(R.id.hostorcal_title);
            arg1.setTag(hostorcalHolder);
        } else {
            hostorcalHolder = (HostorcalHolder) arg1.getTag();
        }
        hostorcalHolder.hostorcal_title.setText(hostorivslInfo.getTypeName());
        // Joins the update date, total questions and correct answers with fullwidth commas: 20
        // questions and 15 right give "<date>，共20道，做对15道".
        hostorcalHolder.hostorcal_msg.setText(hostorivslInfo.getUpdateDate() + "，" + "共"
                + hostorivslInfo.getQuesCount() + "道" + "，" + "做对" + hostorivslInfo.getRightCount()
                + "道");
        return arg1;
    }

    class HostorcalHolder {
        TextView hostorcal_title;
        TextView hostorcal_msg;
    }

}
