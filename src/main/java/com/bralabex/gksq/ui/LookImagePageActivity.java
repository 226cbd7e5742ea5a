/*
 * Shows the "ImageUrl" string list as swipeable full-screen pages, one ImageView per URL loaded
 * through ImageLoader. Tapping any image finishes the activity. The list is read once in onCreate
 * and the adapter indexes it directly, so the list must stay unchanged while the pager shows it.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bralabex.gksq.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 全屏查看题目中的图片。"ImageUrl" 为图片地址列表，左右滑动切换，点击图片关闭。
 */
public class LookImagePageActivity extends BaseActivity {

	private List<String> mUrls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_image_page);
		mUrls = getIntent().getStringArrayListExtra("ImageUrl");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImagePagerAdapter());
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(LookImagePageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Each page gets its own listener, so a tap on whichever image is showing closes the
			// viewer.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Views are created per position here and removed in destroyItem, so the pager only
			// keeps the pages near the current one.
			ImageLoader.getInstance().displayImage(mUrls.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
