package com.bralabex.gksq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

/**
 * Error or empty state shown in place of a list: a picture (no network or no data), a message
 * and, for the "AndYes" variants, a retry hint; then a tap anywhere on the view runs the retry
 * listener. The "AndNo" variants show no hint and take no taps. Visibility is left to the caller.
 */
public class ErrorMessageInfo extends LinearLayout {
	private ImageView public_message_img;
	private TextView public_message_tv;
	private TextView public_message_info_tv;

	public ErrorMessageInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.view_message_info, this);
		public_message_img = (ImageView) view.findViewById(R.id.public_message_img);
		public_message_tv = (TextView) view.findViewById(R.id.public_message_tv);
		public_message_info_tv = (TextView) view.findViewById(R.id.public_message_info_tv);
	}

	/** 无网络，不可刷新 */
	public void CurrentNoNetAndNo(String msg) {
		showInfo(R.drawable.netword_error, msg, null);
	}

	/** 无网络，点击重新加载 */
	public void CurrentNoNetAndYes(String msg, OnClickListener retry) {
		showInfo(R.drawable.netword_error, msg, retry);
	}

	/** 无数据，不可刷新 */
	public void CurrentNoDataAndNo(String msg) {
		showInfo(R.drawable.public_nodata, msg, null);
	}

	/** 无数据，点击重新加载 */
	public void CurrentNoDataAndYes(String msg, OnClickListener retry) {
		showInfo(R.drawable.public_nodata, msg, retry);
	}

	/**
	 * An empty or null message hides the message line.
	 */
	private void showInfo(int imageId, String msg, OnClickListener retry) {
		public_message_img.setImageResource(imageId);
		if (msg == null || msg.equals("")) {
			public_message_tv.setVisibility(View.GONE);
		} else {
			public_message_tv.setText(msg);
			public_message_tv.setVisibility(View.VISIBLE);
		}
		if (retry != null) {
			public_message_info_tv.setText("点击屏幕，重新加载");
			public_message_info_tv.setVisibility(View.VISIBLE);
			setOnClickListener(retry);
		} else {
			public_message_info_tv.setVisibility(View.GONE);
			setOnClickListener(null);
			setClickable(false);
		}
	}
}
