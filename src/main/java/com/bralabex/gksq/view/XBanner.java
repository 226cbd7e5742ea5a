/*
 * setData drives everything. It builds one ImageView per item with its index fixed in a click
 * listener, loads the pictures through the adapter, rebuilds the dots, refreshes the pager and
 * restarts play from page 0. The banner is itself the auto-play Runnable. setData, startPlay and
 * onDetachedFromWindow remove it before posting or leaving, and run reposts only itself, so at
 * most one turn is pending. The pager does not recycle pages: it adds and removes the same
 * ImageViews kept in mViews.
 */
package com.bralabex.gksq.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播: a ViewPager with one ImageView per data item; the XBannerAdapter puts the picture
 * into each ImageView (loadBanner), and a tap reports the page index to the OnItemClickListener.
 * Page dots sit in a bar at the bottom. With more than one item it turns to the next page every
 * 5 seconds while attached to a window.
 */
public class XBanner extends RelativeLayout implements ViewPager.OnPageChangeListener, Runnable {

	/** Loads the picture of page position into view (an ImageView). */
	public interface XBannerAdapter {
		/**
		 * view is the ImageView at index position in mViews, which is also the item's index in the
		 * data list.
		 */
		void loadBanner(XBanner banner, View view, int position);
	}

	public interface OnItemClickListener {
		void BannerItemClick(XBanner banner, int position);
	}

	private static final long AUTO_PLAY_TIME = 5000;
	private ViewPager mViewPager;
	private LinearLayout mPointLayout;
	/**
	 * Holds one view per data item, in data order. The page count, the dot count and the auto-play
	 * modulus all come from this list.
	 */
	private final List<ImageView> mViews = new ArrayList<ImageView>();
	private XBannerAdapter mAdapter;
	private OnItemClickListener mOnItemClickListener;

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The adapter is set once; later data changes reach the pager through
		// notifyDataSetChanged.
		mViewPager.setAdapter(new BannerPagerAdapter());
		mViewPager.setOnPageChangeListener(this);

		mPointLayout = new LinearLayout(context);
		mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
		int pad = dp(8);
		mPointLayout.setPadding(pad, pad / 2, pad, pad / 2);
		mPointLayout.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Added after the pager, so the dot bar is drawn over the bottom of the pictures.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mPointLayout, lp);
	}

	/**
	 * Sets the items, one page each. The pictures are loaded through the XBannerAdapter (now, or
	 * when it is set).
	 */
	public void setData(List<?> data) {
		// Stops a pending turn so it cannot step through the list while it is being rebuilt.
		removeCallbacks(this);
		mViews.clear();
		for (int i = 0; i < data.size(); i++) {
			// A final copy is captured by the listener, so each page reports its own index.
			final int position = i;
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.BannerItemClick(XBanner.this, position);
					}
				}
			});
			mViews.add(imageView);
		}
		// Does nothing while no adapter is set; setmAdapter loads these views later.
		loadAll();
		initPoints();
		// Because getItemPosition returns POSITION_NONE, the pager drops every old page and asks
		// for the new ones.
		mViewPager.getAdapter().notifyDataSetChanged();
		mViewPager.setCurrentItem(0, false);
		// ViewPager calls onPageSelected only when the page changes, so the dots for page 0 are
		// coloured here directly.
		onPageSelected(0);
		startPlay();
	}

	public void setmAdapter(XBannerAdapter adapter) {
		mAdapter = adapter;
		// Loads pictures into views that an earlier setData already created.
		loadAll();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	private void loadAll() {
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mViews.size(); i++) {
			mAdapter.loadBanner(this, mViews.get(i), i);
		}
	}

	private void initPoints() {
		mPointLayout.removeAllViews();
		for (int i = 0; i < mViews.size(); i++) {
			View point = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			mPointLayout.addView(point, lp);
		}
		// one page needs no dots
		mPointLayout.setVisibility(mViews.size() > 1 ? View.VISIBLE : View.GONE);
	}

	private void startPlay() {
		removeCallbacks(this);
		// The window token is null before attachment; onAttachedToWindow then starts play. A
		// single page never turns.
		if (mViews.size() > 1 && getWindowToken() != null) {
			postDelayed(this, AUTO_PLAY_TIME);
		}
	}

	/** 自动翻页 */
	@Override
	public void run() {
		if (mViews.size() > 1) {
			// Wraps around to the first page: with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
			mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size());
			// The chain ends only through removeCallbacks, or when a later run finds one page or
			// none.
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
		// Removes the pending turn first, so nothing turns the pager while it is off screen.
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void onPageSelected(int position) {
		// Dot i stands for page i, since both are built from mViews.
		for (int i = 0; i < mPointLayout.getChildCount(); i++) {
			mPointLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.icon_point_pre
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
		// Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5, which is 11.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = mViews.get(position);
			// A View can have only one parent; destroyItem removes it, so the same ImageView can
			// be added again.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/** The pages are rebuilt on every setData. */
		@Override
		public int getItemPosition(Object object) {
			// Makes notifyDataSetChanged discard and re-create every page.
			return POSITION_NONE;
		}
	}
}
