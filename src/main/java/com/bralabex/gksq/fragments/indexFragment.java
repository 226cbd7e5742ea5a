/*
 * Builds the home screen: a ListView of three fixed items rendered by homeAdapter, under an
 * XBanner header of article slides. onCreateView sends two POST requests before the views are
 * built: ArticleService findActicleListPages for banner articles and QuestionService
 * testAllSummary for the user's summary report. Their success callbacks post Messages to handler,
 * with what 2 for banner articles and what 1 for the report. handler runs on the main thread after
 * onCreateView returns, so mAdapter, adInfos and imgesUrl, which initView creates, already exist
 * when it updates the banner or the adapter's bottom item. Until articles arrive the banner shows
 * one local drawable.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.adapter.homeAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.bean.MyBean;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.CusultinfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.TitleBar;
import com.bralabex.gksq.view.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class indexFragment extends Fragment implements XBanner.XBannerAdapter {
	private View rootView;
	/**
	 * One entry per home item, with types 1, 2 and 3.
	 */
	private List<MyBean> myBeans;
	private homeAdapter mAdapter;
	private ListView mListView;
	private XBanner mBannerNet;
	/**
	 * Articles behind the banner slides, index-aligned with imgesUrl so that a click on slide n
	 * opens adInfos entry n.
	 */
	private List<HotInfo> adInfos;
	/**
	 * Holds Objects because it starts with a drawable resource id and is later filled with image
	 * URL strings; Glide accepts either.
	 */
	private List<Object> imgesUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.view_index, null);
		// initData must run first because initView builds the adapter from myBeans.
		initData();
		initView();
		return rootView;

	}

	private void initData() {
		// 1.获取缓存
		getCache();
		// 首页列表的三个条目
		myBeans = new ArrayList<MyBean>();
		MyBean b1 = new MyBean(1);
		MyBean b2 = new MyBean(2);
		MyBean b3 = new MyBean(3);
		myBeans.add(b1);
		myBeans.add(b2);
		myBeans.add(b3);
	}

	private void getCache() {
		getTopData();
		getBottomData();
	}

	private void getBottomData() {
		// The body carries only the current user's id.
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "QuestionService", "testAllSummary"),
				new Body(new Data(mApp.getUserInfo(getActivity()).getId())));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Deprecated
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

				super.onFailure(statusCode, headers, error, content);
			}

			@Deprecated
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					String body = GsonTools.getJsonData(content, "body");
					String result = GsonTools.getJsonData(body, "result");
					String code = GsonTools.getJsonData(result, "bussinessCode");
					if (code.equals("200")) {
						String data = GsonTools.getJsonData(body, "data");
						ReportInfo q = GsonTools.getBean(data, ReportInfo.class);
						// The parsed report is also cached, re-serialized, in shared preferences
						// under USERINFOJSON.
						SharedPreferenceUtils.put(getActivity(), AppConfigs.USERINFOJSON,
								GsonTools.GsonToString(q));
						Message message = new Message();
						message.what = 1;
						message.obj = q;
						handler.sendMessage(message);

					} else if (!code.equals(AppConfigs.ERRORJSON) && code.equals(AppConfigs.UserDown)) {
						UserDownUtils.LoadLogin(getActivity());
					}
				} catch (Exception e) {
				}
			}
		});
	}

	private void initView() {
		mListView = (ListView) rootView.findViewById(R.id.indexlv);
		mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		mAdapter = new homeAdapter(getActivity(), myBeans);
		mListView.setAdapter(mAdapter);
		/************** 设置网络图片的 头部广告 *****************/
		getActivity().getLayoutInflater();
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.view_index_top, null);
		mBannerNet = (XBanner) headView.findViewById(R.id.slideShowView1);
		mListView.addHeaderView(headView);
		// 按 75:37 的宽高比设置轮播图尺寸
		int height = PhoneUtils.getPhoneWidth(getActivity()) * 37 / 75;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				PhoneUtils.getPhoneWidth(getActivity()), height);
		mBannerNet.setLayoutParams(layoutParams);

		imgesUrl = new ArrayList<>();// banner资源
		// A local placeholder slide, shown until banner data replaces it.
		imgesUrl.add(R.drawable.main_top_bg);
		mBannerNet.setData(imgesUrl);
		mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
			@Override
			public void BannerItemClick(XBanner banner, int position) {
				// Clicks are ignored while no banner articles are loaded, for example while only
				// the placeholder is shown.
				if (adInfos == null || adInfos.size() == 0)
					;
				else {
					Data data = new Data();
					data.setId(adInfos.get(position).getId());
					data.setUserId(mApp.getUserInfo(getActivity()).getId());
					MeshInfo meshInfo2 = new MeshInfo(mApp.getHeader(getActivity(), "cms", "ArticleService",
							"getArticleById"), new Body(data));
					Intent intent = new Intent();
					intent.putExtra("cusultId", adInfos.get(position).getId());
					intent.putExtra("meshinfo", meshInfo2);
					intent.setClass(getActivity(), CusultinfoActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
		// Created after the click listener is set; the listener reads it only at click time, by
		// which point it exists.
		adInfos = new ArrayList<>();// 广告轮播实体类

		// This fragment supplies loadBanner to render each slide.
		mBannerNet.setmAdapter(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.public_tb);
		titleBar.ShowTitle("首页");
		titleBar.setVisibility(View.GONE);
	}

	private void getTopData() {
		Data data = new Data();
		// Asks for the first page of up to ten articles with posid and rotateType both "1".
		data.setPageNo("1");
		data.setPageSize("10");
		data.setPosid("1");
		data.setRotateType("1");
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "cms",
				"ArticleService", "findActicleListPages"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);

			}

			@Deprecated
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				String jsonData = GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result");
				String code = GsonTools.getJsonData(jsonData, "bussinessCode");
				if (code.equals("200")) {
					String data = GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
					try {
						Gson gson = new Gson();
						List<HotInfo> brushs = gson.fromJson(data,
								new TypeToken<List<HotInfo>>() {
						}.getType());
						Message message = new Message();
						// Handing off to handler with what 2 lets the banner and lists be changed
						// on the main thread.
						message.what = 2;
						message.obj = brushs;
						handler.sendMessage(message);
					} catch (Exception e) {

					}

				} else if (!code.equals(AppConfigs.ERRORJSON) && code.equals(AppConfigs.UserDown)) {
					UserDownUtils.LoadLogin(getActivity());
				}
			}
		});
	}

	@Override
	public void loadBanner(XBanner banner, View view, int position) {
		// Loads either the resource id or the URL at this position; slides without an image carry
		// an empty string.
		Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:// report
					ReportInfo q = (ReportInfo) msg.obj;
					mAdapter.UpdateBottomItem(q, mListView);
					break;
				case 2:// top
					try {
						// The old slides are dropped before the new page is added, so a reload
						// does not duplicate them.
						adInfos.clear();
					} catch (Exception e) {
					}
					List<HotInfo> brushs = (List<HotInfo>) msg.obj;
					adInfos.addAll(brushs);
					try {
						imgesUrl.clear();
					} catch (Exception e) {
					}
					// Adds exactly one entry per article to keep positions aligned. For example,
					// three articles with the second lacking an image give url1, "", url3.
					for (HotInfo q2 : brushs) {
						if (q2.getImageSrc() == null || q2.getImageSrc().equals("")) {
							imgesUrl.add("");
						} else {
							imgesUrl.add(q2.getImageSrc());
						}
					}
					// Replaces the placeholder with one slide per article.
					mBannerNet.setData(imgesUrl);
					break;
			}
		}
	};
}
