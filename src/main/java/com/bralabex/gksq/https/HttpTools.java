/*
 * Sends every request through one shared AsyncHttpClient and keeps two lists under the lock of
 * pending: callbacks still waiting for a reply and handles of requests in flight. Each request is
 * wrapped in a Holder that forwards every event to the real callback and, after the finish
 * message, removes that callback from pending on the main thread. QXhttp cancels every handle and
 * empties both lists. Finished handles are pruned only at the start of the next request.
 */
package com.bralabex.gksq.https;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求工具：所有接口都以 jsonData 参数 POST 到接口地址。
 * 系统属性 gksq.api 有值时，请求改发到该地址。
 */
public class HttpTools {

	private static final AsyncHttpClient client = new AsyncHttpClient();
	/** 应答处理完之前持有回调，android-async-http 只弱引用它们 */
	private static final List<AsyncHttpResponseHandler> pending = new ArrayList<AsyncHttpResponseHandler>();
	/**
	 * Handles of started requests. Finished ones remain until the next HttpPostImage call removes
	 * them.
	 */
	private static final List<RequestHandle> requests = new ArrayList<RequestHandle>();

	public static void HttpPostImage(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String api = System.getProperty("gksq.api");
		// A non-empty gksq.api value replaces whatever url the caller passed; an empty value is
		// ignored.
		if (api != null && !api.isEmpty()) {
			url = api;
		}
		synchronized (pending) {
			pending.add(handler);
			// Walks backwards so that removing an index does not shift entries that are still to
			// be checked.
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).isFinished()) {
					requests.remove(i);
				}
			}
			// Posting inside the lock puts the handle into requests before QXhttp can go over the
			// list.
			requests.add(client.post(url, params, new Holder(handler)));
		}
	}

	/** 取消未完成的请求 */
	public static void QXhttp(Context context) {
		synchronized (pending) {
			for (RequestHandle request : requests) {
				// cancel(true) also interrupts requests that are already running. Clearing pending
				// afterwards releases the callbacks, so cancelled requests may deliver nothing.
				request.cancel(true);
			}
			requests.clear();
			pending.clear();
		}
	}

	/** 转交给原回调，并在其结束消息处理之后释放它 */
	private static class Holder implements ResponseHandlerInterface {
		private final AsyncHttpResponseHandler handler;

		Holder(AsyncHttpResponseHandler handler) {
			this.handler = handler;
		}

		/**
		 * Every method except sendFinishMessage simply forwards to the wrapped callback.
		 */
		@Override
		public void sendResponseMessage(HttpResponse response) throws IOException {
			handler.sendResponseMessage(response);
		}

		@Override
		public void sendStartMessage() {
			handler.sendStartMessage();
		}

		@Override
		public void sendFinishMessage() {
			handler.sendFinishMessage();
			// The removal is posted to the main looper instead of running here, so it queues
			// behind a finish message the callback posts there, and the callback stays held while
			// that message runs.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					synchronized (pending) {
						pending.remove(handler);
					}
				}
			});
		}

		@Override
		public void sendProgressMessage(int bytesWritten, int bytesTotal) {
			handler.sendProgressMessage(bytesWritten, bytesTotal);
		}

		@Override
		public void sendSuccessMessage(int statusCode, Header[] headers, byte[] responseBody) {
			handler.sendSuccessMessage(statusCode, headers, responseBody);
		}

		@Override
		public void sendFailureMessage(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			handler.sendFailureMessage(statusCode, headers, responseBody, error);
		}

		@Override
		public void sendRetryMessage() {
			handler.sendRetryMessage();
		}

		@Override
		public URI getRequestURI() {
			return handler.getRequestURI();
		}

		@Override
		public Header[] getRequestHeaders() {
			return handler.getRequestHeaders();
		}

		@Override
		public void setRequestURI(URI requestURI) {
			handler.setRequestURI(requestURI);
		}

		@Override
		public void setRequestHeaders(Header[] requestHeaders) {
			handler.setRequestHeaders(requestHeaders);
		}

		@Override
		public void setUseSynchronousMode(boolean useSynchronousMode) {
			handler.setUseSynchronousMode(useSynchronousMode);
		}
	}
}
