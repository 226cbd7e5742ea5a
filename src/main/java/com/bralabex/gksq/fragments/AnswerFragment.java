/*
 * Shows one question of a quiz set as a lazily created page, with the question's HTML in a WebView
 * used as the list header and its answer options listed below. onCreateViewLazy reads the question
 * index, total count, title and serialized question list from the arguments, then initView binds
 * the question at tabIndex. Tapping an option refreshes the adapter and reports the row position
 * and option id to the hosting activity through TopicCall, which onAttach casts. After each page
 * load, injected JavaScript routes taps on images to the "imagelistner" bridge, which opens the
 * image in a viewer screen.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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

@SuppressLint("NewApi")
public class AnswerFragment extends LazyFragment implements AdapterView.OnItemClickListener {

    private TopicCall mCall;

    private TopicAdapter mAdapter;

    private ListView mListView;

    private WebView mWebView;

    private int tabIndex; // 当前Fragment的index

    private List<KonwsInfo> answerInfos;


    private AVLoadingIndicatorView topic_LpLoading;

    private TextView quesModelName, count_num, current_num, timu;

    /**
     * Argument key for tabIndex, the position of this question in the questionList argument.
     */
    public static final String INTENT_INT_INDEX = "intent_int_index";

    private int count;

    private String timu_string;

    private String TopicName;

    private TextView mTextView;

    private ListView qListView;

    private WebView qWebView;


    private SlidingDrawer mDrawer;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_answer_item);
        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        count = getArguments().getInt("count");
        timu_string = getArguments().getString("timu");
        TopicName = getArguments().getString("topicName");
        try {
            answerInfos = (List<KonwsInfo>) getArguments()
                    .getSerializable("questionList");
        } catch (Exception e) {
        }

        initView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initView() {

        // The header is inflated separately and added before setAdapter below; older Android
        // versions require addHeaderView to come before setAdapter.
        LinearLayout headView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_topic_head, null);
        topic_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.topic_LpLoading);

        mWebView = (WebView) headView.findViewById(R.id.topic_head);

        mListView = (ListView) findViewById(R.id.indexlv);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        topic_LpLoading.setVisibility(View.GONE);
        mListView.addHeaderView(headView);
        // The adapter receives this question's options and the question itself, so it can render
        // each option against the whole question.
        mAdapter = new TopicAdapter(answerInfos.get(tabIndex).getOptions(), getActivity(), answerInfos.get(tabIndex));
        mListView.setAdapter(mAdapter);
        // Converts 10 dp to pixels so the gap between options looks the same on any screen
        // density.
        mListView.setDividerHeight(PhoneUtils.dip2px(getActivity(), 10));


        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        timu = (TextView) findViewById(R.id.timu_tx);
        timu.setText(TopicName);
        current_num = (TextView) findViewById(R.id.current_tx);
        // Shown 1-based: tabIndex 0 displays "1" next to the total count.
        current_num.setText(tabIndex + 1 + "");
        count_num = (TextView) findViewById(R.id.count_tx);
        count_num.setText(count + "");
        mListView.setOnItemClickListener(this);
        quesModelName = (TextView) findViewById(R.id.quesModelName);
        quesModelName.setText("(" + answerInfos.get(tabIndex).getQuesModelName() + ")");
        // The problem HTML is loaded inline with a null base URL, so relative links in it do not
        // resolve against any site.
        mWebView.loadDataWithBaseURL(null, answerInfos.get(tabIndex).getProblem(), "text/html", "UTF-8", null);
        // The name "imagelistner" must match window.imagelistner in the script injected by
        // addImageClickListner.
        mWebView.addJavascriptInterface(new JavascriptInterface(getActivity()), "imagelistner");
        mWebView.setWebViewClient(new MyWebViewClient());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The WebView header sits at position 0 and was added without data, so tapping it gives
        // null and returns early.
        Options option = (Options) parent.getItemAtPosition(position);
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
        mCall = (TopicCall) activity;
    }

    /**
     * 图片点击事件的js代码
     */
    private void addImageClickListner() {
        // Sets an onclick on every img element that passes its src to openImage. The script can
        // only find the images once the HTML has loaded, which is why onPageFinished calls it.
        mWebView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " + "{" + "    objs[i].onclick=function()  " + "    {  " +
                "        window.imagelistner.openImage(this.src);" + "      }  " + "}" + "})()");
    }

    /**
     * Turns JavaScript on at the start and end of each load and injects the image tap script once
     * the page has finished.
     */
    private class MyWebViewClient extends WebViewClient {
        // 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            // html加载完成之后，添加监听图片的点击js函数
            addImageClickListner();
        }

        // webview页面开始加载的时候就回调这个函数
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        // 有网络等等错误的时候就会回调这个函数
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    // 注入js函数监听
    public class JavascriptInterface {


        /**
         * The activity from getActivity() when initView ran; it is used to start the image viewer.
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;

        }

        // 点击图片查看大图
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // The viewer takes a list of URLs under "ImageUrl", so the single tapped image is
            // wrapped in a one-element list.
            ArrayList<String> urlList = new ArrayList<String>();
            urlList.add(img);
            Intent intent = new Intent();
            intent.putExtra("ImageUrl", urlList);
            intent.setClass(context, LookImagePageActivity.class);
            context.startActivity(intent);


        }

    }
}
