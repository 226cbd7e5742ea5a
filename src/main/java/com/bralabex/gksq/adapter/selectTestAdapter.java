/*
 * Lists exam types as single-choice rows, marking the chosen one with a visible indicator and a
 * green title. Before any tap, the chosen row is found by comparing names with examName. Once
 * setSelectedIndex is called, position alone decides.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.LoopInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

/**
 * 考试类型单选列表。未点选前，名称等于当前考试 examName 的一项显示为选中；
 * 点选后由 setSelectedIndex 指定选中项。
 */
public class selectTestAdapter extends BaseAdapter {

	private List<LoopInfo> mLoopInfos;
	private Context mContext;
	private String examName;
	/**
	 * -1 means the user has not picked a row yet.
	 */
	private int selectedIndex = -1;

	public selectTestAdapter(List<LoopInfo> mLoopInfos, Context mContext, String examName) {
		this.mLoopInfos = mLoopInfos;
		this.mContext = mContext;
		this.examName = examName;
	}

	/**
	 * Does not refresh the list; the caller must notify the adapter before the new mark shows.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return mLoopInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mLoopInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoopInfo info = mLoopInfos.get(position);
		SelectHolder holder;
		if (convertView == null) {
			holder = new SelectHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_selecttest_item, null);
			holder.select_title = (TextView) convertView.findViewById(R.id.select_title);
			holder.select_tv = (TextView) convertView.findViewById(R.id.select_tv);
			convertView.setTag(holder);
		} else {
			holder = (SelectHolder) convertView.getTag();
		}
		holder.select_title.setText(info.getName());
		boolean selected;
		if (selectedIndex == -1) {
			selected = examName != null && examName.equals(info.getName());
		} else {
			selected = selectedIndex == position;
		}
		// Both branches set visibility and color, because recycled rows could keep an earlier
		// row's mark. INVISIBLE keeps the indicator's space in the layout.
		if (selected) {
			holder.select_tv.setVisibility(View.VISIBLE);
			holder.select_title.setTextColor(mContext.getResources().getColor(R.color.lvese));
		} else {
			holder.select_tv.setVisibility(View.INVISIBLE);
			// Opaque dark gray, written in ARGB form.
			holder.select_title.setTextColor(0xff333333);
		}
		return convertView;
	}

	class SelectHolder {
		TextView select_title;
		TextView select_tv;
	}
}
