/*
 * Lists download tasks from FileDownloader, split by whether they have finished, and handles taps
 * on the rows. updateShow rebuilds mDownloadFileInfos from the downloader's full task list each
 * time it runs. onFileDownloadStatusChanged calls it on every status or progress event, so the
 * list is refreshed as a snapshot rather than patched. getView binds one task to a recycled row
 * and derives the percent, sizes and status label. A tap either opens the finished file or resumes
 * a paused or failed task, and mType decides which of the two happens.
 */
package com.bralabex.gksq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.callback.DownCall;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.OpenPdfActivity;
import com.bralabex.gksq.ui.PlayVideoHerActivity;
import com.bralabex.gksq.ui.R;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理列表：type 1 为未完成的下载任务，type 2 为已下载完成的文件。
 * 作为下载状态监听器注册到 FileDownloader，任务状态或进度变化时重新读取列表；
 * 未完成列表中的任务下载完成时通知宿主（callback.DownCall.isStartDown(true)），以便刷新已下载列表。
 * 显示名取自 HaveDownInfo（FileId = 下载文件名），没有记录时显示文件名。
 */
public class DownloadFileListAdapter extends BaseAdapter implements OnFileDownloadStatusListener {

	private Context mContext;
	private int mType;
	/**
	 * Filtered snapshot for the current mType; only updateShow clears and refills it.
	 */
	private List<DownloadFileInfo> mDownloadFileInfos = new ArrayList<DownloadFileInfo>();

	public DownloadFileListAdapter(Context mContext, int type) {
		this.mContext = mContext;
		// Fills the list at once, so a new adapter already has rows.
		updateShow(type);
	}

	/**
	 * 按类型重新读取下载记录：1 未完成，2 已完成
	 */
	public void updateShow(int type) {
		mType = type;
		mDownloadFileInfos.clear();
		List<DownloadFileInfo> all = FileDownloader.getDownloadFiles();
		if (all != null) {
			for (DownloadFileInfo info : all) {
				boolean completed = info.getStatus() == DownloadFileInfo.STATUS_COMPLETED;
				// Type 2 keeps only completed tasks. Any other type keeps every task that is not
				// completed, so a type of 3 acts like 1. A null list from the downloader leaves
				// the list empty.
				if (completed == (type == 2)) {
					mDownloadFileInfos.add(info);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDownloadFileInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mDownloadFileInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DownloadFileInfo info = mDownloadFileInfos.get(position);
		DownHolder holder;
		// The holder is built once per inflated view and stored as its tag, so later binds of a
		// recycled row skip the findViewById lookups.
		if (convertView == null) {
			holder = new DownHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main__item_download, null);
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tvFileName);
			holder.pbProgress = (ProgressBar) convertView.findViewById(R.id.pbProgress);
			holder.tvDownloadSize = (TextView) convertView.findViewById(R.id.tvDownloadSize);
			holder.tvTotalSize = (TextView) convertView.findViewById(R.id.tvTotalSize);
			holder.tvPercent = (TextView) convertView.findViewById(R.id.tvPercent);
			holder.tvText = (TextView) convertView.findViewById(R.id.tvText);
			convertView.setTag(holder);
		} else {
			holder = (DownHolder) convertView.getTag();
		}
		final String name = getShowName(info);
		holder.tvFileName.setText(name);

		long total = info.getFileSize();
		long done = info.getDownloadedSize();
		int percent = 0;
		if (total > 0) {
			// The multiply is done in long, so done * 100 cannot overflow on large files. For
			// example, 512 of 2048 bytes gives 51200 / 2048 = 25. A size of 0 leaves the percent
			// at 0.
			percent = (int) (done * 100 / total);
		}
		// A completed task shows 100 even when its size was never known.
		if (info.getStatus() == DownloadFileInfo.STATUS_COMPLETED) {
			percent = 100;
		}
		holder.pbProgress.setMax(100);
		holder.pbProgress.setProgress(percent);
		holder.tvPercent.setText(percent + "%");
		holder.tvDownloadSize.setText(Formatter.formatFileSize(mContext, done));
		// A size of zero or less counts as unknown and prints a dash pair instead.
		holder.tvTotalSize.setText(total > 0 ? Formatter.formatFileSize(mContext, total) : "--");
		holder.tvText.setText(getStatusText(info.getStatus()));
		holder.ivIcon.setImageResource(mType == 2 ? android.R.drawable.stat_sys_download_done
				: android.R.drawable.stat_sys_download);

		// The listener is set on every bind because a recycled row may have held another task; the
		// captured info and name belong to this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mType == 2) {
					openFile(info, name);
				} else {
					reStart(info);
				}
			}
		});
		return convertView;
	}

	/**
	 * 已暂停或出错的任务点击后继续下载（非 WiFi 时需在设置中允许）
	 */
	private void reStart(DownloadFileInfo info) {
		// Only paused or failed tasks restart; taps on waiting, preparing, downloading or
		// completed tasks do nothing.
		int status = info.getStatus();
		if (status != DownloadFileInfo.STATUS_PAUSED && status != DownloadFileInfo.STATUS_ERROR) {
			return;
		}
		// Resuming needs an active WiFi connection or the setting read by mApp.getVideoState;
		// otherwise a toast asks the user to turn it on.
		if (PhoneUtils.isWifiActive(mContext) || mApp.getVideoState(mContext)) {
			FileDownloader.start(info.getUrl());
		} else {
			Toas.ShowInfo(mContext, "请在设置中开启，允许非wifi中使用音频！");
		}
	}

	/**
	 * 打开已下载的文件：pdf 用 OpenPdfActivity，其余按视频播放
	 */
	private void openFile(DownloadFileInfo info, String name) {
		Intent intent = new Intent();
		// The extension check ignores case, so .PDF also opens in OpenPdfActivity. A null file
		// name goes to the video player.
		if (info.getFileName() != null && info.getFileName().toLowerCase().endsWith(".pdf")) {
			intent.putExtra("filePath", info.getFilePath());
			intent.setClass(mContext, OpenPdfActivity.class);
		} else {
			intent.putExtra("videourl", info.getFilePath());
			intent.putExtra("videoname", name);
			intent.setClass(mContext, PlayVideoHerActivity.class);
		}
		mContext.startActivity(intent);
	}

	private String getShowName(DownloadFileInfo info) {
		// Looks up the record whose FileId column equals the download file name; this query runs
		// on every bind of a row.
		HaveDownInfo haveDownInfo = DbHelper.getInstance(mContext).searchBy(HaveDownInfo.class,
				info.getFileName(), "FileId");
		if (haveDownInfo == null || haveDownInfo.getName() == null) {
			return info.getFileName();
		}
		return haveDownInfo.getName();
	}

	private String getStatusText(int status) {
		switch (status) {
		case DownloadFileInfo.STATUS_WAITING:
			return mContext.getString(R.string.main__waiting);
		case DownloadFileInfo.STATUS_PREPARING:
			return mContext.getString(R.string.main__getting_resource);
		case DownloadFileInfo.STATUS_DOWNLOADING:
			return mContext.getString(R.string.main__downloading);
		case DownloadFileInfo.STATUS_PAUSED:
			return mContext.getString(R.string.main__paused);
		case DownloadFileInfo.STATUS_COMPLETED:
			return mContext.getString(R.string.main__download_completed);
		case DownloadFileInfo.STATUS_ERROR:
			return mContext.getString(R.string.main__download_error);
		// Any status not listed gets an empty label.
		default:
			return "";
		}
	}

	/**
	 * 下载状态或进度变化（主线程）。宿主界面已关闭时注销自己。
	 */
	@Override
	public void onFileDownloadStatusChanged(DownloadFileInfo downloadFileInfo) {
		// Once the host Activity is finishing, the adapter stops listening and skips the refresh.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			FileDownloader.unregisterDownloadStatusListener(this);
			return;
		}
		// This is checked before updateShow because the refill drops a just-completed task from a
		// type 1 list, and its earlier presence would be lost.
		boolean wasShown = mDownloadFileInfos.contains(downloadFileInfo);
		updateShow(mType);
		// Only the unfinished list notifies, and only when the host implements DownCall.
		if (mType == 1 && wasShown
				&& downloadFileInfo.getStatus() == DownloadFileInfo.STATUS_COMPLETED
				&& mContext instanceof DownCall) {
			((DownCall) mContext).isStartDown(true);
		}
	}

	class DownHolder {
		ImageView ivIcon;
		TextView tvFileName;
		ProgressBar pbProgress;
		TextView tvDownloadSize;
		TextView tvTotalSize;
		TextView tvPercent;
		TextView tvText;
	}
}
