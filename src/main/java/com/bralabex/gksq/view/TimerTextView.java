/*
 * Counts down from a day, hour, minute and second value and shows each part in its own TextView
 * from an inflated layout. A caller passes the four values to setTimes and then calls beginRun.
 * run then posts itself back to this view every 1000 ms while the run flag stays true, and each
 * tick calls ComputeTime to step the time down. When all four parts reach zero, posting stops and
 * the hosting TimerCall is told through isBeginTest(true). stopRun only clears the flag.
 */
package com.bralabex.gksq.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.callback.TimerCall;
import com.bralabex.gksq.ui.R;

/**
 * 倒计时 textView
 */

public class TimerTextView extends LinearLayout implements Runnable{
	private TextView hh;//小时
	private TextView mm;//分
	private TextView ss;//秒
	private TextView dd;//天
	private long mday, mhour, mmin, msecond;// 天，小时，分钟，秒
	private boolean run = false; // 是否启动了
	private TimerCall mTimerCall;
	
	public TimerTextView(Context context) {
		super(context);
		initTimer(context);
	}
	
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTimer(context);
	}
	
	@SuppressLint("NewApi")
	public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTimer(context);
	}
	
	private void initTimer(Context context){
		// The hosting Context must implement TimerCall, or this cast throws ClassCastException
		// while the view is built.
		mTimerCall = (TimerCall) context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_timer_utem,this);
		dd = (TextView) view.findViewById(R.id.time_dd);
		hh = (TextView) view.findViewById(R.id.time_hh);
		mm = (TextView) view.findViewById(R.id.time_mm);
		ss = (TextView) view.findViewById(R.id.time_ss);
	}
  
    /** 定时器用到的数据*/
    public void setTimes(long [] times){
    	// times needs at least four entries, in the order day, hour, minute, second; there is no
    	// range check.
    	mday = times[0];
    	mhour = times[1];
	    mmin = times[2];
	    msecond = times[3];
    }

    
	
	
	/** 设置定时器的计算规则 */
	private void ComputeTime() {
		// Steps down one second and borrows from the larger units. For example, 1天 0时 0分 0秒 gives
		// second -1, which becomes 59 and borrows a minute. The minute becomes 59 and borrows an
		// hour, and the hour becomes 23 and borrows a day, leaving 0天23时59分59秒.
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	/** 返回是否还在运行 */
	public boolean isRun() {
		return run;
	}

	/** 开始倒计时 */
	public void beginRun() {
		run = true;
		this.run();
	}

	/** 停止倒计时 */
	public void stopRun() {
		run = false;
	}

	@Override
	public void run() {
		// A timer that starts at all zeros shows zeros and reports at once, without ticking.
		if(mday==0&mhour==0&mmin==0&msecond==0){
			dd.setText("0"+"天");
			hh.setText("0"+"时");
			mm.setText("0"+"分");
			ss.setText("0"+"秒");
			this.removeCallbacks(this);// 移出定时器
			mTimerCall.isBeginTest(true);
			return;
		}
		if (run) {
			ComputeTime();
			// When this tick reaches zero, no further tick is posted; any other result schedules
			// the next tick one second later.
			if (mday == 0 & mhour == 0 & mmin == 0 & msecond == 0) {
				this.removeCallbacks(this);
				mTimerCall.isBeginTest(true);
			}else{
				this.postDelayed(this, 1000);
			}
			dd.setText(mday + "天");
			hh.setText(mhour + "时");
			mm.setText(mmin + "分");
			ss.setText(msecond + "秒");
		} else {
			// stopRun does not remove the pending post, so one more run lands here and clears it.
			this.removeCallbacks(this);// 移出定时器
		}

	}

}
