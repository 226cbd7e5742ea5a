// Stand-in for the FileDownloader library (org.wlf.filedownloader): result of FileDownloader.detect.
package org.wlf.filedownloader.listener;

/**
 * Receives the result of FileDownloader.detect, on the main thread. Exactly one method is called.
 */
public interface OnDetectBigUrlFileListener {

	/** No record exists for the URL yet. saveDir is the configured base download dir. */
	void onDetectNewDownloadFile(String url, String fileName, String saveDir, long fileSize);

	/** A record for the URL already exists. */
	void onDetectUrlFileExist(String url);

	/** The URL could not be checked. */
	void onDetectUrlFileFailed(String url, DetectBigUrlFileFailReason failReason);

	/** Why a detect failed; getMessage() is meant to be shown to the user. */
	class DetectBigUrlFileFailReason extends Exception {

		public DetectBigUrlFileFailReason(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
