// Stand-in for the FileDownloader library (org.wlf.filedownloader): one download record, keyed by its URL.
package org.wlf.filedownloader;

import java.io.File;

/**
 * One download record. FileDownloader keeps a single instance per URL and hands out that same
 * instance from every query, so callers may compare records by identity. Sizes and status are
 * written by the download thread and read from any thread.
 */
public class DownloadFileInfo {

	public static final int STATUS_WAITING = 1;// 等待下载
	public static final int STATUS_PREPARING = 2;// 正在连接
	public static final int STATUS_DOWNLOADING = 3;// 下载中
	public static final int STATUS_PAUSED = 4;// 已暂停
	public static final int STATUS_COMPLETED = 5;// 下载完成
	public static final int STATUS_ERROR = 6;// 下载出错

	private final String url;
	private final String fileDir;
	private final String fileName;
	volatile long fileSize = -1;
	volatile long downloadedSize;
	volatile int status = STATUS_WAITING;

	/** Set to stop the running download thread (pause or delete). */
	volatile boolean stopRequested;
	/** The running download thread, or null. Guarded by FileDownloader's lock. */
	Thread worker;

	DownloadFileInfo(String url, String fileDir, String fileName) {
		this.url = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	/** The file name given to FileDownloader.createAndStart. */
	public String getFileName() {
		return fileName;
	}

	/** The full local path: save dir + "/" + file name. */
	public String getFilePath() {
		return new File(fileDir, fileName).getAbsolutePath();
	}

	String getFileDir() {
		return fileDir;
	}

	/** Total size in bytes, or -1 while unknown. */
	public long getFileSize() {
		return fileSize;
	}

	/** Bytes on disk so far. */
	public long getDownloadedSize() {
		return downloadedSize;
	}

	/** One of the STATUS_ constants. */
	public int getStatus() {
		return status;
	}
}
