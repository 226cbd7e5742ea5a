/*
 * Builds a bottom sheet of tappable rows inside a Dialog. builder() inflates the layout and
 * creates the dialog, so it must run before setTitle, setCancelable or show, which all use the
 * views it stores. addSheetItem only records rows in sheetItemList. show turns the recorded rows
 * into TextViews with separators, adds them to lLayout_content and then shows the dialog.
 */
package com.bralabex.gksq.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单：可选标题、若干条目、取消按钮。
 * 用法：new ActionSheetDialog(ctx).builder().setTitle(..).addSheetItem(..)...show();
 * 点击条目先关闭菜单，再回调该条目的监听（which 为条目序号，从 0 开始）。
 */
public class ActionSheetDialog {

	/** 条目文字颜色 */
	public enum SheetItemColor {
		/**
		 * Each constant holds a hex colour string, which getColor parses on every call.
		 */
		Red("#FD4A2E");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}

		int getColor() {
			return Color.parseColor(color);
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
		// Sets the minimum width to the screen width so the sheet is not shrunk to fit its
		// content.
		view.setMinimumWidth(PhoneUtils.getPhoneWidth(context));
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
		// Cancel only dismisses the sheet; no item listener is called.
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Anchored bottom-left with zero x and y offsets and full width, so the sheet sits flush
		// along the bottom edge of the screen.
		window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		return this;
	}

	/**
	 * Also makes the title view visible, which show then uses to decide whether the first row gets
	 * a separator.
	 */
	public ActionSheetDialog setTitle(String title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	/**
	 * One flag controls both the back key and touches outside the sheet.
	 */
	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * Rows are only stored here. color and listener must not be null, because show calls
	 * color.getColor and each tap calls listener.onClick.
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Every row is 45dp tall, converted to pixels for this screen.
		int height = PhoneUtils.dip2px(context, 45);
		for (int i = 0; i < sheetItemList.size(); i++) {
			// Captured separately on each pass so each row's click reports its own position.
			final int which = i;
			final SheetItem item = sheetItemList.get(i);
			TextView textView = new TextView(context);
			textView.setText(item.name);
			textView.setTextSize(18);
			textView.setGravity(Gravity.CENTER);
			textView.setBackgroundColor(Color.WHITE);
			textView.setTextColor(item.color.getColor());
			textView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is dismissed before the callback runs, so it is already closing
					// when the listener acts.
					dialog.dismiss();
					item.listener.onClick(which);
				}
			});
			// A 1px gray separator goes above every row except the first, and above the first as
			// well when a title is shown. For example, a title plus two items gives: line, item,
			// line, item.
			if (i > 0 || txt_title.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(context.getResources().getColor(R.color.actionsheet_gray));
				line.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				lLayout_content.addView(line);
			}
			lLayout_content.addView(textView);
		}
		dialog.show();
	}

	/**
	 * Holds one row's text, color and listener until show builds its view.
	 */
	private static class SheetItem {
		final String name;
		final SheetItemColor color;
		final OnSheetItemClickListener listener;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
			this.name = name;
			this.color = color;
			this.listener = listener;
		}
	}
}
