/*
 * Lists course records for the logged-in user, fetched one page of ten at a time from a
 * JSON-over-HTTP API and shown in a pull-to-refresh list. The list's refresh and load-more
 * callbacks both go through initData, which posts a request for currentPage and, on reply, either
 * builds a new adapter (refresh) or appends to the existing one (load more). currentPage is shared
 * state: onRefresh sets it to 1 and each successful page advances it. HindLayout then switches
 * between the loading spinner, the list and an error view, depending on the outcome and on whether
 * the request was a refresh.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.adapter.freeViodeAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.FreeVoideInfo;
import com.bralabex.gksq.callback.TimerCall;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint("NewApi")
public class MyBuchActivity extends Activity implements XListView.IXListViewListener, TimerCall {

    private XListView mListView;
    private ZlfxCall zlfxCall;
    private freeViodeAdapter mAdapter;
    /**
     * Most recently parsed page. It is replaced on every successful reply.
     */
    private FreeVoideInfo mFreeVoideInfo;
    /**
     * Page number sent with the next request. It starts at 1, onRefresh resets it to 1, and each
     * successfully parsed page advances it by one, so a load-more asks for the page after the last
     * one shown.
     */
    private int currentPage = 1;
    private AVLoadingIndicatorView hot_comment_LpLoading;
    private ErrorMessageInfo errorMessageInfo;
    private CustPrpgressLoad custPrpgressLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_buch);
        initView();
    }

    private void initView() {
        custPrpgressLoad = new CustPrpgressLoad(this, "请稍等"); // 等待框

        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.freevoid_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.freevoid_errorMessageInfo1);

        mListView = (XListView) findViewById(R.id.freevoid_list_view);
        // Load-more starts out enabled. After each page, onSuccess switches it on or off depending
        // on how many items arrived.
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setDivider(null);
        mListView.setXListViewListener(this);

        // The first data request depends on this call, because initView never calls initData
        // directly.
        mListView.autoRefresh();
    }

    // 请求并解析数据
    private void initData(final boolean isRe, boolean Load) {
        Data mData = new Data();
        mData.setUserId(mApp.getUserInfo(MyBuchActivity.this).getId());
        mData.setIsPay("1");
        mData.setPageNo(currentPage + "");
        // The page size of 10 must match the size check in onSuccess, which decides whether more
        // pages may exist.
        mData.setPageSize("10");

        // The header and the body holding mData are serialized to JSON together and sent as the
        // single form field "jsonData".
        MeshInfo mMeshInfo = new MeshInfo(mApp.getHeader(MyBuchActivity.this, "ems", "CourseService", "findListCoursePage"), new Body(mData));
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("jsonData", GsonTools.GsonToString(mMeshInfo));
        HttpTools.HttpPostImage("http://203.0.113.55:8080/OfficialExam/app/api", mRequestParams, new AsyncHttpResponseHandler() {
            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                onLoad();
                HindLayout(2, isRe);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The outcome is taken from body.result.bussinessCode inside the reply, not from
                // the HTTP status code.
                String currentCode = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
                // Only the code "200" leads to parsing. All other codes go to the error, relogin
                // or no-data branches.
                if (currentCode.equals("200")) {
                    String currentJson = GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
                    try {
                        mFreeVoideInfo = GsonTools.getBean(currentJson, FreeVoideInfo.class);
                        // A refresh creates a fresh adapter, which drops the items shown before. A
                        // load-more appends the new course list to the existing adapter.
                        if (isRe) {
                            mAdapter = new freeViodeAdapter(MyBuchActivity.this, mFreeVoideInfo, true, true);
                            mListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.updateItem(mFreeVoideInfo.getCourseList(), mListView);
                        }
                        // The page number advances only after the adapter step succeeds. If that
                        // step throws, the catch branch runs instead, and a retry asks for the
                        // same page again.
                        currentPage++;
                        // A full page suggests more may follow. For example, 10 items keep
                        // load-more on, while 7 turn it off. When the total is an exact multiple
                        // of 10, one extra request returns a short page before load-more turns
                        // off.
                        if (mFreeVoideInfo.getCourseList().size() == 10) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        onLoad();
                        HindLayout(1, isRe);
                    } catch (Exception e) {
                        onLoad();
                        HindLayout(2, isRe);
                    }
                } else if (currentCode.equals(AppConfigs.ERRORJSON)) {
                    onLoad();
                    HindLayout(2, isRe);
                } else if (currentCode.equals(AppConfigs.UserDown)) {
                    // In this branch neither onLoad nor HindLayout is called; control passes to
                    // UserDownUtils.LoadLogin.
                    UserDownUtils.LoadLogin(MyBuchActivity.this);
                } else {
                    // Any other business code is shown as "no data" (state 3).
                    onLoad();
                    HindLayout(3, isRe);
                }
            }
        });
    }

    @Override
    public void onRefresh() { // 刷新
        // The page is reset before the request, so a refresh always fetches page 1.
        currentPage = 1;
        initData(true, false);
    }

    @Override
    public void onLoadMore() { // 加载更多
        // Uses currentPage as the last successful page left it.
        initData(false, true);
    }

    // 获得时间
    private String getTime() {
        // Produces month-day hour:minute text for the list's "last refreshed" label.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    // 停止刷新
    private void onLoad() {
        // Both indicators are stopped whichever one started the request, so one helper serves
        // refresh and load-more alike.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * flags 1 means success, 2 means a network or parse failure, and 3 means no data or an
     * unexpected code. On a refresh (isRel true), a failure replaces the list with the error view
     * and a retry button. On a load-more, the list stays visible with the items already loaded,
     * and a toast reports the problem.
     */
    private void HindLayout(int flags, boolean isRel) {
        switch (flags) {
            case 1: // 正常状态
                hot_comment_LpLoading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2: // 网路错误
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The retry shows the spinner, hides everything else and requests
                            // again as a refresh. It does not reset currentPage, so the request
                            // uses whatever value currentPage holds.
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData(true, false);
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(MyBuchActivity.this, getResources().getString(R.string.Net_work_error));
                }
                break;
            case 3: // 无数据
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData(true, false);
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(MyBuchActivity.this, getResources().getString(R.string.public_no_data));
                }
                break;
        }
    }

    /**
     * TimerCall callback; this screen does nothing with it.
     */
    @Override
    public void isBeginTest(boolean b) {

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void setVisible(boolean isVisibie) {
        super.setVisible(isVisibie);

    }


}
