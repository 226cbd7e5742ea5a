/*
 * Binds HotInfo entries to ListView rows with title, date and read count, recycling rows through a
 * holder stored as the view tag. The list is held by reference and read directly, and getItemId
 * returns the position.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class hotInfoAdapter extends BaseAdapter {

	private List<HotInfo> mHotInfos;
	private Context mContext;

	public hotInfoAdapter(List<HotInfo> mHotInfos, Context mContext) {
		this.mHotInfos = mHotInfos;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mHotInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mHotInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotInfo hotInfo = (HotInfo) getItem(position);
		HotinfoHolder holder;
		if (convertView == null) {
			holder = new HotinfoHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_hotinfo_item, null);
			holder.hot_title = (TextView) convertView
					.findViewById(R.id.hot_title);
			holder.hot_date = (TextView) convertView.findViewById(R.id.hot_date);
			holder.have_read_tv = (TextView)convertView.findViewById(R.id.have_read_tv);
			// Storing the holder as the tag lets the else branch reuse the cached views when this
			// row is recycled.
			convertView.setTag(holder);
		} else {
			holder = (HotinfoHolder) convertView.getTag();
		}
		// The category name is appended in full-width parentheses after the title, so both appear
		// on one line.
		holder.hot_title.setText(hotInfo.getTitle()+"（"+hotInfo.getCategoryName()+"）");
		holder.hot_date.setText(hotInfo.getUpdateDate());
		holder.have_read_tv.setText(hotInfo.getHits());
		return convertView;
	}

	class HotinfoHolder {
		TextView hot_title;
		TextView hot_date;
		TextView have_read_tv;
	}
}
