/*
 * Shows a full-screen popup that lists the files FileDownloader knows about and lets the user
 * select some or all of them and delete them. The constructor shows a progress dialog and starts
 * getData on a worker thread, which posts message 1; the handler then builds the DownAdapter on
 * the main thread. The list remove holds the current selection and is shared by the tap handlers,
 * the deleteFile worker and the handler. Deleting goes through delete_tv, a confirm dialog,
 * deleteFileLoad, deleteFile (database rows, then message 2), the handler (prunes the list and
 * resets the selection) and finally DeleteFile, whose completion notifies the host through
 * DownDeleteCall.
 */
package com.bralabex.gksq.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDeleteDownloadFilesListener;

@SuppressLint("NewApi")
public class DownMargentPopuWindow extends PopupWindow implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private Context mContext;
	private ListView mListView;
	private DownDeleteCall mDownDeleteCall;
	private List<DownloadFileInfo> downloadFileInfos;
	private DownAdapter mAdapter;
	/**
	 * Current selection; the "已选N个" label and the delete button both go by its size.
	 */
	private List<DownloadFileInfo> remove = new ArrayList<DownloadFileInfo>();
	private LinearLayout all_edit, close_ll;
	private TextView tv_edit, edit_tv, delete_tv;
	private View contentView;
	private CustPrpgressLoad mCustPrpgressLoad;

	public DownMargentPopuWindow(Context context, View view) {
		super(context);
		mContext = context;
		// The hosting context must implement DownDeleteCall, or construction throws a
		// ClassCastException.
		mDownDeleteCall = (DownDeleteCall) mContext;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		contentView = mLayoutInflater.inflate(R.layout.view_downmargent_item,
				null);
		mListView = (ListView) contentView.findViewById(R.id.down_list);
		mListView
				.setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
		all_edit = (LinearLayout) contentView.findViewById(R.id.all_edit);
		all_edit.setOnClickListener(this);
		close_ll = (LinearLayout) contentView.findViewById(R.id.close_ll);
		close_ll.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		tv_edit = (TextView) contentView.findViewById(R.id.tv_edit);
		edit_tv = (TextView) contentView.findViewById(R.id.edit_tv);
		delete_tv = (TextView) contentView.findViewById(R.id.delete_tv);
		delete_tv.setOnClickListener(this);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		mCustPrpgressLoad = new CustPrpgressLoad(mContext, "处理中");
		mCustPrpgressLoad.show();
		// Until message 1 arrives, downloadFileInfos and mAdapter are still null.
		new Thread(getData).start();
	}

	/**
	 * Reads the download list off the main thread and passes it back as the message object.
	 */
	Runnable getData = new Runnable() {
		@Override
		public void run() {
			List<DownloadFileInfo> downloadFileInfos = FileDownloader
					.getDownloadFiles();
			Message message = new Message();
			message.what = 1;
			message.obj = downloadFileInfos;
			handler.sendMessage(message);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DownloadFileInfo downloadFileInfo = (DownloadFileInfo) parent
				.getItemAtPosition(position);
		// Only this row's icon is toggled here; getView later recomputes every icon from the
		// adapter's isALL flag when the list redraws.
		ImageView imageView = (ImageView) view.findViewById(R.id.file_image);
		// Membership in remove marks the row selected. The first tap selects and adds it
		// to remove; a second tap deselects and takes it out.
		if (!remove.contains(downloadFileInfo)) {
			imageView.setSelected(true);
			imageView.setTag(downloadFileInfo.getUrl());
			remove.add(downloadFileInfo);
		} else {
			remove.remove(downloadFileInfo);
			imageView.setSelected(false);
			imageView.setTag(null);
		}
		if (remove == null || remove.size() == 0) {
			edit_tv.setText("批量编辑");
		} else {
			// For example, three selected rows give the label "已选3个".
			edit_tv.setText("已选" + remove.size() + "个");
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the popup, and the
	 * adapter and list views are changed on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mCustPrpgressLoad.diss();
				// The adapter keeps this same list object, so later changes to downloadFileInfos
				// show up on notifyDataSetChanged.
				downloadFileInfos = (List<DownloadFileInfo>) msg.obj;
				mAdapter = new DownAdapter(downloadFileInfos, mContext);
				mListView.setAdapter(mAdapter);
				break;
			case 2:
				mCustPrpgressLoad.diss();
				// The selected entries are pruned from the shown list before the refresh, and the
				// selection is reset to empty.
				downloadFileInfos.removeAll(remove);
				remove.clear();
				// Clears select-all so every icon redraws as unselected and the next all_edit tap
				// selects all again.
				mAdapter.setAll(false);
				tv_edit.setText("全选");
				edit_tv.setText("批量编辑");
				mAdapter.notifyDataSetChanged();
				List<String> strings = (List<String>) msg.obj;
				// The URLs were collected by the deleteFile worker; the actual file deletion
				// starts only now, after the list is already updated.
				DeleteFile(strings);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_edit:
			// Does nothing before loading has finished or when there are no files.
			if (downloadFileInfos == null || downloadFileInfos.size() == 0)
				break;
			try {
				// Clearing first makes select-all replace any rows picked one by one instead of
				// adding them twice.
				remove.clear();
			} catch (Exception e) {
			}
			// Toggles. If everything was selected, the selection stays empty and the label goes
			// back to "全选". Otherwise every file is added and the label becomes "反选".
			if (mAdapter.getAll()) {
				remove.removeAll(downloadFileInfos);
				tv_edit.setText("全选");
				mAdapter.setAll(false);
			} else {
				remove.addAll(downloadFileInfos);
				tv_edit.setText("反选");
				mAdapter.setAll(true);
			}
			mAdapter.notifyDataSetChanged();
			if (remove == null || remove.size() == 0) {
				edit_tv.setText("批量编辑");
			} else {
				edit_tv.setText("已选" + remove.size() + "个");
			}
			break;

		case R.id.close_ll:
			dismiss();
			break;
		case R.id.delete_tv:
			// With nothing selected, only a toast is shown and no dialog opens.
			if (remove == null || remove.size() == 0) {
				Toas.ShowInfo(mContext, "您还没有选择要删除的！");
				return;
			}
			new AlertDialog(mContext).builder()
					.setTitle("删除提示")
					.setMsg("您确定要删除选中的文件，不可恢复!")
					.setNegativeButton("删除", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							deleteFileLoad();
						}
					})
					.setPositiveButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dismiss();
						}
					}).show();
			break;

		default:
			break;
		}
	}

	private void DeleteFile(List<String> urls) {
		FileDownloader.delete(urls, true,
				new OnDeleteDownloadFilesListener() {
					@Override
					public void onDeleteDownloadFilesPrepared(
							List<DownloadFileInfo> downloadFileInfoList) {
					}

					public void onDeleteDownloadFilesCompleted(
							List<DownloadFileInfo> waitDeleteDownloadFileInfoList,
							List<DownloadFileInfo> deleteSuccessDownloadFileInfoList) {
						// Runs after FileDownloader reports completion; the host is then told that
						// files were deleted.
						Toas.ShowInfo(mContext, "删除成功！");
						// The adapter holds the same list object as downloadFileInfos, which the
						// handler already pruned on message 2. This refresh therefore drops the
						// deleted rows.
						mDownDeleteCall.isDelete(true);
						mAdapter.notifyDataSetChanged();
					}

					public void onDeletingDownloadFiles(
							List<DownloadFileInfo> waitDeleteDownloadFileInfoList,
							List<DownloadFileInfo> deleteSuccessDownloadFileInfoList,
							List<DownloadFileInfo> deletingDownloadFileInfoList,
							DownloadFileInfo currentDeletingDownloadFileInfo) {
					}
				});
	}

	/**
	 * The progress dialog shown here is dismissed by the handler's message 2 case.
	 */
	private void deleteFileLoad() {
		mCustPrpgressLoad.show();
		new Thread(deleteFile).start();
	}

	/**
	 * Runs on a worker thread. It collects each selected file's URL and deletes its HaveDownInfo
	 * row (FileId = file name). It then posts message 2 so the handler drops the entries from the
	 * shown list and deletes the files themselves.
	 */
	Runnable deleteFile = new Runnable() {
		@Override
		public void run() {
			List<String> list = new ArrayList<String>();
			for (DownloadFileInfo downloadFileInfo : remove) {
				list.add(downloadFileInfo.getUrl());
				DbHelper.getInstance(mContext).deleteCriteria(
						HaveDownInfo.class, "FileId",
						downloadFileInfo.getFileName());
			}
			Message message = new Message();
			message.what = 2;
			message.obj = list;
			handler.sendMessage(message);
		}
	};

	class DownAdapter extends BaseAdapter {
		private List<DownloadFileInfo> mDownloadFileInfos;
		private Context mContext;
		/**
		 * Row index compared in getView; only setCurrentNum changes it from -1.
		 */
		private int currentNum = -1;
		private boolean isALL = false;

		public DownAdapter(List<DownloadFileInfo> mDownloadFileInfos,
				Context mContext) {
			this.mDownloadFileInfos = mDownloadFileInfos;
			this.mContext = mContext;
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
			DownloadFileInfo downloadFileInfo = (DownloadFileInfo) getItem(position);
			downHolder holder;
			// View-holder reuse: a recycled row keeps its looked-up child views in its tag.
			if (convertView == null) {
				holder = new downHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.view_down_popu_item, null);
				holder.downFile_name = (TextView) convertView
						.findViewById(R.id.downFile_name);
				holder.file_image = (ImageView) convertView
						.findViewById(R.id.file_image);
				convertView.setTag(holder);
			} else {
				holder = (downHolder) convertView.getTag();
			}
			// Runs a database lookup for each row bind. It shows the stored name when a
			// HaveDownInfo row with FileId equal to the file name exists, and the raw file name
			// otherwise.
			HaveDownInfo drawable = (HaveDownInfo) DbHelper.getInstance(
					mContext).searchBy(HaveDownInfo.class,
					downloadFileInfo.getFileName(), "FileId");
			String filename;
			if (drawable == null) {
				filename = downloadFileInfo.getFileName();
			} else {
				filename = drawable.getName();
			}
			holder.downFile_name.setText(filename);
			if (currentNum == position) {
				holder.file_image.setSelected(true);
			} else {
				holder.file_image.setSelected(false);
			}
			// This check runs after the currentNum check and overwrites it, so each icon's
			// selected state follows isALL alone.
			if (isALL) {
				holder.file_image.setSelected(true);
			} else {
				holder.file_image.setSelected(false);
			}
			return convertView;
		}

		public void setCurrentNum(int num) {
			this.currentNum = num;
		}

		public void setAll(boolean isAll) {
			this.isALL = isAll;
		}

		public boolean getAll() {
			return isALL;
		}

		class downHolder {
			TextView downFile_name;
			ImageView file_image;
		}

	}

	/**
	 * Implemented by the hosting context; isDelete(true) is called once FileDownloader finishes
	 * deleting the selected files.
	 */
	public interface DownDeleteCall {
		public void isDelete(boolean isDelete);
	}

}
