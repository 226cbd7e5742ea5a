// Stand-in for xUtils 2.x (com.lidroid.xutils): a working multipart upload over HttpURLConnection.
// When the system property gksq.api is set (runs and tests), the request goes there
// instead of the URL the caller gives.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Unlike xUtils, send here returns nothing rather than a handler the caller could cancel, starts a
 * new thread for each request, and always sends the body as multipart/form-data, even when there
 * are no file parts.
 */
public class HttpUtils {

	private static final String CRLF = "\r\n";

	/** Kept for the caller; this stand-in has no response cache. */
	public HttpUtils configCurrentHttpCacheExpiry(long expiryMs) {
		return this;
	}

	/**
	 * Sends the request on a background thread: the query parameters go in the URL, the file
	 * parts as multipart/form-data. The callback runs on the main thread.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(method, url, params);
					main.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) body));
						}
					});
				} catch (final Exception e) {
					final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(msg, e), msg);
						}
					});
				}
			}
		}).start();
	}

	private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws IOException {
		String target = System.getProperty("gksq.api");
		if (target == null || target.length() == 0) {
			target = url;
		}
		StringBuilder query = new StringBuilder();
		for (String[] p : params.getQueryParams()) {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		if (query.length() > 0) {
			target += (target.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		String boundary = "----xutils" + Long.toHexString(System.nanoTime());
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			try {
				for (Map.Entry<String, File> part : params.getFileParts().entrySet()) {
					File file = part.getValue();
					String type = URLConnection.guessContentTypeFromName(file.getName());
					StringBuilder head = new StringBuilder();
					head.append("--").append(boundary).append(CRLF);
					head.append("Content-Disposition: form-data; name=\"").append(part.getKey())
							.append("\"; filename=\"").append(file.getName()).append('"').append(CRLF);
					head.append("Content-Type: ").append(type != null ? type : "application/octet-stream").append(CRLF);
					head.append(CRLF);
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.write(CRLF.getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
	}
}
