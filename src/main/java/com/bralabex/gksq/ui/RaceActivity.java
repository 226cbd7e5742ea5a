/*
 * Hosts two fixed pages in a ViewPager and keeps the XiangXiangView header in step with them. A
 * swipe calls ShowLeft or ShowRight on the header. The ZlfxCall callbacks either finish the
 * activity, jump to a page, or open ReprotActivity with the map they receive.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.BeginRaceFragment;
import com.bralabex.gksq.fragments.StopedRaceFragment;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模考大赛：左页为未结束的比赛（BeginRaceFragment），右页为已结束的比赛（StopedRaceFragment）。
 * 标题栏的两个标签与翻页联动；比赛报告由 ReprotActivity 展示。
 */
public class RaceActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZlfxCall {
	private ViewPager mViewPager;
	private XiangXiangView mXiangView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race);
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new BeginRaceFragment());
		fragments.add(new StopedRaceFragment());
		mViewPager = (ViewPager) findViewById(R.id.race_page);
		mViewPager.setAdapter(new RacePagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so that initial selection never
		// reaches onPageSelected, where mXiangView is still null until onStart runs.
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The header is looked up in onStart, so it is assigned before the user can swipe, and it
		// is set again on every restart.
		mXiangView = (XiangXiangView) findViewById(R.id.race_xxv);
		mXiangView.ShowInfo("正在进行", "已经结束");
	}

	/**
	 * getItem returns the fragment instances built in onCreate by index, 0 for the running races
	 * and 1 for the finished ones.
	 */
	class RacePagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public RacePagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.mFragments = mFragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Any index other than 0 counts as the right tab; with two pages that can only be index 1.
		if (position == 0) {
			mXiangView.ShowLeft();
		} else {
			mXiangView.ShowRight();
		}
	}

	/** 标题栏：返回键结束本页，标签切换页面 */
	@Override
	public void getResult(int num, boolean isBack) {
		if (isBack) {
			finish();
		} else {
			// num is used directly as a page index, so it must be 0 or 1.
			mViewPager.setCurrentItem(num);
		}
	}

	/** 已结束比赛的成绩报告 */
	@Override
	public void IntentRusult(Map<String, Serializable> map) {
		ToActivityPushUp(ReprotActivity.class, map);
	}
}
