/*
 * Lists HostorivslInfo entries by name, in rows whose background alternates between two colours by
 * position. getView inflates view_beginrace_item only when no recycled view is passed in, and
 * otherwise reuses the beginRaceHolder kept in the view's tag.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class beginRaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<HostorivslInfo> mHostorivslInfos;

	public beginRaceAdapter(Context mContext,
			List<HostorivslInfo> mHostorivslInfos) {
		this.mContext = mContext;
		this.mHostorivslInfos = mHostorivslInfos;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		HostorivslInfo hostorivslInfo = (HostorivslInfo) getItem(position);
		beginRaceHolder mHolder;
		if (convertView == null) {
			mHolder = new beginRaceHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_beginrace_item, null);
			mHolder.imageView = (ImageView) convertView
					.findViewById(R.id.beginrace_imag);
			mHolder.textView = (TextView) convertView
					.findViewById(R.id.beginrace_tv);
			mHolder.begin_bg =(RelativeLayout) convertView.findViewById(R.id.begin_bg);
			convertView.setTag(mHolder);
		} else {
			mHolder = (beginRaceHolder) convertView.getTag();
		}
		mHolder.textView.setText(hostorivslInfo.getName());
		// The background is set in both branches, so a recycled row always takes the colour of its
		// new position: positions 0 and 2 use pace_one, positions 1 and 3 use pace_two.
		if(position%2==0){//偶数
			mHolder.begin_bg.setBackgroundColor(mContext.getResources().getColor(R.color.pace_one));
		}else{//奇数
			mHolder.begin_bg.setBackgroundColor(mContext.getResources().getColor(R.color.pace_two));
		}
		return convertView;
	}

	/**
	 * Holds the views found at inflation; the row root begin_bg is where the alternating colour is
	 * applied.
	 */
	class beginRaceHolder {
		TextView textView;
		ImageView imageView;
		RelativeLayout begin_bg;
	}
}
