/*
 * Shows a full-height answer-sheet popup: a grid built by DtkAdapter from the question, parse and
 * selected-answer lists, under a title bar whose back button closes it. Tapping a cell sends its
 * position to the host through TopicCall and closes the popup. The host Activity must implement
 * TopicCall, and the submit view appears only when TYPE_FLAGS is 1.
 */
package com.bralabex.gksq.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralabex.gksq.adapter.DtkAdapter;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.ParseInfo;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.TitleBar;

import java.util.List;

public class TopicEditPopupWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private TitleBar mTitleBar;
	private GridView mGridView;
	private Context mContext;
	private DtkAdapter mAdapter;
	private TopicCall mCall;
	private TextView pp_topicName;
	private View mMenuView;
	private TextView post_test;
	private int TYPE_FLAGS;

	public TopicEditPopupWindow(Activity context, View.OnClickListener itemsOnClick,
			List<KonwsInfo> mAnserInfos, int TYPE_FLAGS, String TypeName,
			List<ParseInfo> parseInfos, List<savePraerInfo> answerSelect) {
		super(context);
		mContext = context;
		// The cast throws ClassCastException unless the Activity implements TopicCall.
		mCall = (TopicCall) context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.view_popupwindow_edit, null);
		mTitleBar = (TitleBar) mMenuView.findViewById(R.id.topic_t);
		pp_topicName = (TextView) mMenuView.findViewById(R.id.pp_topicName);
		pp_topicName.setText(TypeName);
		post_test = (TextView) mMenuView.findViewById(R.id.post_test);
		// Clicks on the submit view go to the caller's listener, not to this class.
		post_test.setOnClickListener(itemsOnClick);
		this.TYPE_FLAGS = TYPE_FLAGS;
		// Only type flag 1 shows the submit view; every other value removes it from the layout.
		if (this.TYPE_FLAGS == 1) {
			post_test.setVisibility(View.VISIBLE);
		} else {
			post_test.setVisibility(View.GONE);
		}
		mTitleBar.ShowLeft("答题卡", R.drawable.public_back_bg,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		mGridView = (GridView) mMenuView.findViewById(R.id.dtk);
		mAdapter = new DtkAdapter(mAnserInfos, context, parseInfos,
				answerSelect);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The height is the screen height minus the status bar, so the popup fills the space below
		// the status bar.
		this.setHeight(PhoneUtils.getPhoneHeight(context)
				- PhoneUtils.getStatusBarHeight(context));
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reports the tapped grid position, with an empty string as the second argument, and then
		// closes the popup.
		mCall.getResult(position, "");
		dismiss();
	}
}
