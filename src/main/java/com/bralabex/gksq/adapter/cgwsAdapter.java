/*
 * Builds a four-row report list from one ReportInfo, each row with its own layout: a score header
 * with a stat grid, a statistics list, a trend chart and a teacher's suggestion. getItemViewType
 * turns each position into a type id, and getView dispatches to the matching builder. Each builder
 * inflates a layout or reuses the holder in the recycled view's tag, then fills it from mInfo. The
 * context passed in serves as the host callback and, for the chart, as an Activity, so it must be
 * both.
 */
package com.bralabex.gksq.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.bean.Statistics;
import com.bralabex.gksq.bean.TestTrends;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ChartView;
import com.bralabex.gksq.view.MyGridView;
import com.bralabex.gksq.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class cgwsAdapter extends BaseAdapter {

	private ReportInfo mInfo;
	private Context mContext;
	/**
	 * Type ids 1 to 4 name the four row layouts; CGWS_ITEM_COUNT is 5 because Android needs every
	 * type id to be below the type count, and id 0 is left unused.
	 */
	private int CGWS_ITEM_ONE = 1;
	private int CGWS_ITEM_TWO = 2;
	private int CGWS_ITEM_THREE = 3;
	private int CGWS_ITEM_FORTH = 4;
    private ListView mListView;
	private int CGWS_ITEM_COUNT = 5;
    private  wbCall mCall;

	public cgwsAdapter(Context mContext, ReportInfo mInfo,ListView mListView) {
		this.mContext = mContext;
		this.mInfo = mInfo;
		this.mListView=mListView;
		// The context must implement wbCall, or this cast throws ClassCastException when the
		// adapter is built.
		mCall=(wbCall) mContext;
	}

	@Override
	public int getCount() {
		// The row count is fixed at four, one per layout, whatever the report holds; getItem has
		// no backing item and returns null.
		return 4;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// Position 0 maps to type 1, and so on up to position 3, which maps to type 4; any other
		// position falls back to type 1.
		return position == 0 ? CGWS_ITEM_ONE : position == 1 ? CGWS_ITEM_TWO
				: position == 2 ? CGWS_ITEM_THREE : position == 3 ? CGWS_ITEM_FORTH
						: CGWS_ITEM_ONE;
	}

	@Override
	public int getViewTypeCount() {
		return CGWS_ITEM_COUNT;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// The builders get a null holder and create or read it themselves; since getItemViewType
		// yields only 1 to 4, one case always matches.
		int type = getItemViewType(position);
		switch (type) {
		case 1:
			view = setOneView(convertView, null);
			break;
		case 2:
			view = setTwoView(convertView, null);
			break;
		case 3:
			view = setThreeView(convertView, null);
			break;
		case 4:
			view = setForthView(convertView, null);
			break;

		}
		return view;
	}

	class HolderForth {
		TextView teacher_jy;

	}

	private View setForthView(View contentview, HolderForth holderForth) {
		if (contentview == null) {
			holderForth = new HolderForth();
			contentview = LayoutInflater.from(mContext).inflate(
					R.layout.view_cgws_forth_item, null);
			holderForth.teacher_jy = (TextView) contentview.findViewById(R.id.teacher_jy);
			contentview.setTag(holderForth);
		} else {
			holderForth = (HolderForth) contentview.getTag();

		}
		// Html.fromHtml parses the suggestion as markup; any exception here is swallowed, and the
		// row keeps the text it already had.
		try {
			holderForth.teacher_jy.setText(Html.fromHtml(mInfo.getTeacherSuggest()));
		} catch (Exception e) {

		}
		return contentview;
	}

	class HolderTwo {
		MyListView myListView;

	}

	private View setTwoView(View contentview, HolderTwo holderTwo) {

		if (contentview == null) {
			holderTwo = new HolderTwo();
			contentview = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_san, null);
			holderTwo.myListView = (MyListView) contentview
					.findViewById(R.id.report_san_lv);
			contentview.setTag(holderTwo);
		} else {
			holderTwo = (HolderTwo) contentview.getTag();
		}
		// Copying into a fresh list turns a null statistics value into an empty list, so
		// SanAdapter always receives a list; a new SanAdapter is set on every bind.
		List<Statistics> statistics = new ArrayList<Statistics>();
		if(mInfo.getStatistics()!=null){
			statistics.addAll(mInfo.getStatistics());
		}
		holderTwo.myListView.setAdapter(new SanAdapter(statistics, mContext));
		return contentview;

	}

	class HolderOne {
		TextView repost_count_cotage;
		TextView repost_count;
		TextView repost_count_name;
		MyGridView report_tope_gv;
		ImageView image_sharpe;
		RelativeLayout main_rl;

	}

	private View setOneView(View contentview, HolderOne holderOne) {
		if (contentview == null) {
			holderOne = new HolderOne();
			contentview = LayoutInflater.from(mContext).inflate(
					R.layout.view_report_item_top, null);
			holderOne.repost_count_cotage = (TextView) contentview
					.findViewById(R.id.repost_count_cotage);
			// These captions are fixed, so they are set once when the row is inflated rather than
			// on each bind.
			holderOne.repost_count_cotage.setText("预测分");
			holderOne.repost_count_name = (TextView) contentview
					.findViewById(R.id.repost_count_name);
			holderOne.repost_count_name.setText("分");
			holderOne.repost_count = (TextView) contentview
					.findViewById(R.id.repost_count);
			holderOne.report_tope_gv = (MyGridView) contentview
					.findViewById(R.id.report_tope_gv);
			holderOne.main_rl = (RelativeLayout) contentview
					.findViewById(R.id.main_rl);
			holderOne.main_rl.setBackgroundResource(R.drawable.griditems_bg);
			holderOne.image_sharpe = (ImageView) contentview
					.findViewById(R.id.image_sharpe);
			holderOne.image_sharpe.setVisibility(View.VISIBLE);
			ImageView imageView=new ImageView(mContext);
			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);


			contentview.setTag(holderOne);
		} else {
			holderOne = (HolderOne) contentview.getTag();
		}
		// The grid data puts the four captions first (beat rivals, questions done, strongest,
		// weakest), then the four matching values from mInfo in the same order.
		List<String> list = new ArrayList<String>();
		list.add("击败对手");
		list.add("刷题数量");
		list.add("最强项");
		list.add("最弱项");
		list.add(mInfo.getWinRatio());
		list.add(mInfo.getTotalNums());
		list.add(mInfo.getStrongPoint());
		list.add(mInfo.getWeakPoint());
		try {
			// If setting the score throws, the exception is swallowed and the header keeps its
			// earlier score text.
			holderOne.repost_count.setText(mInfo.getScore());
		} catch (Exception e) {
		}
		holderOne.repost_count_name.setText("分");
		holderOne.report_tope_gv.setAdapter(new TopAdapter(list, mContext));

		// Each bind replaces the previous listener; the listener hands the whole report ListView,
		// not this row, to the host.
		holderOne.image_sharpe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCall.getViews(mListView);
			}
		});
		return contentview;

	}

	class HolderThree {
		LinearLayout layout;

	}

	private View setThreeView(View contentView, HolderThree holderThree) {
		View view = null;
		// always inflate a fresh row, since a new chart is added to it each time
		holderThree = new HolderThree();
		view = LayoutInflater.from(mContext).inflate(
				R.layout.view_report_item_bottom, null);
		holderThree.layout = (LinearLayout) view.findViewById(R.id.mm);
		view.setTag(holderThree);
		ChartView chartView = new ChartView(mContext);
		Activity activity = (Activity) mContext;
		List<TestTrends> listTestTrends = mInfo.getTestTrends();
		String[] correctNums = new String[listTestTrends.size()];
		// Fills correctNums in reverse: trends [a, b, c] become correctNums [c, b, a].
		for (int i = listTestTrends.size() - 1; i > -1; i--) {
			correctNums[listTestTrends.size() - i - 1] = listTestTrends.get(i)
					.getCorrectNum();
		}
		// The chart receives the reversed counts, the default display of the host Activity and the
		// number of points.
		chartView.SetInfo(correctNums, activity.getWindowManager().getDefaultDisplay(),
				correctNums.length);
		holderThree.layout.addView(chartView);
		return view;
	}

    /**
     * The host context implements this to receive the report ListView when image_sharpe in the
     * header row is tapped.
     */
    public interface wbCall{
		void getViews(ListView listView);
	}




}
