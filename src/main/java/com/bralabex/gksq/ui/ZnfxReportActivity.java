/*
 * Places two report pages, CgwsFragment and HostoricalReportFragment, in a ViewPager whose
 * position is mirrored in the XiangXiangView header. Sharing runs in two steps. First, getViews
 * stores the list view to share, shows a progress dialog and asks SharpeHelp for data. Then
 * getShareInfo, the ShareDataCall method, closes that dialog and either starts sharing the stored
 * view or shows a failure toast. getShareInfo therefore relies on getViews having set mShareView
 * first.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.ListView;

import com.bralabex.gksq.adapter.cgwsAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.CgwsFragment;
import com.bralabex.gksq.fragments.HostoricalReportFragment;
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能分析报告：左页测试概况（CgwsFragment，可分享为图片），右页历史报告（HostoricalReportFragment）
 */
public class ZnfxReportActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ZlfxCall,
		cgwsAdapter.wbCall, ShareDataCall {
	private ViewPager mViewPager;
	/** 要分享的概况列表 */
	private ListView mShareView;
	private List<Fragment> mFragments;
	private XiangXiangView mXiangView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_znfx_report);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.znfx_report, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	private void initView() {
		// The header is set up before the pager listener is attached at the end of this method, so
		// onPageSelected always finds it non-null.
		mXiangView = (XiangXiangView) findViewById(R.id.xiangXiangView1);
		mXiangView.ShowInfo("测试概况", "历史报告");
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new CgwsFragment());
		mFragments.add(new HostoricalReportFragment());
		mViewPager = (ViewPager) findViewById(R.id.znfx_page);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
	}

	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
			super(fm);
			this.mFragments = mFragments;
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
		// Indexes other than the two pages leave the header unchanged.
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
	public void getResult(int num, boolean isBack) {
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
	public void getViews(ListView listView) {
		mShareView = listView;
		ShowProgressDialog("请稍后");
		// This activity is passed in as context; getShareInfo is the ShareDataCall method that
		// closes the dialog opened here and uses the stored mShareView.
		new SharpeHelp(this).getData();
	}

	@Override
	public void getShareInfo(List<SharpeInfo> list) {
		CloseProgressDialog();
		// The entry is picked by the key "30" from the returned list; a null result stops sharing
		// and shows only the toast.
		SharpeInfo shareinfo = SharpeHelp.getSharpeInfo("30", list);
		if (shareinfo == null) {
			ToastS("分享失败，您暂时不能分享");
		} else {
			StartSharpe(mShareView, shareinfo, mApp.getUserInfo(this).getId());
		}
	}
}
