// Stand-in for the FileDownloader library (org.wlf.filedownloader): progress of FileDownloader.delete.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

import java.util.List;

/**
 * Progress of FileDownloader.delete, on the main thread: prepared once, then completed once.
 */
public interface OnDeleteDownloadFilesListener {

	void onDeleteDownloadFilesPrepared(List<DownloadFileInfo> downloadFilesNeedDelete);

	void onDeleteDownloadFilesCompleted(List<DownloadFileInfo> downloadFilesNeedDelete,
			List<DownloadFileInfo> downloadFilesDeleted);
}
