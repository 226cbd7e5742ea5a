/*
 * Lists finished downloads with a DownloadFileListAdapter that is also registered as a
 * FileDownloader status listener, so the list follows download events. The current adapter stays
 * registered while the view exists: reshUi swaps in a new one and onDestroyViewLazy unregisters
 * it.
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
public class HaveDownFragment extends LazyFragment {

	private XListView mListView;
	private DownloadFileListAdapter mAdapter;
	private TextView down_item;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.public_mylistview);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		mListView = (XListView) findViewById(R.id.public_xlistview);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setDivider(null);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mListView.setDividerHeight(20);
		TextView textView = (TextView) findViewById(R.id.nodata_tv);
		textView.setText("暂无已下载");
		mListView.setEmptyView(textView);
		// The same adapter is both list adapter and status listener; whichever adapter is current
		// must be unregistered before it is replaced or dropped.
		mAdapter = new DownloadFileListAdapter(getActivity(), 2);
		mListView.setAdapter(mAdapter);
		FileDownloader.registerDownloadStatusListener(mAdapter);
		down_item = (TextView) findViewById(R.id.down_item);
		down_item.setVisibility(View.GONE);
	}
	public void reshUi() {
		// Unregistering first keeps the discarded adapter from still receiving download events
		// after the list stops showing it.
		FileDownloader.unregisterDownloadStatusListener(mAdapter);
		mAdapter = new DownloadFileListAdapter(getActivity(), 2);
		mListView.setAdapter(mAdapter);
		FileDownloader.registerDownloadStatusListener(mAdapter);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// The check skips unregistering when initView never set an adapter.
		if (mAdapter != null) {
			FileDownloader.unregisterDownloadStatusListener(mAdapter);
		}
	}
}
