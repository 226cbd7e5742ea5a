/*
 * Shows a two-tab question bank page whose tab contents and switch labels depend on the "bussType"
 * intent extra. initView builds the indicator pager with MyAdapter, sets the labels of the
 * left/right switch view and registers the activity as the page-change listener. After that, page
 * changes move the switch, and getResult, called through ZlfxCall, either moves the pager or
 * closes the activity.
 */
package com.bralabex.gksq.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.IndicatorViewPager.OnIndicatorPageChangeListener;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.commentFeedBack;
import com.bralabex.gksq.fragments.publicBookOneFragment;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.Map;

/**
 * 公有题库
 *
 */
public class PublicBookActivity extends BaseActivity implements ZlfxCall, OnIndicatorPageChangeListener {
	private ViewPager mPager;
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	/**
	 * Number of tabs. It is used both as the adapter's page count and as the indicator pager's
	 * offscreen limit, so both pages stay alive.
	 */
	private int size = 2;
	private LayoutInflater inflate;// 转换器
	private XiangXiangView xiangXiangView9;// 左右浮动
	private String type;
	private String bussType;// 按钮唯一标示
	
	
	/** 重写onCreate */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_public_book);
		// 设置页面标示
		bussType = getIntent().getStringExtra("bussType");
		initView();
	}

	/** 初始化view */
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.RED, 5));
		mPager.setOffscreenPageLimit(2);

		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager = new IndicatorViewPager(indicator, mPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		indicatorViewPager.setPageOffscreenLimit(size);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);

		xiangXiangView9 = (XiangXiangView) findViewById(R.id.xiangXiangView9);
		// Only "10" and "20" set the two switch labels; any other value, including "30", sets none
		// here.
		if(bussType.equals("10")){
			xiangXiangView9.ShowInfo("纸质版","电子版");
		}else if(bussType.equals("20")){
			xiangXiangView9.ShowInfo("笔试","面试");
		}
	}

	/**
	 * 设置当前页面标示接口
	 */
	@Override
	public void getResult(int num, boolean isBack) {
		// isBack true closes the activity; otherwise num selects the tab, so 1 shows the second
		// page.
		if (!isBack) {
			indicatorViewPager.setCurrentItem(num, true);
		} else {
			finish();
		}
	}

	@Override
	public void IntentRusult(Map<String, Serializable> map) {

	}

	/** 适配器 */
	private class MyAdapter extends IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		@Override
		public int getCount() {
			return size;
		}
		@Override
		public Fragment getFragmentForPage(int position) {
             // For "30" the second tab is a commentFeedBack fragment instead of a second
             // publicBookOneFragment. In every case page 0 gets Type "10" and page 1 gets Type
             // "20", each along with bussType.
             if(bussType.equals("30")){
            	 if(position==0){
	            	 publicBookOneFragment fragment = new publicBookOneFragment();
	         		 Bundle b=new Bundle();
	         		 b.putString("bussType", bussType);
	         		 b.putString("Type", "10");
	         		 fragment.setArguments(b);
	         		 return fragment;
            	 }else{
	            	 commentFeedBack fragment=new commentFeedBack();
	            	 Bundle b=new Bundle();
	         		 b.putString("bussType", bussType);
	         		 b.putString("Type", "20");
	         		 fragment.setArguments(b);
	         		 return fragment;
            	 }
             }else{
            	 publicBookOneFragment fragment = new publicBookOneFragment();
         		 Bundle b=new Bundle();
         		 b.putString("bussType", bussType);
         		 if(position==0){
         		 b.putString("Type", "10");
         		 }else{
         		 b.putString("Type", "20");	 
         		 }
         		 fragment.setArguments(b);
         		 return fragment;
             }
			
		}
		@Override
		public int getItemPosition(Object object) {// 这个方法用来告诉ViewPager在更新界面的时候哪些发生了变化需要重新绘制，哪些还可以继续复用
			// POSITION_NONE makes the ViewPager rebuild both fragments whenever the adapter
			// reports a change.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			return convertView == null ? inflate.inflate(R.layout.activity_brush, container, false) : convertView;
		}
	}

	// viewpager状态改变监听事件

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// Keeps the switch view in step with swipes: page 0 calls ShowLeft and page 1 calls
		// ShowRight.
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
