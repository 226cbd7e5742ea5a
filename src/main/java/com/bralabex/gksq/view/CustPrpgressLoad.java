package com.bralabex.gksq.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

/**
 * 加载中对话框 (not a View): a spinner with the message given at construction. The back key
 * closes it; a touch outside does not.
 */
public class CustPrpgressLoad {
	private Context mContext;
	private Dialog dialog;

	public CustPrpgressLoad(Context context, String msg) {
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.view_customprogressdialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Does nothing while already shown, or when the hosting Activity is finishing.
	 */
	public void show() {
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Closes the dialog; safe to call when it is not shown.
	 */
	public void diss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isCustShow() {
		return dialog.isShowing();
	}
}
