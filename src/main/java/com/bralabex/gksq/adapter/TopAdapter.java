/*
 * Shows a grid of title and value pairs taken from one flat list, whose first half holds titles
 * and second half the matching values.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 报告顶部网格：列表前一半是标题，后一半是对应的值，第 i 格显示 list[i] 和 list[i + 一半]。
 */
public class TopAdapter extends BaseAdapter {

	private List<String> mList;
	private Context mContext;

	public TopAdapter(List<String> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// An odd size rounds down. With 5 entries there are 2 cells, showing titles 0 and 1 with
		// values 2 and 3, and entry 4 is never shown.
		return mList.size() / 2;
	}

	@Override
	public Object getItem(int position) {
		// Yields only the title string of a cell.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TopHolder holder;
		if (convertView == null) {
			holder = new TopHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_report_top_grid, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (TopHolder) convertView.getTag();
		}
		holder.title.setText(mList.get(position));
		// getCount is the offset into the values half.
		holder.content.setText(mList.get(position + getCount()));
		return convertView;
	}

	class TopHolder {
		TextView title;
		TextView content;
	}
}
