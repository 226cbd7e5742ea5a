/*
 * Builds the bottom sheet for choosing a photo source. Taps on the camera and album rows go to the
 * caller's listener, which can tell them apart by view id. The cancel row dismisses the sheet
 * itself. The window fills the screen width, wraps its content height, takes focus and slides in
 * with the AnimBottom style.
 */
package com.bralabex.gksq.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.bralabex.gksq.ui.R;

/**
 * 选择图片来源的底部弹框：拍照、从相册选择（点击交给调用方的监听器），取消关闭弹框。
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mMenuView = inflater.inflate(R.layout.item_popupwindows, null);
		// Both rows share the same listener, so the caller must branch on v.getId(); this window
		// does not dismiss itself on those taps.
		mMenuView.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
		// Cancel is the one row handled here, and it only closes the window.
		mMenuView.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// Full width and content height, so the sheet spans the screen width and is only as tall
		// as its rows.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 半透明背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
