/*
 * Shows the download task list in a lazily built fragment. initView sets up a non-refreshing list
 * with an empty-state label, creates a DownloadFileListAdapter in mode 1 and registers it with
 * FileDownloader so download status changes reach the list. onDestroyViewLazy unregisters it, and
 * reshUi asks the adapter to refresh.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.DownloadFileListAdapter;
import com.bralabex.gksq.ui.R;

import org.wlf.filedownloader.FileDownloader;

@SuppressLint("NewApi")
public class NoDownFragment extends LazyFragment {
	private XListView mListView;
	private DownloadFileListAdapter mAdapter;
	private TextView down_item;
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.public_mylistview);
		initView();
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// mAdapter is null when the view was never built, so there is nothing to unregister.
		if (mAdapter != null) {
			FileDownloader.unregisterDownloadStatusListener(mAdapter);
		}
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.public_xlistview);
		mListView.setPullLoadEnable(false);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setPullRefreshEnable(false);
		mListView.setDivider(null);
		TextView mTextView = (TextView) findViewById(R.id.nodata_tv);
		mTextView.setText("暂无下载任务");
		// The label replaces the list whenever the adapter reports no items.
		mListView.setEmptyView(mTextView);
		mListView.setDividerHeight(20);
		// 初始化下载列表适配器
		mAdapter = new DownloadFileListAdapter(getActivity(), 1);
		mListView.setAdapter(mAdapter);
		// 注册下载任务状态监听器
		FileDownloader.registerDownloadStatusListener(mAdapter);

		down_item = (TextView) findViewById(R.id.down_item);
		down_item.setVisibility(View.GONE);
	}

	public void reshUi() {
		if (mAdapter != null) {
			// Passes the same mode 1 the adapter was constructed with.
			mAdapter.updateShow(1);
		}
	}
}
