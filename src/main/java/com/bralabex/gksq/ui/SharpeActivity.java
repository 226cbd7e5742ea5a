/*
 * Hosts two fragment pages in a ViewPager: the cash page first, the historical report second. The
 * XiangXiangView header follows the selected page. As a ZlfxCall, the screen lets fragments switch
 * pages, close the screen or open ReprotActivity with a map of extras. On each resume it passes
 * the current money value to the cash page.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.HostoricalReportFragment;
import com.bralabex.gksq.fragments.cashFragment;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 现金卷主界面
 *
 */

public class SharpeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZlfxCall{
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
	private XiangXiangView mXiangView;
	/**
	 * The cash page is kept in a field so onResume can push the money value into it.
	 */
	private cashFragment cashFragment;
	private boolean isPass = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharpe);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.znfx_report, menu);
		return true;
	}

	private void initView() {
		mFragments=new ArrayList<Fragment>();
		cashFragment = new cashFragment();
		mFragments.add(cashFragment);
		mFragments.add(new HostoricalReportFragment());
		
		mViewPager=(ViewPager) findViewById(R.id.sharpe_page);
		// The order of the list sets page indexes (0 is cash, 1 is report), and onPageSelected and
		// getResult rely on it.
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
	}
		
	class  MyFragmentPagerAdapter extends FragmentPagerAdapter{
		private List<Fragment> mFragments;
		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.mFragments=mFragments;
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

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	@Override
	public void onPageSelected(int arg0) {
		// Index 0 highlights the header's left side and index 1 its right side; any other index
		// changes nothing.
		switch (arg0) {
		case 0:
			mXiangView.ShowLeft();
			break;

		case 1:
			mXiangView.ShowRight();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The header is looked up here, and onPageSelected depends on this lookup having run
		// first.
		mXiangView = (XiangXiangView) findViewById(R.id.sharpe_xxview);
		mXiangView.ShowInfo("现金卷","快速分享");
	}

	@Override
	public void getResult(int num, boolean isBack) {
		// When isBack is true, num is ignored and the screen closes; otherwise num is used as a
		// page index.
		if (isBack) {
			finish();
		} else {
			mViewPager.setCurrentItem(num);
		}
	}

	@Override
	public void IntentRusult(Map<String, Serializable> map) {
		ToActivityPushUp(ReprotActivity.class, map);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A money value of "0" leaves the cash page as it is, and any exception from reading
			// or applying the value is swallowed.
			String money = getMoney();
			if (!"0".equals(money)) {
				cashFragment.setMoneyUi(money);
			}
		} catch (Exception e) {
		}
	}
}
