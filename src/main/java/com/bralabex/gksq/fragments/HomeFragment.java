/*
 * Shows an HTML string from the "homeJj" argument in a WebView with a white background, UTF-8 text
 * and no scroll bars. onCreateView inflates the layout, configures the WebView in initView, then
 * loads the HTML, so mWebView must be set before the load.
 */
package com.bralabex.gksq.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bralabex.gksq.bean.CourseHoursInfo;
import com.bralabex.gksq.ui.R;

import java.util.List;

public class HomeFragment extends Fragment {
	private View rootView;

	private static final String ARG_POSITION = "position";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_test,null);
		initView();

		Bundle bundle = getArguments();
		// With a null base URL the HTML is loaded as inline data; the arguments must hold
		// "homeJj".
		mWebView .loadDataWithBaseURL(null, bundle.getString("homeJj"), "text/html", "UTF-8", null);

		return rootView;
	}
	private WebView mWebView;
	private void initView() {
		mWebView = (WebView)rootView.findViewById(R.id.free_html);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));

		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);
	}


	public void ReshInfo(List<CourseHoursInfo> mCourseHoursInfos){
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
