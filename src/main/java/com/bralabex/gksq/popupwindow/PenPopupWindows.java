/*
 * Shows a full-width drawing overlay on a translucent dark background, as tall as the screen minus
 * the status bar (for example 1920 − 60 = 1860 px). When the popup is created, any drawing paths
 * stored in the passed KonwsInfo are handed to the Panel view. Four buttons drive the Panel: back
 * clears it and closes the popup, and the others call redo, undo or removeAllPaint.
 */
package com.bralabex.gksq.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.Panel;

public class PenPopupWindows extends PopupWindow implements OnClickListener {
	private Context mContext;
	private View contentView;
	private KonwsInfo mAnserInfo;
	private RelativeLayout pen_back;
	private ImageView ht_image, qj_image, sc_image;
	private Panel mPanel;

	public PenPopupWindows(Activity context, KonwsInfo drawPaths) {
		super(context);
		mContext = context;
		// The constructor reads paths from drawPaths directly, so the argument must not be null.
		this.mAnserInfo = drawPaths;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_topic_pen_item, null);
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(PhoneUtils.getPhoneHeight(context)
				- PhoneUtils.getStatusBarHeight(context));
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		pen_back = (RelativeLayout) contentView.findViewById(R.id.pen_back);
		qj_image = (ImageView) contentView.findViewById(R.id.qj_image);
		ht_image = (ImageView) contentView.findViewById(R.id.ht_image);
		sc_image = (ImageView) contentView.findViewById(R.id.sc_image);
		mPanel = (Panel) contentView.findViewById(R.id.panel);
		// Paths are restored only when the list exists and is non-empty; a null or empty list
		// leaves the Panel as the layout created it.
		if (drawPaths.getmDrawPaths() != null
				&& drawPaths.getmDrawPaths().size() != 0) {
			mPanel.savePathPain(drawPaths.getmDrawPaths());
		}
		pen_back.setOnClickListener(this);
		qj_image.setOnClickListener(this);
		ht_image.setOnClickListener(this);
		sc_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pen_back:
			// Back clears the Panel's drawing before the popup is dismissed.
			mPanel.removeAllPaint();
			this.dismiss();
			break;
		case R.id.qj_image:
			mPanel.redo();
			break;
		case R.id.ht_image:
			mPanel.undo();
			break;
		case R.id.sc_image:
			// Clears the drawing but keeps the popup open for further drawing.
			mPanel.removeAllPaint();
			break;
		default:
			break;
		}
	}

}
