/*
 * Hosts two fragment pages in a ViewPager, under a two-sided header that follows the pager.
 * Swiping a page highlights the matching side of the header, and getResult from ZlfxCall either
 * switches the page or closes the screen. The header view is looked up in onStart rather than
 * initView, so onPageSelected relies on onStart having run first.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.HotComemntFragment;
import com.bralabex.gksq.fragments.MysaveTestFragment;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏模块
 */


public class MySaveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZlfxCall {

	private ViewPager mViewPager; // 切换页面的viewpager
	/**
	 * The order of this list fixes the page indices: 0 is MysaveTestFragment and 1 is
	 * HotComemntFragment. These match the header labels set in onStart and the cases in
	 * onPageSelected.
	 */
	private List<Fragment> mFragments; // 存放fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_save);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.znfx_report, menu);
		return true;
	}

	private XiangXiangView mXiangView;

	private void initView() {
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new MysaveTestFragment());
		mFragments.add(new HotComemntFragment());

		mViewPager = (ViewPager) findViewById(R.id.mysave_page);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int type) {
		// Only indices 0 and 1 change the header; any other index leaves it unchanged.
		switch (type) {
			case 0:
				mXiangView.ShowLeft();
				break;
			case 1:
				mXiangView.ShowRight();
				break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();

		// 建立顶部
		mXiangView = (XiangXiangView) findViewById(R.id.saveView1);
		mXiangView.ShowInfo("题目", "热点时评");

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}


	@Override
	public void IntentRusult(Map<String, Serializable> mData) {

	}

	@Override
	public void getResult(int type, boolean isFinish) {
		// When isFinish is true, the activity closes. Otherwise type is used directly as the page
		// index, so it should be 0 or 1.
		if (!isFinish) {
			mViewPager.setCurrentItem(type);
		} else {
			finish();
		}
	}

	/**
	 * viewpager的适配器。
	 */

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds the same list the activity passed in, so getCount is always that list's size (two
		 * here).
		 */
		private List<Fragment> mFragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.mFragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragments.get(arg0);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

	}

}
