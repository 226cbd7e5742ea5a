/*
 * Wraps a platform Dialog around an inflated layout; the setters fill in the title, message and
 * buttons and make them visible. builder must run first, because it creates the dialog and looks
 * up every view the other methods use; a setter or show called before it throws a
 * NullPointerException. Two flags record which buttons were set, so show can choose the row style.
 */
package com.bralabex.gksq.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

/**
 * 提示对话框 (not a View): call builder() first, then the setters (each returns this for
 * chaining; at least one button), then show(). Each button runs its listener and then closes
 * the dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private TextView btn_neg;
	private TextView btn_pos;
	private ImageView img_line;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		// With a null parent, the layout parameters of the XML root are not applied; the panel's
		// size comes from the parameters set below.
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		img_line = (ImageView) view.findViewById(R.id.img_line);

		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		// The panel takes 85% of the screen width.
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// Example: on a 1080-pixel-wide screen the panel is (int)(1080 × 0.85) = 918 pixels wide,
		// and its height wraps its content.
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85),
				FrameLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		txt_msg.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setVisibility(View.VISIBLE);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so it must not be null. It runs
				// before dismiss, so if it throws, the dialog stays open.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setVisibility(View.VISIBLE);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same order as the positive button: the caller's listener runs first, then the
				// dialog closes.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	/** Two buttons share the row, split by a line; a single one takes the whole row. */
	public void show() {
		if (showPosBtn && showNegBtn) {
			img_line.setVisibility(View.VISIBLE);
		} else {
			// This branch also runs when no button was set. Both buttons get the single-button
			// background whichever one is shown, and the divider line is not made visible.
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
		dialog.show();
	}
}
