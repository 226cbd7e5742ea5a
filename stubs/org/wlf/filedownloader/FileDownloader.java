// Stand-in for the FileDownloader library (org.wlf.filedownloader): a working downloader. It
// fetches URLs over HTTP into the given folder on background threads, keeps one record per URL
// (saved in the app's files dir so records survive restarts) and reports on the main thread.
package org.wlf.filedownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.wlf.filedownloader.listener.OnDeleteDownloadFilesListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener;
import org.wlf.filedownloader.listener.OnDetectBigUrlFileListener.DetectBigUrlFileFailReason;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static download API. Call {@link #init(Context)} once (from the Application) before use.
 */
public final class FileDownloader {

	private static final String TAG = "FileDownloader";
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/** Minimum time between two progress reports of one download. */
	private static final long PROGRESS_INTERVAL_MS = 300;

	private static final Object LOCK = new Object();
	/** url -> record, in creation order. Guarded by LOCK. */
	private static final Map<String, DownloadFileInfo> RECORDS = new LinkedHashMap<String, DownloadFileInfo>();
	private static final List<OnFileDownloadStatusListener> LISTENERS = new CopyOnWriteArrayList<OnFileDownloadStatusListener>();

	private static volatile File baseDir;
	private static volatile File recordFile;
	private static Handler mainHandler;

	private FileDownloader() {
	}

	/**
	 * Sets the base download dir (the app's external files dir, or its internal files dir when
	 * there is no external storage, plus "/FileDownloader") and loads the saved records.
	 */
	public static void init(Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		File dir = new File(root, "FileDownloader");
		dir.mkdirs();
		synchronized (LOCK) {
			baseDir = dir;
			recordFile = new File(context.getFilesDir(), "filedownloader_records.json");
			loadRecords();
		}
	}

	/**
	 * Checks the URL over HTTP. If a record for it exists, onDetectUrlFileExist is called;
	 * otherwise the server is asked for the file's size and onDetectNewDownloadFile gets it, the
	 * last segment of the URL as the name, and the base download dir. Callbacks come on the main
	 * thread.
	 */
	public static void detect(final String url, final OnDetectBigUrlFileListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getDownloadFile(url) != null) {
					post(new Runnable() {
						@Override
						public void run() {
							listener.onDetectUrlFileExist(url);
						}
					});
					return;
				}
				HttpURLConnection conn = null;
				try {
					if (url == null || url.trim().length() == 0) {
						throw new IOException("下载地址为空");
					}
					conn = open(url);
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						throw new IOException("服务器返回错误：" + code);
					}
					String path = conn.getURL().getPath();
					final String fileName = path.substring(path.lastIndexOf('/') + 1);
					final long fileSize = conn.getContentLength();
					final String saveDir = baseDir == null ? null : baseDir.getAbsolutePath();
					post(new Runnable() {
						@Override
						public void run() {
							listener.onDetectNewDownloadFile(url, fileName, saveDir, fileSize);
						}
					});
				} catch (Exception e) {
					Log.w(TAG, "detect failed: " + url, e);
					String msg = "下载地址检测失败" + (e.getMessage() == null ? "" : "：" + e.getMessage());
					final DetectBigUrlFileFailReason reason = new DetectBigUrlFileFailReason(msg, e);
					post(new Runnable() {
						@Override
						public void run() {
							listener.onDetectUrlFileFailed(url, reason);
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	/**
	 * Creates the record for the URL (saved as saveDir/fileName; the dir is created if needed)
	 * and starts downloading it. If a record already exists it is started instead.
	 */
	public static void createAndStart(String url, String saveDir, String fileName) {
		DownloadFileInfo info;
		synchronized (LOCK) {
			info = RECORDS.get(url);
			if (info == null) {
				info = new DownloadFileInfo(url, saveDir, fileName);
				RECORDS.put(url, info);
				saveRecords();
			}
		}
		new File(saveDir).mkdirs();
		startTask(info);
	}

	/** Resumes (or restarts) the download of an existing record. Does nothing without a record. */
	public static void start(String url) {
		DownloadFileInfo info = getDownloadFile(url);
		if (info != null) {
			startTask(info);
		}
	}

	/** Pauses every running download; what is on disk is kept and resumed by start(url). */
	public static void pauseAll() {
		synchronized (LOCK) {
			for (DownloadFileInfo info : RECORDS.values()) {
				if (info.worker != null) {
					info.stopRequested = true;
				}
			}
		}
	}

	/** Every record, finished or not, as a new list. Thread-safe; empty when there are none. */
	public static List<DownloadFileInfo> getDownloadFiles() {
		synchronized (LOCK) {
			return new ArrayList<DownloadFileInfo>(RECORDS.values());
		}
	}

	/** The record for the URL, or null. Thread-safe and cheap. */
	public static DownloadFileInfo getDownloadFile(String url) {
		synchronized (LOCK) {
			return RECORDS.get(url);
		}
	}

	/**
	 * Stops and removes the records of the given URLs (unknown URLs are skipped), deleting their
	 * files too when deleteDownloadedFile is true. Runs in the background; the listener is called
	 * on the main thread.
	 */
	public static void delete(List<String> urls, final boolean deleteDownloadedFile,
			final OnDeleteDownloadFilesListener listener) {
		final List<DownloadFileInfo> needDelete = new ArrayList<DownloadFileInfo>();
		synchronized (LOCK) {
			for (String url : urls) {
				DownloadFileInfo info = RECORDS.get(url);
				if (info != null && !needDelete.contains(info)) {
					needDelete.add(info);
				}
			}
		}
		final List<DownloadFileInfo> prepared = new ArrayList<DownloadFileInfo>(needDelete);
		post(new Runnable() {
			@Override
			public void run() {
				listener.onDeleteDownloadFilesPrepared(prepared);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<DownloadFileInfo> deleted = new ArrayList<DownloadFileInfo>();
				for (DownloadFileInfo info : needDelete) {
					Thread worker;
					synchronized (LOCK) {
						info.stopRequested = true;
						worker = info.worker;
						RECORDS.remove(info.getUrl());
						saveRecords();
					}
					if (worker != null) {
						try {
							worker.join(3000);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
					if (deleteDownloadedFile) {
						new File(info.getFilePath()).delete();
					}
					deleted.add(info);
					notifyStatus(info);
				}
				post(new Runnable() {
					@Override
					public void run() {
						listener.onDeleteDownloadFilesCompleted(needDelete, deleted);
					}
				});
			}
		}).start();
	}

	/** Adds a status listener (once); null is ignored. */
	public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
		if (listener != null && !LISTENERS.contains(listener)) {
			LISTENERS.add(listener);
		}
	}

	/** Removes a status listener; null is ignored. */
	public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
		if (listener != null) {
			LISTENERS.remove(listener);
		}
	}

	// ------------------------------------------------------------------ downloading

	private static void startTask(final DownloadFileInfo info) {
		synchronized (LOCK) {
			if (info.worker != null || RECORDS.get(info.getUrl()) != info) {
				return;// already running, or deleted
			}
			if (info.status == DownloadFileInfo.STATUS_COMPLETED && new File(info.getFilePath()).exists()) {
				return;// nothing left to do
			}
			info.stopRequested = false;
			info.status = DownloadFileInfo.STATUS_WAITING;
			info.worker = new Thread(new Runnable() {
				@Override
				public void run() {
					download(info);
				}
			}, "FileDownloader");
			info.worker.start();
		}
		notifyStatus(info);
	}

	private static void download(DownloadFileInfo info) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		int endStatus;
		try {
			setStatus(info, DownloadFileInfo.STATUS_PREPARING);
			File file = new File(info.getFilePath());
			file.getParentFile().mkdirs();
			long have = file.exists() ? file.length() : 0;
			conn = open(info.getUrl());
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && have > 0) {
				// The server has nothing past what is on disk: the file is complete.
				info.downloadedSize = have;
				info.fileSize = have;
				endStatus = DownloadFileInfo.STATUS_COMPLETED;
			} else if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			} else {
				boolean append = code == HttpURLConnection.HTTP_PARTIAL;
				if (!append) {
					have = 0;
				}
				long length = conn.getContentLength();
				info.fileSize = length < 0 ? -1 : have + length;
				info.downloadedSize = have;
				setStatus(info, DownloadFileInfo.STATUS_DOWNLOADING);
				in = conn.getInputStream();
				out = new FileOutputStream(file, append);
				byte[] buf = new byte[8192];
				long lastReport = System.currentTimeMillis();
				int n;
				while (!info.stopRequested && (n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					info.downloadedSize += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL_MS) {
						lastReport = now;
						notifyStatus(info);
					}
				}
				if (info.stopRequested) {
					endStatus = DownloadFileInfo.STATUS_PAUSED;
				} else {
					if (info.fileSize < 0) {
						info.fileSize = info.downloadedSize;
					}
					endStatus = info.downloadedSize >= info.fileSize ? DownloadFileInfo.STATUS_COMPLETED
							: DownloadFileInfo.STATUS_ERROR;
				}
			}
		} catch (Exception e) {
			Log.w(TAG, "download failed: " + info.getUrl(), e);
			endStatus = info.stopRequested ? DownloadFileInfo.STATUS_PAUSED : DownloadFileInfo.STATUS_ERROR;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		synchronized (LOCK) {
			info.status = endStatus;
			info.worker = null;
			saveRecords();
		}
		notifyStatus(info);
	}

	private static void setStatus(DownloadFileInfo info, int status) {
		info.status = status;
		notifyStatus(info);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setInstanceFollowRedirects(true);
		conn.setRequestProperty("Accept-Encoding", "identity");
		return conn;
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	// ------------------------------------------------------------------ callbacks

	private static void post(Runnable r) {
		synchronized (FileDownloader.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(r);
	}

	private static void notifyStatus(final DownloadFileInfo info) {
		if (LISTENERS.isEmpty()) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				for (OnFileDownloadStatusListener l : LISTENERS) {
					l.onFileDownloadStatusChanged(info);
				}
			}
		});
	}

	// ------------------------------------------------------------------ record file

	/** Reads the saved records. Unfinished downloads come back paused. Caller holds LOCK. */
	private static void loadRecords() {
		RECORDS.clear();
		if (recordFile == null || !recordFile.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(recordFile);
			byte[] data;
			try {
				data = new byte[(int) recordFile.length()];
				int off = 0;
				int n;
				while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
					off += n;
				}
			} finally {
				in.close();
			}
			JSONArray array = new JSONArray(new String(data, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				DownloadFileInfo info = new DownloadFileInfo(o.getString("url"), o.getString("dir"), o.getString("name"));
				info.fileSize = o.optLong("size", -1);
				File file = new File(info.getFilePath());
				info.downloadedSize = file.exists() ? file.length() : 0;
				int status = o.optInt("status", DownloadFileInfo.STATUS_PAUSED);
				if (status == DownloadFileInfo.STATUS_COMPLETED || status == DownloadFileInfo.STATUS_ERROR) {
					info.status = status;
				} else {
					info.status = DownloadFileInfo.STATUS_PAUSED;
				}
				RECORDS.put(info.getUrl(), info);
			}
		} catch (Exception e) {
			Log.w(TAG, "cannot read " + recordFile, e);
		}
	}

	/** Writes all records. Caller holds LOCK. */
	private static void saveRecords() {
		if (recordFile == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray();
			for (DownloadFileInfo info : RECORDS.values()) {
				JSONObject o = new JSONObject();
				o.put("url", info.getUrl());
				o.put("dir", info.getFileDir());
				o.put("name", info.getFileName());
				o.put("size", info.fileSize);
				o.put("status", info.status);
				array.put(o);
			}
			OutputStream out = new FileOutputStream(recordFile);
			try {
				out.write(array.toString().getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.w(TAG, "cannot write " + recordFile, e);
		}
	}
}
