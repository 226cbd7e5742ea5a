/*
 * Shows one question from a list in a sliding-drawer layout. onCreateViewLazy reads the index,
 * count, title and a List of KonwsInfo from the arguments. initViewSli loads the question at
 * tabIndex into two WebViews and its options into a TopicAdapter under a header. Tapping an option
 * notifies the host through TopicCall. When the drawer's WebView finishes a page, the Handler
 * waits a second and injects a script that routes image taps to JavascriptInterface, which opens
 * LookImagePageActivity.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.TopicAdapter;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.Options;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.ui.LookImagePageActivity;
import com.bralabex.gksq.ui.R;

import java.util.ArrayList;
import java.util.List;

public class SlidAnswerFragment extends LazyFragment implements AdapterView.OnItemClickListener {
	public static final String INTENT_INT_INDEX = "intent_int_index";
	private int tabIndex;
	private String TopicName, timu_string;
	private WebView qWebView, mWebView;
	private ListView qListView;
	private SlidingDrawer mDrawer;
	private TopicAdapter mAdapter;
	private TopicCall mCall;
	private int count;
	private TextView mTextView, quesModelName, timu, current_num, count_num;
	private List<KonwsInfo> answerInfos;
	private AVLoadingIndicatorView topic_LpLoading;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_topic_item_queshead);
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		count = getArguments().getInt("count");
		timu_string = getArguments().getString("timu");
		TopicName = getArguments().getString("topicName");
		try {
			// Unchecked cast of the serialized argument; tabIndex must be a valid index into this
			// list, since initViewSli reads answerInfos.get(tabIndex) throughout.
			answerInfos = (List<KonwsInfo>) getArguments().getSerializable("questionList");
		} catch (Exception e) {
		}
		initViewSli();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@TargetApi(9)
	private void initViewSli() {
		LinearLayout headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_topic_head,
				null);
		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		// The drawer starts open.
		mDrawer.open();
		mWebView = (WebView) findViewById(R.id.topic_qitem);
		qListView = (ListView) findViewById(R.id.topic_quehead);
		qListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The header is added before setAdapter, and it shifts option positions by one (see
		// onItemClick).
		qListView.addHeaderView(headView);
		qWebView = (WebView) headView.findViewById(R.id.topic_head);
		qWebView.setVisibility(View.VISIBLE);
		mAdapter = new TopicAdapter(answerInfos.get(tabIndex).getOptions(), getActivity(), answerInfos.get(tabIndex));
		qListView.setAdapter(mAdapter);
		qListView.setDividerHeight(PhoneUtils.dip2px(getActivity(), 10));
		qWebView.getSettings().setJavaScriptEnabled(true);
		qWebView.getSettings().setAllowFileAccess(false);
		qWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		qWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		qWebView.setHorizontalScrollBarEnabled(false);
		qWebView.setVerticalScrollBarEnabled(false);

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
		timu = (TextView) findViewById(R.id.timu_tx);
		timu.setText(TopicName);
		current_num = (TextView) findViewById(R.id.current_tx);
		// Shown one-based: tabIndex 0 displays 1 next to the total count.
		current_num.setText((tabIndex + 1) + "");
		count_num = (TextView) findViewById(R.id.count_tx);
		count_num.setText(count + "");
		qListView.setOnItemClickListener(this);
		quesModelName = (TextView) findViewById(R.id.quesModelName);
		quesModelName.setText("(" + answerInfos.get(tabIndex).getQuesModelName() + ")");
		// Loaded as HTML strings with no base URL; the problem goes into the header WebView and
		// the question header into the drawer's WebView.
		qWebView.loadDataWithBaseURL(null, answerInfos.get(tabIndex).getProblem(), "text/html", "UTF-8", null);
		mWebView.loadDataWithBaseURL(null, answerInfos.get(tabIndex).getQuesHeader(), "text/html", "UTF-8", null);
		// The name imagelistner1 must match the window.imagelistner1 call in the injected script.
		mWebView.addJavascriptInterface(new SlidAnswerFragment.JavascriptInterface(getActivity()), "imagelistner1");
		mWebView.setWebViewClient(new SlidAnswerFragment.MyWebViewClient());
		mDrawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
			@Override
			public void onScrollStarted() {
				// Visibility is toggled at scroll start and again at scroll end, so a header that
				// is visible before a drag is hidden during it and shown again afterwards.
				if (qWebView.getVisibility() == View.VISIBLE) {
					qWebView.setVisibility(View.GONE);
				} else {
					qWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScrollEnded() {
				if (qWebView.getVisibility() == View.VISIBLE) {
					qWebView.setVisibility(View.GONE);
				} else {
					qWebView.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Options option = (Options) parent.getItemAtPosition(position);
		// The list header was added without data, so tapping it yields null and is ignored.
		if (option == null) {
			return;
		}
		mAdapter.notifyDataSetChanged();
		// position counts the header row, so the first option arrives as 1, not 0.
		mCall.getResult(position, option.getId());
	}

	@Deprecated
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement TopicCall.
		mCall = (TopicCall) activity;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Message 1 is posted by MyWebViewClient.onPageFinished after a 1000 ms delay.
			case 1:
				addImageClickListner();
				break;
			}
		}
	};

	// 注入js函数监听
	private void addImageClickListner() {
		// Attaches an onclick to every img element in mWebView's current page that passes the
		// image's src to openImage; images added to the page after this runs get no handler.
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner1.openImage(this.src);  " + "    }  " + "}" + "})()");
	}

	// js通信接口
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			ArrayList<String> arrayList = new ArrayList<String>();
			arrayList.add(img);
			Intent intent = new Intent();
			intent.putExtra("ImageUrl", arrayList);
			intent.setClass(context, LookImagePageActivity.class);
			context.startActivity(intent);
		}
	}

	// 监听
	@SuppressLint("SetJavaScriptEnabled")
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Fires for each finished load in mWebView, so the script is injected once per page,
			// one second later.
			handler.sendEmptyMessageDelayed(1, 1000);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

}
