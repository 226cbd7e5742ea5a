/*
 * Hosts the app's bottom-tab screen: four fragment tabs are built from parallel arrays, update
 * checks are registered, and downloads are paused when the activity is destroyed. A back press
 * needs to be repeated within two seconds to leave, and then the home screen is launched. setNum,
 * from PageCall, switches the host to the second tab.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;
import com.umeng.update.UmengUpdateAgent;
import com.bralabex.gksq.adapter.DownloadFileListAdapter;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.DownCall;
import com.bralabex.gksq.callback.PageCall;
import com.bralabex.gksq.fragments.commentFragment;
import com.bralabex.gksq.fragments.hotFragment;
import com.bralabex.gksq.fragments.indexFragmentCeshi;
import com.bralabex.gksq.fragments.myserfFragment;
import com.bralabex.gksq.view.TabFragmentHost;

import org.wlf.filedownloader.FileDownloader;

/**
 * 主要mainactivity
 */

public class MainActivity extends BaseActivity implements DownCall, PageCall

{
	public TabFragmentHost mTabHost;// 主底部TabHost
	private DownloadFileListAdapter mDownloadFileListAdapter;

	/**
	 * Tab labels loaded from R.array.index_tab_tabText; InitTabView loops over its length, so the
	 * array may not have more entries than the four in ImgTab, ClassTab and StyleTab.
	 */
	private String[] TabTag;// 定义TabHost标签
	/**
	 * ImgTab, ClassTab and StyleTab are indexed by tab position alongside TabTag: layout, fragment
	 * class and icon for each tab.
	 */
	private Integer[] ImgTab = { R.layout.tab_item_view,// 底部主导航栏样式
			R.layout.tab_item_view, R.layout.tab_item_view,
			R.layout.tab_item_view };

	private Class[] ClassTab = { indexFragmentCeshi.class, hotFragment.class,// 点击首页出现的集合
			commentFragment.class, myserfFragment.class };
	// 此处设置主导航栏图标
	private Integer[] StyleTab = { R.drawable.tab_item_index,
			R.drawable.tab_item_hot, R.drawable.tab_item_comment,
			R.drawable.tab_item_myserf };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// 自动更新
		UmengUpdateAgent.update(this);
		// setupView must come before initValue, since InitTabView needs mTabHost set up and TabTag
		// loaded.
		setupView();// 初始化视图
		initValue();// 初始化值
		setLinstener();// 初始化监听器
		fillData();// 填充数据
		// 下载相关
		FileDownloader.getDownloadFiles();

		PgyUpdateManager.register(this);
	}

	/**
	 * 初始化指定控件
	 */
	private void setupView() {
		// 底部TabHost控件
		mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);

		// setup has to run before any addTab call; it binds the host to the fragment manager and
		// the tabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(),
				android.R.id.tabcontent);

		// 底部导航栏文字
		TabTag = getResources().getStringArray(R.array.index_tab_tabText);
	}

	/**
	 * 初始化值
	 */
	private void initValue() {
		InitTabView();
	}

	/**
	 * 设置控件监听
	 */
	private void setLinstener() {
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
	}

	/**
	 * 初始化tabhost
	 */
	private void InitTabView() {

		// The same empty Bundle is passed as the arguments for every tab fragment.
		Bundle b = new Bundle();
		for (int i = 0; i < TabTag.length; i++) {
			View indicator = getIndicatorView(i);
			mTabHost.addTab(
					mTabHost.newTabSpec(TabTag[i]).setIndicator(indicator),
					ClassTab[i], b);
		}
		mTabHost.getTabWidget().setDividerDrawable(R.color.baise);
	}

	/**
	 * Inflates the indicator layout for tab i and fills its icon and label from the arrays at that
	 * index.
	 */
	private View getIndicatorView(int i) {
		View v = getLayoutInflater().inflate(ImgTab[i], null);
		ImageView tv_lay = (ImageView) v.findViewById(R.id.imageview);
		tv_lay.setImageResource(StyleTab[i]);
		TextView textView = (TextView) v.findViewById(R.id.textview);
		textView.setText(TabTag[i]);
		return v;
	}

	/**
	 * 
	 * 退出程序处理
	 */
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores the auto-repeated events from a held back key. Example:
		// exitTime 0, press at 10000 ms gives a gap above 2000, so a toast is shown and exitTime
		// becomes 10000; a press at 11500 gives a gap of 1500, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				String ExitAppMessage = getResources().getString(
						R.string.app_name);
				ExitAppMessage = "再按一次退出程序";
				ToastS(ExitAppMessage);
				exitTime = System.currentTimeMillis();
			} else {
				// 程序退出并回到桌面
				finish();
				// After finishing, the HOME intent sends the user to the launcher.
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pauses every active download so none keeps running after the main screen is gone.
		FileDownloader.pauseAll();

		FileDownloader
				.unregisterDownloadStatusListener(mDownloadFileListAdapter);// 移除下载监听
	}

	/**
	 * 是否开启了下载
	 */
	@Override
	public void isStartDown(boolean start) {

	}

	/**
	 * 
	 * 是否下载
	 */
	@Override
	public void isDownHave(boolean down) {

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

	}

	@Override
	public void setNum(int num) {
		// Always selects tab index 1 (hotFragment), whatever the value of num.
		mTabHost.setCurrentTab(1);
	}

}
