/*
 * Hosts two fragments in a ViewPager: all live sessions and those already signed up, under a
 * XiangXiangView tab header. Swiping moves the header highlight left or right, and ZlfxCall
 * callbacks either switch pages, close the activity or open ReprotActivity with the given extras.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.fragments.AllLiveFragment;
import com.bralabex.gksq.fragments.HaveSignFragment;
import com.bralabex.gksq.view.XiangXiangView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播视频
 */
public class LiveVideoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,ZlfxCall{
	private boolean isPass=false;
	/**头布局**/
	private XiangXiangView mXiangView;
	/**分页**/
	private ViewPager mViewPager;
	/**集合**/
	private List<Fragment> mFragments ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_live_video);
	    initView();
	}
	
    /**初始化控件**/
	private void initView() { 
		 mFragments=new ArrayList<Fragment>();
		 AllLiveFragment allFrag=new AllLiveFragment();
		 HaveSignFragment mySign=new HaveSignFragment();
		 this.mFragments.add(allFrag); 
		 this.mFragments.add(mySign); 
		 mViewPager=(ViewPager) findViewById(R.id.live_page);
		 mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),mFragments));
		 // Index 0 is the all-live fragment and 1 the signed-up one; these indices match the cases
		 // in onPageSelected.
		 mViewPager.setCurrentItem(0);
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
	    // Page 0 highlights the left tab and page 1 the right one; with two fragments no other
	    // index occurs.
	    switch (arg0) {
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
		// The header is looked up and labelled here rather than in onCreate, so mXiangView is set
		// once onStart has run.
		mXiangView=(XiangXiangView) findViewById(R.id.xiangXiangView3);
		mXiangView.ShowInfo("全部", "已报名");
	}
	
	/**
	 * Serves fragments straight from the shared list, so page count equals its size.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter{ 
        private List<Fragment> mFragments; 
        public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) { 
          super(fm); 
          this.mFragments=fragments; 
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
	public void getResult(int position, boolean isTrue) {
		// isTrue false jumps to the given page; true closes the activity.
		if(!isTrue){
			mViewPager.setCurrentItem(position);
		}else{
			finish();
		}
	}

	@Override
	public void IntentRusult(Map<String, Serializable> tag) {
		// Passes the map to the base-class helper that opens ReprotActivity with it.
		ToActivityPushUp(ReprotActivity.class, tag);
	}
	
	
}
