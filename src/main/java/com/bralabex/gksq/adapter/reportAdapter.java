/*
 * Renders a report as exactly four list rows whose kinds depend on the Type string. For "30" or
 * "40" the rows are a top summary, a statistics list, a trend chart and a category list. For any
 * other value they are a top summary, an answer-card grid, the statistics list and the trend
 * chart. Each row kind has its own layout and holder class, and nested adapters fill inner grids
 * and lists from the shared ReportInfo. The Context must implement TopicCall and must be an
 * Activity, because the constructor and the chart row cast it. A tap on an answer-card cell passes
 * that cell's position to TopicCall.getResult.
 */
package com.bralabex.gksq.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.bean.Statistics;
import com.bralabex.gksq.bean.TestTrends;
import com.bralabex.gksq.bean.UserAnserInfo;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ChartView;
import com.bralabex.gksq.view.MyGridView;
import com.bralabex.gksq.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class reportAdapter extends BaseAdapter {
	private Context mContext;
	private ReportInfo mInfos;
	/**
	 * Row kinds are numbered 1 to 5; getViewTypeCount returns 6, so every value that
	 * getItemViewType can return, including 0, is below the count the list view requires.
	 */
	private int TAG_TOP_ITEM = 1;
	private int TAG_ER_ITEM = 2;
	private int TAG_SAN_ITEM = 3;
	private int TAG_BOTTPOM_ITEM = 4;
	private int TAG_BOTTPOM_ER_ITEM = 5;
	private int TAG_MAX_COUNT = TAG_BOTTPOM_ER_ITEM + 1;
	private TopicCall mTopicCall;
	private String Type;

	public reportAdapter(Context mContext, ReportInfo mInfos, String Type) {
		this.mContext = mContext;
		this.mInfos = mInfos;
		// The cast throws ClassCastException if the Context does not implement TopicCall.
		mTopicCall = (TopicCall) mContext;
		this.Type = Type;
	}

	@Override
	public int getCount() {
		// The row count is fixed and does not depend on the report data.
		return 4;
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Type must not be null, because equals is called on it. The "30"/"40" branch drops the
		// answer card and adds the category row at position 3.
		if (Type.equals("30") || Type.equals("40")) {
			switch (position) {
			case 0:
				type = TAG_TOP_ITEM;
				break;
			case 1:
				type = TAG_SAN_ITEM;
				break;
			case 2:
				type = TAG_BOTTPOM_ITEM;
				break;
			case 3:
				type = TAG_BOTTPOM_ER_ITEM;
				break;
			}

		} else {
			switch (position) {
			case 0:
				type = TAG_TOP_ITEM;
				break;
			case 1:
				type = TAG_ER_ITEM;
				break;
			case 2:
				type = TAG_SAN_ITEM;
				break;
			case 3:
				type = TAG_BOTTPOM_ITEM;
				break;
			}
		}

		return type;
	}

	@Override
	public int getViewTypeCount() {
		return TAG_MAX_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		int typeItem = getItemViewType(position);
		// The case labels match the TAG_* constant values.
		switch (typeItem) {
		case 1:
			// Each helper builds or recovers its own holder, so the holder argument passed here is
			// always null.
			view = SetTopView(convertView, null);
			break;
		case 2:
			view = SetErView(convertView, null);
			break;
		case 3:
			view = SetSanView(convertView, null);
			break;
		case 4:
			view = SetBottomView(convertView, null);
			break;
		case 5:
			view = setDtkFl(convertView, null);
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * 顶部
	 */
	private View SetTopView(View contentView, HolderTop holderTop) {

		HolderTop holder = null;
		if (contentView == null) {
			holder = new HolderTop();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_top, null);
			holder.report_tope_gv = (MyGridView) contentView
					.findViewById(R.id.report_tope_gv);
			holder.rightCount = (TextView) contentView
					.findViewById(R.id.repost_count);
			holder.count = (TextView) contentView.findViewById(R.id.count);
			holder.repost_count_cotage = (TextView) contentView
					.findViewById(R.id.repost_count_cotage);
			holder.repost_count_name = (TextView) contentView
					.findViewById(R.id.repost_count_name);
			contentView.setTag(holder);
		} else {
			holder = (HolderTop) contentView.getTag();
		}
		// The first four entries are labels and the next four are the matching values in the same
		// order, for example "正确率" pairs with getRatio().
		List<String> list = new ArrayList<String>();
		if (Type.equals("30") || Type.equals("40")) {// 小样卷
			list.add("击败对手");
			list.add("平均得分");
			list.add("作答人数");
			list.add("正确率");
			list.add(mInfos.getWinRatio());
			list.add(mInfos.getAvageScore());
			list.add(mInfos.getTestNum());
			list.add(mInfos.getRatio());
			holder.rightCount.setText(mInfos.getScore());
			holder.repost_count_name.setText("分");
			holder.repost_count_cotage.setText(mInfos.getPaperName());
			holder.repost_count_cotage.setGravity(Gravity.CENTER);
		} else {
			list.add("刷题内容");
			list.add("作答时长");
			list.add("交卷时间");
			list.add("正确率");
			list.add(mInfos.getKnowsName());
			list.add(mInfos.getDurationTime());
			list.add(mInfos.getEndTime());
			list.add(mInfos.getRatio());
			// In this mode the line reads "答对 <correct> 道" left-aligned, with "共<total>道题" beneath
			// it.
			holder.repost_count_cotage.setText("答对");
			holder.rightCount.setText(mInfos.getCorrectNums());
			holder.repost_count_cotage.setGravity(Gravity.LEFT);

			holder.repost_count_name.setText("道");
			holder.count.setText("共" + mInfos.getTotalNums() + "道题");
		}
		TopAdapter adapter = new TopAdapter(list, mContext);
		holder.report_tope_gv.setAdapter(adapter);
		return contentView;
	}

	/**
	 * 答题卡
	 */
	private View SetErView(View contentView, HolderEr holderEr) {

		HolderEr holder = null;
		if (contentView == null) {
			holder = new HolderEr();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.view_index_item_content, null);
			holder.gridView = (MyGridView) contentView
					.findViewById(R.id.contentGv);
			holder.dtk_title = (TextView) contentView
					.findViewById(R.id.dtk_title);
			contentView.setTag(holder);
		} else {
			holder = (HolderEr) contentView.getTag();
		}

		holder.dtk_title.setVisibility(View.VISIBLE);
		holder.gridView.setNumColumns(5);
		List<UserAnserInfo> list = new ArrayList<UserAnserInfo>();
		// A null list or any exception leaves an empty list, so the grid shows no cells instead of
		// failing.
		try {

			list = mInfos.getUserTestinfoList();
			if (list == null) {
				list = new ArrayList<UserAnserInfo>();
			}
		} catch (Exception e) {
			list = new ArrayList<UserAnserInfo>();
		}
		ErAdapter erAdapter = new ErAdapter(list, mContext);
		holder.gridView.setAdapter(erAdapter);
		// The listener passes only the tapped grid position, with an empty string as the second
		// argument.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				mTopicCall.getResult(arg2, "");
			}

		});

		return contentView;
	}

	/**
	 * 个性分析
	 */
	private View SetSanView(View contentView, HolderSan holderSan) {

		HolderSan holder = null;
		if (contentView == null) {
			holder = new HolderSan();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_san, null);
			holder.myListView = (MyListView) contentView
					.findViewById(R.id.report_san_lv);
			// The inner adapter is attached only when the row is first inflated; a recycled row
			// keeps the adapter and data it was built with.
			List<Statistics> list = new ArrayList<Statistics>();
			try {
				// addAll throws when getStatistics() is null; the empty catch then leaves the list
				// empty.
				list.addAll(mInfos.getStatistics());
			} catch (Exception e) {
			}

			SanAdapter adapter = new SanAdapter(list, mContext);
			holder.myListView.setAdapter(adapter);
			contentView.setTag(holder);
		} else {
			holder = (HolderSan) contentView.getTag();
		}

		return contentView;
	}

	/**
	 * 走势图
	 */
	private View SetBottomView(View contentView, HolderBottom holderBottom) {

		HolderBottom holder = null;
		// holder was set to null just above, so this branch runs on every call and a fresh layout
		// is inflated regardless of contentView.
		if (holder == null) {
			holder = new HolderBottom();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_bottom, null);
			holder.layout = (LinearLayout) contentView.findViewById(R.id.mm);
			contentView.setTag(holder);
		} else {
			holder = (HolderBottom) contentView.getTag();
		}
		ChartView view = new ChartView(mContext);
		Activity activity = (Activity) mContext;

		List<TestTrends> list = mInfos.getTestTrends();
		// The loop reverses the order: a list [a, b, c] starts at i = 2, so temp[0] = c, then
		// temp[1] = b and temp[2] = a.
		String[] temp = new String[list.size()];
		for (int i = list.size() - 1; i > -1; i--) {
			temp[list.size() - i - 1] = list.get(i).getCorrectNum();
		}

		// The chart gets the reversed correct-count strings, the activity's default display and
		// the number of points.
		view.SetInfo(temp, activity.getWindowManager().getDefaultDisplay(),
				temp.length);
		holder.layout.addView(view);
		return contentView;
	}

	/**
	 * 个性分析
	 */
	private View setDtkFl(View contentView, DtkFlHolder dtkFl) {
		DtkFlHolder holder;
		if (contentView == null) {
			holder = new DtkFlHolder();
			contentView = LayoutInflater.from(mContext).inflate(
					R.layout.view_dtk_zt_item, null);
			holder.zt_cogate_mlv = (MyListView) contentView
					.findViewById(R.id.zt_cogate_mlv);
			contentView.setTag(holder);
		} else {
			holder = (DtkFlHolder) contentView.getTag();
		}
		// A new adapter over the report's statistics list is attached on every call, including for
		// recycled rows.
		DtkFlAdapter adapter = new DtkFlAdapter(mContext, mInfos.getStatistics());
		holder.zt_cogate_mlv.setAdapter(adapter);
		return contentView;
	}

	class HolderTop {
		TextView textView;
		MyGridView report_tope_gv;
		TextView rightCount;
		TextView count;
		TextView repost_count_cotage;
		TextView repost_count_name;
	}

	class DtkFlHolder {

		MyListView zt_cogate_mlv;
	}

	/**
	 * Fills the answer-card grid with one cell per answered question, showing its sort number in
	 * white text.
	 */
	class ErAdapter extends BaseAdapter {
		private List<UserAnserInfo> mList;
		private Context mContext;

		public ErAdapter(List<UserAnserInfo> list, Context mContext) {
			this.mList = list;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			HolderGrid holder;
			if (contentView == null) {
				holder = new HolderGrid();
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.view_topic_item_answer, null);
				holder.textView = (TextView) contentView
						.findViewById(R.id.dtk_id);
				contentView.setTag(holder);
			} else {
				holder = (HolderGrid) contentView.getTag();
			}
			holder.textView.setText(mList.get(position).getSort());
			holder.textView.setTextColor(mContext.getResources().getColor(
					R.color.baise));
			// Only "0" selects the error background; any other value, including an empty string,
			// gets the correct background, and a null value would throw here.
			if (mList.get(position).getIsRight().equals("0")) {
				holder.textView.setBackgroundResource(R.drawable.dtk_yuan_error);
			} else {
				holder.textView.setBackgroundResource(R.drawable.dtk_yuan_bg_yes);
			}
			return contentView;
		}

		class HolderGrid {
			TextView textView;
		}

	}

	class HolderEr {
		MyGridView gridView;
		TextView textView;
		TextView dtk_title;
	}

	/**
	 * Forwards the clicked position to TopicCall.getResult with an empty string, the same as the
	 * inline listener in SetErView.
	 */
	class GridItem implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			mTopicCall.getResult(arg2, "");
		}

	}

	class HolderSan {
		MyListView myListView;
		TextView textView;
	}

	class HolderBottom {
		LinearLayout layout;
	}

}
