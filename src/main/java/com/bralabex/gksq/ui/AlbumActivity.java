/*
 * Shows the device's images in a grid and lets the user pick some for upload. onCreate loads every
 * image path from MediaStore into mPaths before attaching the adapter. Each tap toggles a path in
 * mSelected, with a limit that counts the images already in Bimp.tempSelectBitmap. The confirm
 * button appends the picks to that shared list and closes the screen, while cancel closes it
 * without changes.
 */
package com.bralabex.gksq.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.ImageBean;
import com.bralabex.gksq.tools.Bimp;
import com.bralabex.gksq.tools.Toas;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择上传图片：列出系统图库中的图片，点选后"完成"加入 Bimp.tempSelectBitmap（合计最多 9 张）。
 */
public class AlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int MAX_COUNT = 9;
	/**
	 * All image paths, newest first; a grid position indexes directly into this list.
	 */
	private List<String> mPaths = new ArrayList<String>();
	/**
	 * Paths picked on this screen only; they are not yet in Bimp.
	 */
	private List<String> mSelected = new ArrayList<String>();
	private AlbumAdapter mAdapter;
	private Button ok_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_album);
		ok_button = (Button) findViewById(R.id.ok_button);
		ok_button.setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		loadImages();
		GridView gridView = (GridView) findViewById(R.id.myGrid);
		mAdapter = new AlbumAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		showCount();
	}

	/**
	 * 读取系统图库中的图片路径，最新的在前
	 */
	private void loadImages() {
		Cursor cursor = null;
		try {
			// Runs on the main thread during onCreate and queries only the file path column.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA }, null, null,
					MediaStore.Images.Media.DATE_ADDED + " DESC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows without a path are skipped, so grid positions match only the paths
					// kept.
					if (path != null) {
						mPaths.add(path);
					}
				}
			}
		} catch (Exception e) {
			// Any failure leaves mPaths with the rows read so far, possibly none, and the grid
			// shows only those.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private void showCount() {
		// Counts earlier picks and current ones together. For example, 3 already in Bimp and 2
		// picked here shows 完成(5/9).
		ok_button.setText("完成(" + (Bimp.tempSelectBitmap.size() + mSelected.size()) + "/" + MAX_COUNT + ")");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mPaths.get(position);
		// Deselecting always works, even at the limit; only a new pick is blocked.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (Bimp.tempSelectBitmap.size() + mSelected.size() >= MAX_COUNT) {
			Toas.ShowInfo(this, "最多选择" + MAX_COUNT + "张图片");
			return;
		} else {
			mSelected.add(path);
		}
		mAdapter.notifyDataSetChanged();
		showCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok_button:
			// Only the path is set on each ImageBean; nothing is decoded here.
			for (String path : mSelected) {
				ImageBean bean = new ImageBean();
				bean.setPath(path);
				Bimp.tempSelectBitmap.add(bean);
			}
			finish();
			break;
		// Picks made on this screen are dropped, and Bimp is left as it was.
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

	class AlbumAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return mPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlbumHolder holder;
			if (convertView == null) {
				holder = new AlbumHolder();
				convertView = LayoutInflater.from(AlbumActivity.this).inflate(
						R.layout.plugin_camera_select_imageview, parent, false);
				holder.image_view = (ImageView) convertView.findViewById(R.id.image_view);
				holder.choosedbt = (ImageView) convertView.findViewById(R.id.choosedbt);
				convertView.setTag(holder);
			} else {
				holder = (AlbumHolder) convertView.getTag();
			}
			String path = mPaths.get(position);
			// Cleared first so a recycled cell does not show its old picture while the new one
			// loads.
			holder.image_view.setImageDrawable(null);
			ImageLoader.getInstance().displayImage("file://" + path, holder.image_view);
			// The check mark follows mSelected and is refreshed by notifyDataSetChanged after each
			// tap.
			holder.choosedbt.setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}

	/**
	 * Caches each cell's two child views through setTag, so recycled cells skip findViewById.
	 */
	class AlbumHolder {
		ImageView image_view;
		ImageView choosedbt;
	}
}
