/*
 * Fetches the share configuration from the server and hands the parsed list to the calling screen.
 * getData builds the request envelope and posts it, and every outcome ends in deliver. parse turns
 * JSON into a list, and getSharpeInfo picks one entry by business type.
 */
package com.bralabex.gksq.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享配置（各业务类型的分享标题、文案、奖励金额）。
 * 调用：ems / EmsShareDeployService / findListShareDeploy，data 为空；
 * 回复 body.data 为 SharpeInfo 数组。
 * 结果总是交给 ((ShareDataCall) context).getShareInfo(list)（调用方在那里关闭加载框）：
 * 请求失败时用启动页保存的配置（AppConfigs.SHARPEINFO），仍没有则交一个空列表。
 */
public class SharpeHelp {

	private Context context;

	/** context 须实现 ShareDataCall */
	public SharpeHelp(Context context) {
		this.context = context;
	}

	public void getData() {
		MeshInfo info = new MeshInfo(mApp.getHeader(context, "ems",
				"EmsShareDeployService", "findListShareDeploy"), new Body(new Data()));
		RequestParams params = new RequestParams();
		// The whole envelope is sent as one JSON string in the jsonData form field.
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage(AppConfigs.HTTP_IP, params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						deliver(parse((String) SharedPreferenceUtils.get(context,
								AppConfigs.SHARPEINFO, "")));
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Drills down body, then result, then bussinessCode; a missing level
						// yields AppConfigs.ERRORJSON instead of an exception.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body, "result");
						String code = GsonTools.getJsonData(result, "bussinessCode");
						if (code.equals("200")) {
							deliver(parse(GsonTools.getJsonData(body, "data")));
						} else if (code.equals(AppConfigs.UserDown)) {
							deliver(new ArrayList<SharpeInfo>());
							UserDownUtils.LoadLogin(context);
						} else {
							// Any other code falls back to the saved configuration, the same as a
							// network failure.
							deliver(parse((String) SharedPreferenceUtils.get(context,
									AppConfigs.SHARPEINFO, "")));
						}
					}
				});
	}

	/**
	 * Throws ClassCastException if context does not implement ShareDataCall.
	 */
	private void deliver(List<SharpeInfo> list) {
		((ShareDataCall) context).getShareInfo(list);
	}

	/** 解析失败或为空时返回空列表 */
	private static List<SharpeInfo> parse(String json) {
		List<SharpeInfo> list = null;
		try {
			// TypeToken keeps the list's element type so Gson builds SharpeInfo objects. An empty
			// string parses to null, which the return turns into an empty list.
			list = new Gson().fromJson(json, new TypeToken<List<SharpeInfo>>() {
			}.getType());
		} catch (Exception e) {
		}
		return list == null ? new ArrayList<SharpeInfo>() : list;
	}

	/** 按业务类型（bussType，如 "30" 报告、"40" 资讯）取分享配置，没有时返回 null */
	public static SharpeInfo getSharpeInfo(String type, List<SharpeInfo> list) {
		// Returns the first matching entry; neither type nor list may be null.
		for (SharpeInfo info : list) {
			if (type.equals(info.getBussType())) {
				return info;
			}
		}
		return null;
	}
}
