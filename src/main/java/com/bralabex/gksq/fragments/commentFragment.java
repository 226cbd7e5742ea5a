/*
 * Hosts a two-tab pager below a header view, with IndicatorViewPager keeping the tab strip and the
 * pager in step. Header callbacks switch pages, and page changes tell the header which side to
 * show. Because bussType is fixed to "30", tab 0 is a publicBookOneFragment with Type "10" and tab
 * 1 is a commentFeedBack with Type "20".
 */
package com.bralabex.gksq.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.Map;

public class commentFragment extends LazyFragment implements OnIndicatorPageChangeListener,ZlfxCall
{
	private ViewPager mPager;// 内容展示 
	private ScrollIndicatorView indicator;// 标题导航
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private XiangXiangView xiangXiangView9;
	
	//动态变量集合
	private int size = 2;
	private String bussType;
	private String type;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.activity_public_book);
		// bussType is set only here, so getFragmentForPage always takes its "30" branch.
		bussType = "30";
		initView();
	}
	
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(getActivity(), Color.RED,5));
		mPager.setOffscreenPageLimit(2);
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager = new IndicatorViewPager(indicator, mPager);
		indicatorViewPager.setAdapter(new MyAdapter(getActivity().getSupportFragmentManager()));
		indicatorViewPager.setPageOffscreenLimit(5);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		xiangXiangView9 = (XiangXiangView) findViewById(R.id.xiangXiangView9);
		xiangXiangView9.ShowInfo("批改项目", "批改反馈",false);
		// Registering this fragment lets the header's taps reach getResult.
		xiangXiangView9.setOnZlfxCall(this);
	}

	@SuppressWarnings("static-access")
	private class MyAdapter extends IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is returned unchanged; only a null one is inflated from the tab
			// layout.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.activity_brush, container,
						false);
			}
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// A new fragment is built for each page and receives bussType and Type through
			// arguments that the child reads in onCreateViewLazy. In the other branch both tabs
			// are publicBookOneFragment and differ only in Type.
			LazyFragment mFragment;
			if (bussType.equals("30")) {
				if (position==0) {
					publicBookOneFragment mPublicBookOneFragment = new publicBookOneFragment();
					mFragment=mPublicBookOneFragment;
					Bundle mBundle=new Bundle();
			     	mBundle.putString("bussType", bussType);
			     	mBundle.putString("Type", "10");
			     	mPublicBookOneFragment.setArguments(mBundle);
				}else {
					commentFeedBack mCommentFeedBack = new commentFeedBack();
					mFragment=mCommentFeedBack;
					Bundle mBundle=new Bundle();
			     	mBundle.putString("bussType", bussType);
			     	mBundle.putString("Type", "20");
			     	mCommentFeedBack.setArguments(mBundle);
				}
			} else {
				publicBookOneFragment mPublicBookOneFragment = new publicBookOneFragment();
				mFragment=mPublicBookOneFragment;
				Bundle mBundle=new Bundle();
		     	mBundle.putString("bussType", bussType);
		     	if (position==0) {
		     		 mBundle.putString("Type", "10");
				}else {
					 mBundle.putString("Type", "20");
				};
		     	mPublicBookOneFragment.setArguments(mBundle);
			}
           return mFragment;
		}
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
			// so pages are rebuilt rather than kept.
			return PagerAdapter.POSITION_NONE;
		}
		@Override
		public int getCount() {
			return size;
		}
	}

	@Override
	public void getResult(int num,boolean isBack) {
		// A page is selected, with animation, only when isBack is false; num is used directly as
		// the page index.
		if (!isBack) {
			indicatorViewPager.setCurrentItem(num, true);
		}
	}
	
	@Override
	public void IntentRusult(Map<String, Serializable> n) {
		
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// Keeps the header in step with swipes: page 0 calls ShowLeft, page 1 calls ShowRight, and
		// any other index is ignored.
		switch (currentItem) {
		case 0:
			xiangXiangView9.ShowLeft();
			break;
        case 1:
        	xiangXiangView9.ShowRight();
			break;
		}
	}
}
