/*
 * Shows the notes attached to a Videoinfo passed in the fragment arguments and, on a tap,
 * downloads the tapped note as a PDF. A tap passes the gates in onItemClick (status, existing
 * downloader record, network setting), then StartLoad checks the database for a saved
 * HaveDownInfo, and downLoad asks FileDownloader to detect the URL before starting it. The note id
 * plus ".pdf" is the key for the database lookup, the saved record and the saved file name.
 * clickedPosition is set on each tap and read by StartLoad and downLoad to update the adapter row.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.bralabex.gksq.adapter.downNoteAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.bean.NotesInfo;
import com.bralabex.gksq.bean.Videoinfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;

@SuppressLint("NewApi")
public class DownNotesFragment extends LazyFragment implements
		AdapterView.OnItemClickListener {

	private Videoinfo notes;
	private ListView mListView;
	private TextView textView;
	private downNoteAdapter mAdapter;
	private List<NotesInfo> notesInfos;
	private int clickedPosition;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_notesdown);
		// The arguments must hold a Videoinfo under "notes"; initView reads its note list straight
		// away.
		notes = (Videoinfo) this.getArguments().getSerializable("notes");
		initView(notes);
	}

	/**
	 * 初始化
	 */
	private void initView(Videoinfo videoinfo) {
		// A null or empty note list still gets a fresh empty list, so the adapter never holds null
		// and the empty view appears instead.
		if (videoinfo.getNotes() == null || videoinfo.getNotes().size() == 0) {
			notesInfos = new ArrayList<NotesInfo>();
		} else {
			notesInfos = new ArrayList<NotesInfo>();
			notesInfos.addAll(videoinfo.getNotes());
		}
		mListView = (ListView) findViewById(R.id.down_note_ls);
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		textView = (TextView) findViewById(R.id.down_note_tv);
		mAdapter = new downNoteAdapter(notesInfos, getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(textView);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickedPosition = position;
		// Only a Videoinfo whose status is "1" may download; any other value just shows a toast.
		if (notes.getStatus().equals("1")) {
			NotesInfo notesInfo = (NotesInfo) parent
					.getItemAtPosition(position);
			DownloadFileInfo mdFileInfo = FileDownloader
					.getDownloadFile(notesInfo.getUrl());
			// A non-null record means FileDownloader already knows this URL, so no second download
			// is started.
			if (mdFileInfo == null) {
				if (PhoneUtils.isWifiActive(getActivity())) {
					StartLoad(notesInfo);
				} else {
					// Off Wi-Fi, the download goes ahead only when mApp.getVideoState allows it.
					if (mApp.getVideoState(getActivity())) {
						StartLoad(notesInfo);
					} else {

						Toas.ShowInfo(getActivity(), "请在设置中开启，允许非wifi中使用音频！");
					}
				}
			} else {
				Toas.ShowInfo(getActivity(), "已下载，请在课程下载中查看！");

			}
		} else {
			Toas.ShowInfo(getActivity(), "您还未购买，请购买！");
		}
	}

	private void StartLoad(NotesInfo notesInfo) {
		HaveDownInfo downInfo = DbHelper.getInstance(getActivity()).searchBy(
				HaveDownInfo.class, notesInfo.getId() + ".pdf", "FileId");
		if (downInfo == null) {
			Toas.ShowInfo(getActivity(), "开始下载中，您可以在课程下载中查看");
			// The row is marked as downloading before detection runs; onDetectUrlFileFailed sets
			// it back to false.
			mAdapter.updataItem(mListView, clickedPosition, true);
			downLoad(notesInfo);
		} else {
			Toas.ShowInfo(getActivity(), notesInfo.getName() + "已存在无需下载！");
		}
	}

	private void downLoad(final NotesInfo notesInfo) {
		// Copied into a local so the failure callback updates the row tapped for this download
		// even if a later tap changes clickedPosition first.
		final int position = clickedPosition;
		FileDownloader.detect(notesInfo.getUrl(),
				new OnDetectBigUrlFileListener() {

					/*** 需要下载的url */
					@Override
					public void onDetectNewDownloadFile(
							String downloadUrl, String fileName, String saveDir,
							long fileSize) {
						saveDownInfo(notesInfo);
						// The file lands in a NoteDown folder under the detected save directory,
						// named after the note id; for id 42 the name is "42.pdf".
						FileDownloader.createAndStart(downloadUrl, saveDir
								+ "/NoteDown", toFileName(notesInfo.getId() + ".pdf"));

					}

					@Override
					public void onDetectUrlFileExist(String downloadUrl) {
						saveDownInfo(notesInfo);
						FileDownloader.start(downloadUrl);
					}

					/** 失败的url 和失败 的原因 */
					@Override
					public void onDetectUrlFileFailed(
							String failUrl,
							DetectBigUrlFileFailReason failReason) {
						Toas.ShowInfo(getActivity(), failReason.getMessage());
						mAdapter.updataItem(mListView, position, false);

					}
				});
	}

	private void saveDownInfo(NotesInfo notesInfo) {
		HaveDownInfo downInfo = new HaveDownInfo();
		downInfo.setName(notesInfo.getName());
		downInfo.setFileId(notesInfo.getId() + ".pdf");
		DbHelper.getInstance(getActivity()).save(downInfo);
	}

	public void setNotes(Videoinfo notes) {
		this.notes = notes;
	}

	/**
	 * Swaps slashes and backslashes for underscores so an id cannot add folders, e.g. "a/b.pdf"
	 * becomes "a_b.pdf".
	 */
	private static String toFileName(String name) {
		return name.replace('/', '_').replace('\\', '_');
	}
}
