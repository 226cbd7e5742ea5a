/*
 * Builds, but does not show, a plain Dialog with a spinner above a message, padded by 20dp on
 * every side.
 */
package com.bralabex.gksq.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class DialogTools {

	public static Dialog createLoadingDialog(Context context, String msg) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int padding = PhoneUtils.dip2px(context, 20);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView tipText = new TextView(context);
		tipText.setText(msg);
		layout.addView(tipText);
		Dialog dialog = new Dialog(context);
		// Not cancelable, so the back key cannot close it and the caller must dismiss it.
		dialog.setCancelable(false);
		dialog.setContentView(layout);
		return dialog;
	}
}
