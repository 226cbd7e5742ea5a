// Stand-in for xUtils 2.x (com.lidroid.xutils): the successful reply handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/** The response body (a String for RequestCallBack<String>). */
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
