/*
 * Copies the device log into a new text file for as long as the service runs. onCreate chooses the
 * directory and file name, then starts a background thread. That thread launches a logcat process
 * and copies its output line by line. onDestroy sets mStopped and destroys the process. Both sides
 * read and write mProcess and mStopped under the service's own lock, so whichever runs second
 * still sees the other's step.
 */
package com.bralabex.gksq.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 运行期间把 logcat 输出逐行写入文件（应用外部文件目录下 log/logcat_时间.txt），停止服务时结束。
 */
public class LogCatService extends Service {

	/**
	 * Set by the reader thread once logcat has started, and destroyed by onDestroy.
	 */
	private Process mProcess;
	/**
	 * Becomes true once onDestroy runs; the reader thread checks it before storing the process.
	 */
	private boolean mStopped;

	@Override
	public void onCreate() {
		super.onCreate();
		// getExternalFilesDir returns null when shared storage is unavailable, so the log then
		// goes under the internal files directory instead.
		File dir = getExternalFilesDir("log");
		if (dir == null) {
			dir = new File(getFilesDir(), "log");
		}
		dir.mkdirs();
		// The name carries the start time to the second, so each service start normally gets its
		// own file.
		final File file = new File(dir, "logcat_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".txt");
		// Reading logcat blocks until the process ends, so it cannot run on the thread that calls
		// onCreate.
		new Thread(new Runnable() {
			@Override
			public void run() {
				writeLog(file);
			}
		}, "LogCatService").start();
	}

	private void writeLog(File file) {
		BufferedReader reader = null;
		FileWriter writer = null;
		try {
			// The -v time option prefixes each log line with its timestamp.
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
			// If onDestroy already ran while the process was starting, nothing else would ever
			// destroy it, so it is killed here. Otherwise it is stored for onDestroy to kill.
			synchronized (this) {
				if (mStopped) {
					process.destroy();
					return;
				}
				mProcess = process;
			}
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			// Opened in append mode, so writing to an existing name adds to that file instead of
			// replacing it.
			writer = new FileWriter(file, true);
			String line;
			while ((line = reader.readLine()) != null) {
				writer.write(line);
				writer.write("\n");
				// Flushing after every line keeps the file current even if the app is killed
				// before onDestroy.
				writer.flush();
			}
		} catch (IOException e) {
			// An I/O error ends the copy, and failures while closing are ignored below.
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroying the process ends its output, so the reader's loop stops and its finally block
		// closes both streams.
		synchronized (this) {
			mStopped = true;
			if (mProcess != null) {
				mProcess.destroy();
			}
		}
	}

	/**
	 * Returning null means the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
