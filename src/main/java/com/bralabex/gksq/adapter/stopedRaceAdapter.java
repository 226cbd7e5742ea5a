/*
 * Lists ended contests with a name and a hint based on each contest's status, on alternating row
 * colors. updateItem stores a replacement hint per contest id in mScoreTexts and also patches the
 * visible row. getMsg prefers that stored hint on every later bind, so the change survives
 * scrolling.
 */
package com.bralabex.gksq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已结束竞赛列表：竞赛名和按状态给出的提示（"0" 未参加，"10" 答案未提交，"30" 已交卷），
 * 行背景隔行交替。提交后由 updateItem 把该行提示改为成绩。
 */
public class stopedRaceAdapter extends BaseAdapter {

	private Context mContext;
	private List<HostorivslInfo> mHostorivslInfos;
	/** 竞赛 id -> 交卷后显示的成绩提示 */
	private Map<String, String> mScoreTexts = new HashMap<String, String>();

	public stopedRaceAdapter(Context mContext, List<HostorivslInfo> mHostorivslInfos) {
		this.mContext = mContext;
		this.mHostorivslInfos = mHostorivslInfos;
	}

	@Override
	public int getCount() {
		return mHostorivslInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mHostorivslInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HostorivslInfo info = mHostorivslInfos.get(position);
		StopedHolder holder;
		if (convertView == null) {
			holder = new StopedHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_stopedrace_item, null);
			holder.stoped_rl = (RelativeLayout) convertView.findViewById(R.id.stoped_rl);
			holder.stoped_title = (TextView) convertView.findViewById(R.id.stoped_title);
			holder.stoped_msg = (TextView) convertView.findViewById(R.id.stoped_msg);
			convertView.setTag(holder);
		} else {
			holder = (StopedHolder) convertView.getTag();
		}
		holder.stoped_title.setText(info.getName());
		holder.stoped_msg.setText(getMsg(info));
		// Both colors are set explicitly, since recycled rows keep their old background.
		if (position % 2 == 0) {
			holder.stoped_rl.setBackgroundColor(mContext.getResources().getColor(R.color.pace_one));
		} else {
			holder.stoped_rl.setBackgroundColor(mContext.getResources().getColor(R.color.pace_two));
		}
		return convertView;
	}

	private String getMsg(HostorivslInfo info) {
		// A stored hint takes priority over any status.
		String score = mScoreTexts.get(info.getId());
		if (score != null) {
			return score;
		}
		if ("30".equals(info.getStatus())) {
			return "\t已交卷，点击查看报告";
		} else if ("10".equals(info.getStatus())) {
			return "\t答案未提交，点击提交";
		}
		// Any status other than 30 or 10, null included, ends here.
		return "\t未参加";
	}

	/**
	 * 改写一行的提示文字。position 是列表中的位置（含列表头），只改写屏幕上可见的那一行，
	 * 文字也会记住，滚动后重新绑定时仍显示。
	 */
	public void updateItem(int position, ListView listView, String text) {
		// The position counts header views: with one header, position 3 maps to data index 2. An
		// index out of range stores nothing.
		int index = position - listView.getHeaderViewsCount();
		if (index >= 0 && index < mHostorivslInfos.size()) {
			mScoreTexts.put(mHostorivslInfos.get(index).getId(), text);
		}
		// getChildAt takes an offset from the first visible row and returns null when that row is
		// off screen, so only visible rows are patched.
		View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
		// The tag check skips header rows and any view without a holder.
		if (itemView != null && itemView.getTag() instanceof StopedHolder) {
			((StopedHolder) itemView.getTag()).stoped_msg.setText(text);
		}
	}

	class StopedHolder {
		RelativeLayout stoped_rl;
		TextView stoped_title;
		TextView stoped_msg;
	}
}
