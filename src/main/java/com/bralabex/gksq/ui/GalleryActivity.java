/*
 * Pages through the shared static list Bimp.tempSelectBitmap, with one full-screen image per entry
 * loaded from its path, starting at the "ID" extra (0 if absent). The delete button removes the
 * current entry from that shared list itself, so any other code reading the list sees the change.
 * The adapter then rebuilds every page, or the activity finishes once the list is empty.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.tools.Bimp;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 预览已选的上传图片（Bimp.tempSelectBitmap），从 "ID" 指定的那张开始；可删除当前图片，删完后关闭。
 */
public class GalleryActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager mPager;
	private GalleryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		int position = getIntent().getIntExtra("ID", 0);
		findViewById(R.id.gallery_back).setOnClickListener(this);
		findViewById(R.id.gallery_del).setOnClickListener(this);
		mPager = (ViewPager) findViewById(R.id.gallery01);
		mAdapter = new GalleryAdapter();
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gallery_back:
			finish();
			break;
		case R.id.gallery_del:
			// Removal is by index: the pager's current item equals the list index because getCount
			// and instantiateItem both read this same list.
			Bimp.tempSelectBitmap.remove(mPager.getCurrentItem());
			if (Bimp.tempSelectBitmap.isEmpty()) {
				finish();
			} else {
				// This works together with getItemPosition returning POSITION_NONE: every page is
				// dropped and rebuilt from the shortened list, so the removed image does not
				// linger.
				mAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后重建所有页面
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage("file://" + Bimp.tempSelectBitmap.get(position).path,
					imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
