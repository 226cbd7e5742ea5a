/*
 * Binds a list of HostorivslInfo entries to ListView rows. Each row shows a title, an update date
 * and a read count. The view_hotcomment_item layout is inflated only when no recycled row is
 * offered, and its three TextViews are cached in a holder kept as the row's tag. The list is held
 * by reference and read directly by getCount, getItem and getView, so a caller that changes it
 * must then notify the adapter. getItemId simply returns the position.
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

public class hotCommentAdapter extends BaseAdapter {

	private List<HostorivslInfo> mHostorivslInfos;
	private Context mContext;

	public hotCommentAdapter(List<HostorivslInfo> mHostorivslInfos,
			Context mContext) {
		this.mHostorivslInfos = mHostorivslInfos;
		this.mContext = mContext;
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
		// getItem reads the list through List.get, so a position outside the list's range throws.
		HostorivslInfo hostorivslInfo = (HostorivslInfo) getItem(position);
		HostorcalHolder holder;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views looked up once. Otherwise the holder stored as the tag gives the same views
		// without further findViewById calls.
		if (convertView == null) {
			holder = new HostorcalHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_hotcomment_item, null);
			holder.hot_comment_title = (TextView) convertView
					.findViewById(R.id.hot_comment_title);
			holder.hot_comment_time = (TextView) convertView
					.findViewById(R.id.hot_comment_time);
			holder.hot_comment_hot = (TextView) convertView
					.findViewById(R.id.hot_comment_hot);
			convertView.setTag(holder);
		} else {
			holder = (HostorcalHolder) convertView.getTag();
		}
		holder.hot_comment_title.setText(hostorivslInfo.getTitle());
		holder.hot_comment_time.setText(hostorivslInfo.getUpdateDate());
		holder.hot_comment_hot.setText("已阅读："+hostorivslInfo.getHits());
		return convertView;
	}

	class HostorcalHolder {
		TextView hot_comment_title;
		TextView hot_comment_time;
		TextView hot_comment_hot;
	}
}
