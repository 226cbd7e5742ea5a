package com.bralabex.gksq.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.callback.OnDocCall;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

/**
 * 直播悬浮小窗, added by the host with WindowManager.addView. It shows the stream that the main
 * screen does not: mode 1 (main shows the video) renders the document here, mode 2 (main shows
 * the document) renders the video here, through the player singleton of mApp. It can be dragged
 * (it moves the window parameters the host stored with mApp.setMywmParams), and its close mark detaches its
 * view from the player and reports isClose(true, mode) to the OnDocCall; removing the window is
 * left to the host.
 */
public class MyFloatView extends FrameLayout {
	private int flage = 0;
	private View mContentView;
	private OnDocCall mOnDocCall;
	private final int mTouchSlop;
	private float mDownRawX, mDownRawY;
	private int mDownX, mDownY;
	private boolean mDragging;

	public MyFloatView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setBackgroundColor(Color.BLACK);
	}

	/**
	 * @param mode 1 = show the document, 2 = show the video
	 */
	public void setFlage(int mode) {
		if (mode == flage) {
			return;
		}
		flage = mode;
		if (mContentView != null) {
			removeView(mContentView);
		}
		Player player = mApp.getIntence();
		if (mode == 1) {
			GSDocViewGx docView = new GSDocViewGx(getContext());
			player.setGSDocViewGx(docView);
			mContentView = docView;
		} else {
			GSVideoView videoView = new GSVideoView(getContext());
			player.setGSVideoView(videoView);
			mContentView = videoView;
		}
		addView(mContentView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addCloseView();
	}

	public void setOnDocCall(OnDocCall call) {
		mOnDocCall = call;
	}

	/** 关闭按钮（右上角） */
	private void addCloseView() {
		if (getChildCount() > 1) {
			return;
		}
		TextView close = new TextView(getContext());
		close.setText("×");
		close.setTextColor(Color.WHITE);
		close.setTextSize(18);
		close.setGravity(Gravity.CENTER);
		close.setBackgroundColor(0x80000000);
		int size = (int) (24 * getResources().getDisplayMetrics().density);
		addView(close, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Player player = mApp.getIntence();
				if (flage == 1) {
					player.setGSDocViewGx(null);
				} else if (flage == 2) {
					player.setGSVideoView(null);
				}
				if (mOnDocCall != null) {
					mOnDocCall.isClose(true, flage);
				}
			}
		});
	}

	/** Takes the touch away from the children once the finger moves: the window is dragged. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			return false;
		case MotionEvent.ACTION_MOVE:
			return mDragging || Math.abs(event.getRawX() - mDownRawX) > mTouchSlop
					|| Math.abs(event.getRawY() - mDownRawY) > mTouchSlop;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			WindowManager.LayoutParams params = mApp.getMywmParams();
			if (params != null && getParent() != null) {
				params.x = mDownX + (int) (event.getRawX() - mDownRawX);
				params.y = mDownY + (int) (event.getRawY() - mDownRawY);
				WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
				wm.updateViewLayout(this, params);
			}
			return true;
		default:
			mDragging = false;
			return true;
		}
	}

	private void startDrag(MotionEvent event) {
		mDownRawX = event.getRawX();
		mDownRawY = event.getRawY();
		mDragging = false;
		WindowManager.LayoutParams params = mApp.getMywmParams();
		if (params != null) {
			mDownX = params.x;
			mDownY = params.y;
		}
	}
}
