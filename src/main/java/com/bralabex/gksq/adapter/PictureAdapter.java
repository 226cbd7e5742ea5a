/*
 * Feeds a photo grid from the shared static list Bimp.tempSelectBitmap, so changes made to that
 * list elsewhere appear once the grid is refreshed. Each photo loads from its file path through
 * ImageLoader, and an add tile follows them while fewer than nine are chosen.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bralabex.gksq.tools.Bimp;
import com.bralabex.gksq.ui.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 上传图片网格：显示 Bimp.tempSelectBitmap 中已选的图片，未满 9 张时末尾多一格"添加"。
 * 点击位置等于已选数量即为添加（由调用方判断）。
 */
public class PictureAdapter extends BaseAdapter {

	private static final int MAX_COUNT = 9;
	private Context mContext;

	public PictureAdapter(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		int size = Bimp.tempSelectBitmap.size();
		// With 3 photos there are 4 cells, the last being the add tile. At 9 or more photos there
		// are exactly 9 cells and no add tile.
		return size < MAX_COUNT ? size + 1 : MAX_COUNT;
	}

	@Override
	public Object getItem(int position) {
		// The add tile has no item behind it, so it yields null.
		if (position < Bimp.tempSelectBitmap.size()) {
			return Bimp.tempSelectBitmap.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PictureHolder holder;
		if (convertView == null) {
			holder = new PictureHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_published_singal_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (PictureHolder) convertView.getTag();
		}
		// Cancelling first stops an earlier load for this recycled view from landing on the wrong
		// cell.
		ImageLoader.getInstance().cancelDisplayTask(holder.image);
		if (position == Bimp.tempSelectBitmap.size()) {
			holder.image.setImageResource(android.R.drawable.ic_input_add);
		} else {
			holder.image.setImageDrawable(null);
			ImageLoader.getInstance().displayImage("file://" + Bimp.tempSelectBitmap.get(position).path,
					holder.image);
		}
		return convertView;
	}

	class PictureHolder {
		ImageView image;
	}
}
