/*
 * Lists per-knowledge-point statistics as rows of name, ratio text and ratio, with a divider under
 * every row except the last.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bralabex.gksq.bean.Statistics;
import com.bralabex.gksq.ui.R;

import java.util.List;

class SanAdapter extends BaseAdapter {
	private List<Statistics> mList;
	private Context mContext;
	public SanAdapter(List<Statistics> mList ,Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// mList must be non-null, since getCount and the last-row check read its size directly.
		Statistics statistics = (Statistics) getItem(position);
		HolderGrid mHoldrGrid ;
		if(convertView==null){
			mHoldrGrid = new HolderGrid();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_report_san_item, null);
			mHoldrGrid.knowName = (TextView) convertView.findViewById(R.id.kownName);
			mHoldrGrid.knowRa = (TextView) convertView.findViewById(R.id.konwRa);
			mHoldrGrid.knowZq = (TextView) convertView.findViewById(R.id.knowzq);
			mHoldrGrid.line_bottom = convertView.findViewById(R.id.line_bottom);
			convertView.setTag(mHoldrGrid);
		}else{
			mHoldrGrid = (HolderGrid) convertView.getTag();
		}
		mHoldrGrid.knowName.setText(statistics.getKnowsName());
		mHoldrGrid.knowRa.setText(statistics.getRatioText());
		mHoldrGrid.knowZq.setText(statistics.getRatio());
		// Only the last row hides its divider; with 4 items, only position 3 does. The else branch
		// is needed because a recycled view may come from the last row with its divider already
		// gone.
		if(position == mList.size()-1){
			mHoldrGrid.line_bottom.setVisibility(View.GONE);
		}else{
			mHoldrGrid.line_bottom.setVisibility(View.VISIBLE);	
		}
		return convertView;
	}
	
	class HolderGrid {
		TextView knowName;
		TextView knowRa;
		TextView knowZq;
		View line_bottom;
	}
}
