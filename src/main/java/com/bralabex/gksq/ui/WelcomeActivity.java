/*
 * Shows a swipeable first-run guide of three full-screen images with a tab indicator. An
 * IndicatorViewPager joins the ViewPager and the Indicator, and its adapter inflates one tab view
 * and one page view per position. Only the last page shows the start button, which records that
 * the guide was seen, opens the login screen and closes the guide.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

public class WelcomeActivity extends BaseActivity {
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewPager);  
        Indicator indicator = (Indicator) findViewById(R.id.guide_indicator);  
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);  
        // The inflater is assigned before setAdapter, so the adapter's view callbacks can use it.
        inflate = LayoutInflater.from(getApplicationContext());  
        indicatorViewPager.setAdapter(adapter); 
	}

		  private IndicatorViewPager.IndicatorPagerAdapter adapter = new IndicatorViewPager.IndicatorViewPagerAdapter() {
		  
		        // Pages follow this array's order, and its length is the page count.
		        private int[] images = new int[]{R.drawable.welcome1,R.drawable.welcome3,R.drawable.welcome2};  
		    @Override  
		        public View getViewForTab(int position, View convertView, ViewGroup container) {  
		            if(convertView ==null){  
		                convertView =inflate.inflate(R.layout.tab_guide, container, false);  
		            }  
		            return convertView;  
		       }  
		  
		     @Override  
		        public View getViewForPage(int position, View convertView, ViewGroup container) {  
		           if(convertView==null){  
		        	   // 在第一次创建View的时候运行，一般用于inflate  
		        	   convertView =inflate.inflate(R.layout.tab_guit_item, container, false);
		        	   
		        	   }
		           ImageView imageView = (ImageView)convertView.findViewById(R.id.welcom_image);  
		           RelativeLayout rtView=(RelativeLayout)convertView.findViewById(R.id.welcome_rel);
		           ImageView ljty=(ImageView)convertView.findViewById(R.id.welcome_ljty);
		           // The listener is attached on every bind, replacing any earlier one on a
		           // recycled view; a tap stores false under fristApp before opening
		           // LoginActivity.
		           ljty.setOnClickListener(new View.OnClickListener() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {//立即体验
						SharedPreferenceUtils.put(WelcomeActivity.this, "fristApp", false);
						startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
						finish();
					}
				});
		           // With three images, position 2 shows the button and positions 0 and 1 hide it;
		           // GONE is set explicitly because a recycled view may still be visible.
		           if(position == images.length-1){
		        		  ljty.setVisibility(View.VISIBLE);
		           }else{
		        	   ljty.setVisibility(View.GONE);
		           }
		           imageView.setImageResource(images[position]);
	       return convertView;
	       }  
		     @Override  
		        public int getCount() {  
		            return images.length;  
		       }  
		  
		    };  

}
