/*
 * Hosts a two-page ViewPager whose page 0 is HaveDownFragment and page 1 is NoDownFragment, with a
 * XiangXiangView header labelled "已下载" and "正在下载" that follows the selected page. Page swipes call
 * ShowLeft or ShowRight on the header, and the header's getResult callback either switches the
 * page or closes the activity. The header's delete button opens a DownMargentPopuWindow only when
 * FileDownloader reports at least one download record. Download-start and delete callbacks ask the
 * fragments to rebuild through reshUi. On entry a one-time tip dialog appears unless the "loadlm"
 * preference has been set.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.DeleteCall;
import com.bralabex.gksq.callback.DownCall;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.HaveDownFragment;
import com.bralabex.gksq.fragments.NoDownFragment;
import com.bralabex.gksq.popupwindow.DownMargentPopuWindow;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

public class CourseDownActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, ZlfxCall, DownCall, DownMargentPopuWindow.DownDeleteCall {
	private NoDownFragment noDownFragment;
	private HaveDownFragment haveDownFragment;
	private ViewPager mViewPager;
	private XiangXiangView mXiangView;
	private List<Fragment> mFragments;
	private boolean isPass = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_down);
		// "loadlm" defaults to false, so the tip shows on every entry until the user presses the
		// second button, which stores true.
		boolean noMoreTip = (Boolean) SharedPreferenceUtils.get(this, "loadlm", false);
		if(!noMoreTip){
			new AlertDialog(this).builder().setTitle("温馨提示").setMsg("如果下载出现乱码或无法下载，请在设置中点击下载修复！").setNegativeButton("知道了", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			}).setPositiveButton("不再提醒", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferenceUtils.put(CourseDownActivity.this, "loadlm", true);
				}
			}).show();
		}
		// Runs after setContentView because it looks up the pager in the inflated layout.
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.znfx_report, menu);
		return true;
	}

	private void initView() {
		// The insertion order fixes the page indexes that onPageSelected and getResult rely on: 0
		// is the downloaded list and 1 the other list.
		mFragments = new ArrayList<Fragment>();
		haveDownFragment = new HaveDownFragment();
		noDownFragment = new NoDownFragment();
		mFragments.add(haveDownFragment);
		mFragments.add(noDownFragment);
		mViewPager = (ViewPager) findViewById(R.id.kcxz_page);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments));
		mViewPager.setCurrentItem(0);
		// The listener is attached after setCurrentItem(0), so the initial selection fires no
		// onPageSelected while mXiangView is still null (it is only assigned in onStart).
		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Indexes other than 0 and 1 leave the header unchanged.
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

	/**
	 * Serves the fixed fragment list in order; getCount follows the list size, here 2.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public MyFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> mFragments) {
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

		/**
		 * When the FragmentManager already holds a fragment for this position (for example after
		 * the activity is recreated), super returns that instance instead of calling getItem, so
		 * the fields are re-pointed to keep reshUi calls aimed at the fragments actually on
		 * screen.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			if (item instanceof HaveDownFragment)
				haveDownFragment = (HaveDownFragment) item;
			else if (item instanceof NoDownFragment)
				noDownFragment = (NoDownFragment) item;
			return item;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart rather than onCreate, so the labels and delete listener are re-applied
		// each time the activity becomes visible.
		mXiangView = (XiangXiangView) findViewById(R.id.xiangXiangView2);
		mXiangView.ShowInfo2("已下载", "正在下载");
		mXiangView.setDeleteBj(new DeleteCall() {
			@Override
			public void deleteDown(View v, boolean is) {
				List<DownloadFileInfo> allInfo = FileDownloader.getDownloadFiles();
				// With no download records, null or empty, the popup is not shown at all.
				if(allInfo==null || allInfo.size()==0)return;
				DownMargentPopuWindow mPopuWindow = new DownMargentPopuWindow(CourseDownActivity.this, v);
				// Anchored to the tapped view and placed at the bottom centre of the window with
				// no offset.
				mPopuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	@Override
	public void getResult(int mposition, boolean toLeft) {
		if (!toLeft)
			mViewPager.setCurrentItem(mposition);
		else
			this.finish();

	}

	@Override
	public void IntentRusult(Map<String, Serializable> maps) {
		ToActivityPushUp(ReprotActivity.class, maps);
	}

	@Override
	public void isStartDown(boolean dd) {
		// Starting a download refreshes only the downloaded-list fragment.
		haveDownFragment.reshUi();
	}

	@Override
	public void isDownHave(boolean is) {
	}

	@Override
	public void isDelete(boolean is) {
		updateAdapter();
	}
	
	/**
	 * Refreshes both pages after a delete; an exception from the first reshUi is caught, so the
	 * second call is skipped in that case.
	 */
	private void updateAdapter(){
		try {
			haveDownFragment.reshUi();
			noDownFragment.reshUi();
		} catch (Exception e) {
		}
	}
}
