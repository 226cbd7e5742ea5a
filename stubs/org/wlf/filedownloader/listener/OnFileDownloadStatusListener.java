// Stand-in for the FileDownloader library (org.wlf.filedownloader): download status listener.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

/**
 * Registered with FileDownloader.registerDownloadStatusListener. Called on the main thread
 * whenever a record changes status or makes progress, and after a record was deleted (it is then
 * no longer returned by FileDownloader.getDownloadFiles()).
 */
public interface OnFileDownloadStatusListener {

	void onFileDownloadStatusChanged(DownloadFileInfo downloadFileInfo);
}
