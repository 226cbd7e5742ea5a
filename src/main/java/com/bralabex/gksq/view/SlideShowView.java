package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.inters.ViewpageCall;
import com.bralabex.gksq.ui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 轮播图: an XBanner (pages, dots, turning every 5 seconds) of HotInfo pictures. A tap on a
 * loaded page reports its index to the ViewpageCall.
 */
public class SlideShowView extends XBanner {
	private List<HotInfo> mItems;
	private boolean mLocal;
	private ViewpageCall mViewpageCall;
	private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.main_top_bg)
			.showImageForEmptyUri(R.drawable.main_top_bg)
			.showImageOnFail(R.drawable.main_top_bg)
			.cacheInMemory(true).cacheOnDisk(true).build();

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setmAdapter(new XBannerAdapter() {
			@Override
			public void loadBanner(XBanner banner, View view, int position) {
				if (mLocal) {
					((ImageView) view).setImageResource(R.drawable.main_top_bg);
				} else {
					ImageLoader.getInstance().displayImage(mItems.get(position).getImageSrc(),
							(ImageView) view, mOptions);
				}
			}
		});
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void BannerItemClick(XBanner banner, int position) {
				if (!mLocal && mViewpageCall != null) {
					mViewpageCall.onClickListener(position);
				}
			}
		});
	}

	/**
	 * @param items   the banners; their getImageSrc() is shown
	 * @param isLocal true: show the placeholder picture for each item instead of loading it
	 */
	public void setImageUtils(List<HotInfo> items, boolean isLocal) {
		mItems = items;
		mLocal = isLocal;
		setData(items);
	}

	public void setViewPageCall(ViewpageCall call) {
		mViewpageCall = call;
	}
}
