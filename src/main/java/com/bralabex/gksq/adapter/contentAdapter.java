/*
 * Feeds a fixed grid of eight menu tiles, each an icon with a title chosen by position. There is
 * no backing data, so getItem returns null. Views are recycled through the HolderGv kept in each
 * view's tag.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

public class contentAdapter extends BaseAdapter {

	private Context mContext;

	public contentAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Eight matches cases 0 to 7 in getView, so the default branch is not reached.
		return 8;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderGv mGv;
		if (convertView == null) {
			mGv = new HolderGv();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_index_content_item, null);
			mGv.imageView = (ImageView) convertView.findViewById(R.id.contentImg);
			mGv.titile = (TextView) convertView.findViewById(R.id.titleTv);
			convertView.setTag(mGv);
		} else {
			mGv = (HolderGv) convertView.getTag();
		}
		// Both icon and title are set for every position, because a recycled tile may still show
		// another tile's pair. The titles are smart drills (0), module drills (1), full-paper
		// drills (2), question search (3), free videos (4), live courses (5), on-demand courses
		// (6) and hot-topic commentary (7).
		switch (position) {
		case 0:
			mGv.imageView.setImageResource(R.drawable.content_item_brush);
			mGv.titile.setText("智能刷题");
			break;
		case 1:
			mGv.imageView.setImageResource(R.drawable.content_item_module);
			mGv.titile.setText("模块刷题");
			break;
		case 2:
			mGv.imageView.setImageResource(R.drawable.content_item_practice);
			mGv.titile.setText("套卷刷题");
			break;
		case 3:
			mGv.imageView.setImageResource(R.drawable.content_item_contest);
			mGv.titile.setText("搜索题目");
			break;
		case 4:
			mGv.imageView.setImageResource(R.drawable.content_item_course);
			mGv.titile.setText("免费视频");
			break;
		case 5:
			mGv.imageView.setImageResource(R.drawable.content_item_video);
			mGv.titile.setText("直播课程");
			break;
		case 6:
			mGv.imageView.setImageResource(R.drawable.content_item_vod);
			mGv.titile.setText("点播课程");
			break;
		case 7:
			mGv.imageView.setImageResource(R.drawable.content_item_sharp);
			mGv.titile.setText("热点时评");
			break;
		default:
			break;
		}
		return convertView;
	}

	class HolderGv {
		ImageView imageView;
		TextView titile;
	}
}
