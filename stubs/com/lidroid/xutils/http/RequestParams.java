// Stand-in for xUtils 2.x (com.lidroid.xutils): parameters of an upload (multipart file parts and
// query-string parameters), sent by HttpUtils.send.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

	private final Map<String, File> fileParts = new LinkedHashMap<String, File>();
	private final List<String[]> queryParams = new ArrayList<String[]>();

	/** Adds a multipart file part named name. */
	public void addBodyParameter(String name, File file) {
		fileParts.put(name, file);
	}

	/** Adds a parameter to the URL's query string. */
	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new String[] { name, value });
	}

	public Map<String, File> getFileParts() {
		return fileParts;
	}

	public List<String[]> getQueryParams() {
		return queryParams;
	}
}
