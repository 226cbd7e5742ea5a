package com.bralabex.gksq.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.inters.ViewpageCall;
import com.bralabex.gksq.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of images with page dots at the bottom. With more than one image it turns
 * to the next page every 5 seconds while attached to a window. A tap on a page reports its index
 * to the ViewpageCall.
 */
public class SlideShowView extends FrameLayout implements ViewPager.OnPageChangeListener, Runnable {
	private static final long AUTO_PLAY_TIME = 5000;
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private final List<ImageView> mImageViews = new ArrayList<ImageView>();
	private final List<View> mDots = new ArrayList<View>();
	private ViewpageCall mViewpageCall;
	private DisplayImageOptions mOptions;

	public SlideShowView(Context context) {
		super(context);
		initView(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDotLayout = new LinearLayout(context);
		mDotLayout.setOrientation(LinearLayout.HORIZONTAL);
		mDotLayout.setGravity(Gravity.CENTER);
		int pad = dp(8);
		mDotLayout.setPadding(pad, pad, pad, pad);
		addView(mDotLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		mViewPager.setAdapter(new ImagePagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_top_bg)
				.showImageForEmptyUri(R.drawable.main_top_bg)
				.showImageOnFail(R.drawable.main_top_bg)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	/**
	 * @param items   the banners; their getImageSrc() is shown
	 * @param isLocal true: show the placeholder picture for each item instead of loading it
	 */
	public void setImageUtils(List<HotInfo> items, boolean isLocal) {
		removeCallbacks(this);
		mImageViews.clear();
		mDots.clear();
		mDotLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (isLocal) {
				imageView.setImageResource(R.drawable.main_top_bg);
			} else {
				ImageLoader.getInstance().displayImage(items.get(i).getImageSrc(), imageView, mOptions);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mViewpageCall != null) {
							mViewpageCall.onClickListener(index);
						}
					}
				});
			}
			mImageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			dot.setBackgroundResource(R.drawable.icon_point);
			mDotLayout.addView(dot, lp);
			mDots.add(dot);
		}
		// a single picture needs no dots
		mDotLayout.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0, false);
		onPageSelected(0);
		startPlay();
	}

	public void setViewPageCall(ViewpageCall call) {
		mViewpageCall = call;
	}

	private void startPlay() {
		removeCallbacks(this);
		if (mImageViews.size() > 1 && getWindowToken() != null) {
			postDelayed(this, AUTO_PLAY_TIME);
		}
	}

	/** 自动翻页 */
	@Override
	public void run() {
		if (mImageViews.size() > 1) {
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageViews.size());
			postDelayed(this, AUTO_PLAY_TIME);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mDots.size(); i++) {
			mDots.get(i).setBackgroundResource(i == position ? R.drawable.icon_point_pre
					: R.drawable.icon_point);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mImageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** The pages are rebuilt on every setImageUtils. */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
