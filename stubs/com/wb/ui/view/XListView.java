// Stand-in for the XListView library: a ListView with a pull-down refresh header and a "load more"
// footer (a tap on it, or scrolling to it while auto load is on, loads the next page). The header
// is always the list's single header row and the footer its single footer row; both are built in
// code, are not selectable (never reach onItemClick) and take no space while their feature is
// switched off.
package com.wb.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** Callbacks for a refresh (pull down / autoRefresh) and for the next page (footer). */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float PULL_FRICTION = 1.8f;
	private static final int HEADER_HEIGHT_DP = 60;

	private IXListViewListener listener;

	private final LinearLayout headerContent;
	private final ProgressBar headerProgress;
	private final TextView headerHint;
	private final TextView headerTime;
	private final LinearLayout footerContent;
	private final ProgressBar footerProgress;
	private final TextView footerHint;
	private final int headerHeight;

	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable;
	private boolean autoLoadEnable;
	private boolean refreshing;
	private boolean loading;

	private float lastY = -1;
	private int scrollState = SCROLL_STATE_IDLE;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (HEADER_HEIGHT_DP * density);

		// Header row: an outer holder whose content height follows the pull.
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.HORIZONTAL);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		LinearLayout headerTexts = new LinearLayout(context);
		headerTexts.setOrientation(LinearLayout.VERTICAL);
		headerTexts.setGravity(Gravity.CENTER);
		headerHint = newText(context);
		headerTime = newText(context);
		headerTexts.addView(headerHint);
		headerTexts.addView(headerTime);
		headerContent.addView(headerProgress);
		headerContent.addView(headerTexts, besideProgress(density));
		header.addView(headerContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		// Footer row: its content is GONE while loading more is disabled.
		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(LinearLayout.VERTICAL);
		footerContent = new LinearLayout(context);
		footerContent.setOrientation(LinearLayout.HORIZONTAL);
		footerContent.setGravity(Gravity.CENTER);
		int padding = (int) (10 * density);
		footerContent.setPadding(padding, padding, padding, padding);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerProgress.setVisibility(View.GONE);
		footerHint = newText(context);
		footerContent.addView(footerProgress);
		footerContent.addView(footerHint, besideProgress(density));
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		showHeaderState();
		showFooterState();
		super.setOnScrollListener(this);
	}

	private static LinearLayout.LayoutParams besideProgress(float density) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) (10 * density);
		return params;
	}

	private static TextView newText(Context context) {
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		text.setTextColor(Color.GRAY);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the pull-down header. It is enabled until switched off. */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		} else if (refreshing) {
			setHeaderHeight(headerHeight);
		}
	}

	/** Shows or hides the "load more" footer. */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		if (!enable) {
			loading = false;
		}
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		showFooterState();
	}

	/** When on, scrolling to the end of the list loads the next page without a pull. */
	public void setAutoLoadEnable(boolean enable) {
		autoLoadEnable = enable;
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	/** Shows the header in its refreshing state and asks the listener to refresh. */
	public void autoRefresh() {
		refreshing = true;
		if (pullRefreshEnable) {
			setHeaderHeight(headerHeight);
			setSelection(0);
		}
		showHeaderState();
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/** Ends a refresh; safe to call when none is running. */
	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
		showHeaderState();
	}

	/** Ends a page load; safe to call when none is running. */
	public void stopLoadMore() {
		loading = false;
		showFooterState();
	}

	private void startLoadMore() {
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		showFooterState();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		if (params.height != height) {
			params.height = Math.max(0, height);
			headerContent.setLayoutParams(params);
		}
	}

	private void showHeaderState() {
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		if (refreshing) {
			headerHint.setText("正在刷新...");
		} else if (getHeaderHeight() > headerHeight) {
			headerHint.setText("松开刷新数据");
		} else {
			headerHint.setText("下拉刷新");
		}
	}

	private void showFooterState() {
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		footerHint.setText(loading ? "正在加载..." : "查看更多");
	}

	private boolean hasData() {
		return getAdapter() != null && getCount() > getHeaderViewsCount() + getFooterViewsCount();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_FRICTION));
				showHeaderState();
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > headerHeight) {
					autoRefresh();
				} else {
					setHeaderHeight(0);
					showHeaderState();
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user (or a fling) reaching the footer loads the next page.
		if (autoLoadEnable && scrollState != SCROLL_STATE_IDLE && hasData()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
