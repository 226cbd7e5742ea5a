/*
 * Shows the analysis page for a saved question. The question arrives as a savePraerInfo in the
 * fragment arguments, and its scalar values are kept as strings in a map for savePraseAdapter.
 * initViewQue opens a SlidingDrawer, loads the question header HTML into a WebView and fills the
 * stem ListView with the adapter. Once the page loads, MyWebViewClient injects a script that sends
 * image clicks through the "imagelistner" bridge to LookImagePageActivity. represh refreshes item
 * 2 with a NoteList, and lookParse replaces the adapter with one built with its first flag set to
 * true.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.savePraseAdapter;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.ui.LookImagePageActivity;
import com.bralabex.gksq.ui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class SlidSaveParseFragment extends LazyFragment {

	public static final String INTENT_INT_INDEX = "intent_int_index";
	private int CurrentItem;// 编写当前listview是题干还是显示全部listview
	private WebView qWebView;
	private ListView qListView;// 题干的listview
	private ListView mListView;
	private String TopicName;
	private savePraerInfo parseInfo;
	private savePraerInfo newPraerInfo;
	private savePraseAdapter parseAdapter;
	private int tabIndex;
	private AVLoadingIndicatorView avLoadingIndicatorView;
	private Map<String, Serializable> map;
	private int currentSelect;
	private int count;
	private SlidingDrawer mDrawer;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_topic_item_queshead);
		// All values come from the arguments, so "topicName", the index, "currentSelect", "count"
		// and a savePraerInfo under "questionList" must be present when the lazy view is created.
		TopicName = this.getArguments().getString("topicName");
		tabIndex = this.getArguments().getInt(INTENT_INT_INDEX);
		currentSelect = this.getArguments().getInt("currentSelect");
		count = this.getArguments().getInt("count");

		parseInfo = (savePraerInfo) this.getArguments().getSerializable(
				"questionList");

		// Passes each of parseInfo's eleven getter values to the constructor, giving a second
		// savePraerInfo. Every adapter below is built from parseInfo, not from this instance.
		newPraerInfo = new savePraerInfo(parseInfo.getId(),
				parseInfo.getQuesModel(), parseInfo.getRightAnswer(),
				parseInfo.getKnowsName(), parseInfo.getQuesModelName(),
				parseInfo.getProblem(), parseInfo.getOptions(),
				parseInfo.getQues_header(), parseInfo.getQuesHeader(),
				parseInfo.getSort(), parseInfo.getIsFavorite());
		// Values are stored as text: a count of 10 becomes "10", and a null topic becomes "null".
		map = new HashMap<String, Serializable>();
		map.put("TopicName", TopicName + "");
		map.put("tabIndex", tabIndex + "");
		map.put("currentSelect", currentSelect + "");
		map.put("count", count + "");
		initViewQue();
		// This is set after initViewQue. Until then CurrentItem is 0, which also takes the else
		// branch in represh and lookParse, so qListView is used either way.
		CurrentItem = 2;
	}

	private void initViewQue() {
		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mDrawer.open();

		qListView = (ListView) findViewById(R.id.topic_quehead);
		qListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		qWebView = (WebView) findViewById(R.id.topic_qitem);

		// Both trailing flags start as false. lookParse later rebuilds the adapter with the first
		// one set to true and the other arguments unchanged.
		parseAdapter = new savePraseAdapter(parseInfo, getActivity(), tabIndex,
				map, false, false);
		qListView.setAdapter(parseAdapter);
		// Returning false keeps the list's normal touch handling.
		qListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				return false;
			}
		});
		// JavaScript is needed for the image-click script injected after each page load.
		qWebView.getSettings().setJavaScriptEnabled(true);
		qWebView.getSettings().setAllowFileAccess(true);
		qWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		qWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		qWebView.setHorizontalScrollBarEnabled(false);
		qWebView.setVerticalScrollBarEnabled(false);
		// Loads the header HTML with a null base URL. A null parseInfo would already have thrown
		// when newPraerInfo was built.
		qWebView.loadDataWithBaseURL(null, parseInfo.getQuesHeader(),
				"text/html", "UTF-8", null);
		// The bridge name must match window.imagelistner in the injected script.
		qWebView.addJavascriptInterface(
				new JavascriptInterface(getActivity()), "imagelistner");

		qWebView.setWebViewClient(new MyWebViewClient());

	}

	/**
	 * Sends the notes to the adapter to redraw item 2, on the list that CurrentItem selects.
	 */
	public void represh(NoteList noteList, View mView) {
		if (CurrentItem == 1) {
			// 全部解析
			parseAdapter.updateView(2, noteList, mListView, mView);// 第二个选项就要更新了
		} else {// 题干解析
			parseAdapter.updateView(2, noteList, qListView, mView);// 第二个选项就要更新了
		}

	}

	/**
	 * Replaces the field as well as the list's adapter, so any later represh calls go to this new
	 * adapter.
	 */
	public void lookParse() {
		if (CurrentItem == 1) {
			parseAdapter = new savePraseAdapter(parseInfo, getActivity(),
					tabIndex, map, true, false);
			mListView.setAdapter(parseAdapter);
		} else {
			parseAdapter = new savePraseAdapter(parseInfo, getActivity(),
					tabIndex, map, true, false);
			qListView.setAdapter(parseAdapter);
		}

	}

	/**
	 * Page-facing bridge that keeps the activity given at setup for starting the image viewer.
	 */
	public class JavascriptInterface {

		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Without this annotation, newer WebViews hide the method from page script.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			// The single clicked src goes into a one-element list under "ImageUrl" for the viewer.
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(img);
			Intent intent = new Intent();
			intent.putExtra("ImageUrl", imageUrls);
			intent.setClass(context, LookImagePageActivity.class);
			context.startActivity(intent);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {// 页面加载完成
			// JavaScript is switched on at load start and at load end so the injected script can
			// run.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);

			// The callback's own WebView is passed on, which here is qWebView. The img handlers
			// are bound only after the nodes exist.
			addImageClickListner(view);
		}

		// 页面开始加载
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	// 注入js函数监听
	private void addImageClickListner(WebView mWebView) {
		// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  "
				+ "}" + "})()");
	}
}
