/*
 * Lists the available exams page by page from the server's findExamListPage service and lets the
 * user pick one by tapping a row. A tap stores the row's id and name in exId and examName and
 * marks the row in the adapter. The title bar's done button then calls addTest, which registers
 * the chosen exam for the current user through addUserExam. On success addTest writes the exam
 * name into the cached UserInfo in shared preferences. It then finishes, either opening
 * MainActivity when the screen was launched with the isFrist flag or returning the name as a
 * RESULT_OK extra. Without the flag the title bar also gets a back button, and finishing that way
 * sets no result.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.wb.ui.view.XListView.IXListViewListener;
import com.bralabex.gksq.adapter.selectTestAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.LoopInfo;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class SelectTestActivity extends BaseActivity implements
        OnItemClickListener, IXListViewListener {

    /**
     * Full-screen error or empty panel, swapped with the list by HindLayout.
     */
    private ErrorMessageInfo errorMessageInfo;

    private XListView mListView;

    /**
     * Loading indicator shown while the first page loads; each of cases 1 to 3 in HindLayout hides
     * it, and the retry buttons show it again.
     */
    private AVLoadingIndicatorView hot_comment_LpLoading;


    private TitleBar mTitleBar;

    private selectTestAdapter mAdapter;
    /**
     * Next page to request; initData increments it after each successful page, and onRefresh
     * resets it to 1.
     */
    private int currentPage = 1;
    private CustPrpgressLoad custPrpgressLoad;
    /**
     * Starts as the intent's examName extra and is overwritten by each row tap; addTest stores it
     * in the result intent and in the cached user info.
     */
    private String examName;
    private List<LoopInfo> mHostorivslInfos;
    /**
     * Read from the isFrist intent extra, default false; it selects the title bar layout and where
     * addTest goes on success.
     */
    private boolean isFrist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_test);
        isFrist = getIntent().getBooleanExtra("isFrist", false);
        // getStringExtra yields null when the extra is absent, so examName may be null until a row
        // is tapped.
        try {
            examName = getIntent().getStringExtra("examName");
        } catch (Exception e) {
        }
        initView();
    }

    /**
     * Shows the progress dialog and posts the exam id together with the current user's id;
     * mApp.getUserInfo must return a user here or the getId call fails before any request is sent.
     */
    private void addTest(String exameId) {
        custPrpgressLoad.show();
        Data data = new Data();
        data.setExamId(exameId);
        data.setUserId(mApp.getUserInfo(SelectTestActivity.this).getId());
        MeshInfo mi = new MeshInfo(mApp.getHeader(SelectTestActivity.this, "ems",
                "UserExamService", "addUserExam"), new Body(data));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mi));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        custPrpgressLoad.diss();
                        // On failure only a toast appears and the screen stays open, so the user
                        // can press done again.
                        ToastS(getResources().getString(R.string.Net_work_error));
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        custPrpgressLoad.diss();
                        String body = GsonTools.getJsonData(content, "body");
                        String result = GsonTools.getJsonData(body, "result");
                        String bussinessCode = GsonTools.getJsonData(result,
                                "bussinessCode");
                        String msg = GsonTools.getJsonData(result, "msg");
                        // On "200" the two launch modes differ only in the next screen: a
                        // first-run launch opens MainActivity, otherwise the exam name is returned
                        // to the caller as the "exam" extra.
                        if (bussinessCode.equals("200")) {
                            ToastS("添加成功！");
                            if (isFrist) {
                                startActivity(new Intent(
                                        SelectTestActivity.this,
                                        MainActivity.class));

                            } else {
                                Intent i = new Intent();
                                i.putExtra("exam", examName);
                                setResult(RESULT_OK, i);

                            }
                            // Both modes then update the cached user record: exam name, isNoExam
                            // set to "1", and the whole object saved back as JSON under
                            // AppConfigs.USERINFO before the activity finishes.
                            UserInfo ui = mApp.getUserInfo(SelectTestActivity.this);
                            ui.setExamName(examName);
                            ui.setIsNoExam("1");
                            SharedPreferenceUtils.put(SelectTestActivity.this, AppConfigs.USERINFO, GsonTools.GsonToString(ui));

                            finish();
                        } else if (bussinessCode.equals(AppConfigs.UserDown)) {
                            UserDownUtils.LoadLogin(SelectTestActivity.this);
                        } else {
                            // Any other code shows the server's msg text and keeps the screen
                            // open.
                            ToastS(msg);
                        }
                    }
                });
    }

    private void initView() {
        // Backing list shared with the adapter and modified in place by initData.
        mHostorivslInfos = new ArrayList<>();


        mTitleBar = (TitleBar) findViewById(R.id.select_titleBar1);

        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.select_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.select_errorMessageInfo1);
        mListView = (XListView) findViewById(R.id.select_list_view);
        // Pull-down refresh and pull-up load both start disabled; initData enables load-more only
        // after a full page arrives.
        mListView.setPullRefreshEnable(false);
        mListView.setDivider(null);
        mListView.setPullLoadEnable(false);
        // With auto-load off, load-more runs only when the user pulls for it.
        mListView.setAutoLoadEnable(false);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        // The adapter receives examName as it is at this point, the intent's value; later
        // selections reach it through setSelectedIndex.
        mAdapter = new selectTestAdapter(mHostorivslInfos,
                SelectTestActivity.this, examName);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setDivider(null);


        // The first page is requested at once, with the loading indicator still showing until a
        // callback calls HindLayout.
        initData(true, false);
        if (isFrist) {
            // First-run mode: done with a selection registers it through addTest; with no
            // selection, or with no network, it goes straight to MainActivity without registering
            // anything.
            mTitleBar.ShowRightText("选择考试类型", "完成",
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (PhoneUtils.checkNetwork(SelectTestActivity.this,
                                    true)) {
                                if (exId != null && !exId.equals("")) {
                                    addTest(exId);
                                } else {

                                    startActivity(new Intent(
                                            SelectTestActivity.this,
                                            MainActivity.class));
                                    finish();

                                }

                            } else {
                                startActivity(new Intent(
                                        SelectTestActivity.this,
                                        MainActivity.class));
                                finish();

                            }

                        }
                    });
        } else {
            // Normal mode: the back image finishes with no result set, and done requires a
            // selected exam, otherwise it shows a toast and stays.
            mTitleBar.ShowRightTextAndLeftImage("选择考试类型", "完成", R.drawable.public_back_bg, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PhoneUtils.checkNetwork(SelectTestActivity.this, true)) {
                        if (exId != null && !exId.equals("")) {
                            addTest(exId);
                        } else {
                            ToastS("请选择考试类型");
                        }

                    }
                }
            });
        }
        // Created after initData has been called; that is enough because only addTest uses the
        // dialog, and addTest runs only from a done click.
        custPrpgressLoad = new CustPrpgressLoad(SelectTestActivity.this, "请稍等");
    }

    /**
     * isRe true replaces the rows and false appends them. Only the page number and page size are
     * sent, so the exam list has no filter.
     */
    private void initData(final boolean isRe, boolean Load) {

        Data data = new Data();
        data.setPageNo(currentPage + "");
        data.setPageSize("10");
        MeshInfo mi = new MeshInfo(mApp.getHeader(SelectTestActivity.this, "ems",
                "ExamService", "findExamListPage"), new Body(data));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mi));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content);

                        // Stops the list indicators, then shows the full error panel for a first
                        // load or a toast for load-more.
                        onLoad();
                        HindLayout(2, isRe);
                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        String result = GsonTools.getJsonData(GsonTools
                                .getJsonData(content, "body"), "result");
                        String bussinessCode = GsonTools.getJsonData(result,
                                "bussinessCode");
                        // Same response shape as the search screen: status at
                        // body.result.bussinessCode, rows at body.data.
                        if (bussinessCode.equals("200")) {

                            String data = GsonTools.getJsonData(GsonTools
                                    .getJsonData(content, "body"), "data");
                            try {
                                Gson gson = new Gson();
                                List<LoopInfo> brushs = gson.fromJson(data,
                                        new TypeToken<List<LoopInfo>>() {
                                        }.getType());
                                // Clearing only when isRe is set lets load-more append behind the
                                // rows already listed.
                                if (isRe) {
                                    try {
                                        mHostorivslInfos.clear();
                                    } catch (Exception e) {
                                    }
                                }
                                mHostorivslInfos.addAll(brushs);
                                // Incremented only after parsing succeeded, so after a failure the
                                // retry asks for the same page.
                                currentPage++;

                                mAdapter.notifyDataSetChanged();

                                // Example: 10 rows mean another page may exist and load-more stays
                                // on; 4 rows mean the end of the list and it is turned off.
                                if (brushs.size() == 10) {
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
                        } else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
                            onLoad();
                            HindLayout(2, isRe);
                        } else if (bussinessCode.equals(AppConfigs.UserDown)) {
                            // Hands off to the login flow without calling onLoad or HindLayout.
                            UserDownUtils.LoadLogin(SelectTestActivity.this);
                        } else {
                            // Any other code shows the empty state; for a first load its panel has
                            // a retry button that refetches.
                            onLoad();
                            HindLayout(3, isRe);
                        }
                    }
                });
    }

    /**
     * Id of the last tapped exam; null until a row is tapped, and the done buttons test it before
     * calling addTest.
     */
    private String exId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LoopInfo loopInfo
                = (LoopInfo) parent
                .getItemAtPosition(position);
        // Each tap replaces both name and id, so done always submits the most recently tapped row.
        examName = loopInfo.getName();
        exId = loopInfo.getId();
        // the list has a header view, so the adapter index is one less
        mAdapter.setSelectedIndex(position - 1);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and replaces the list.
        currentPage = 1;
        initData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Appends page currentPage, which the previous successful load already advanced.
        initData(false, true);

    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Stops both list indicators, whichever one is running, and refreshes the header time.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * hindLayout 隐藏 控件
     *
     * @param hint  1 显示列表，2 网络错误，3 无数据
     * @param isRel 是否为刷新加载
     */
    private void HindLayout(int hint, final boolean isRel) {
        // Every case from 1 to 3 hides the loading indicator first. When isRel is false the list
        // stays visible and only a toast is shown, so rows already loaded stay on screen. The
        // retry buttons in cases 2 and 3 show the indicator, hide both views and rerun initData as
        // a first-page load, with currentPage unchanged.
        switch (hint) {
            case 1:
                hot_comment_LpLoading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2:
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hot_comment_LpLoading
                                            .setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    errorMessageInfo.setVisibility(View.GONE);
                                    initData(true, false);

                                }
                            });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(SelectTestActivity.this, getResources()
                            .getString(R.string.Net_work_error));
                }
                break;
            case 3:
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    hot_comment_LpLoading
                                            .setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    errorMessageInfo.setVisibility(View.GONE);
                                    initData(true, false);

                                }
                            });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(SelectTestActivity.this, getResources()
                            .getString(R.string.public_no_data));
                }

                break;
            // Case 4 leaves every view as it is.
            case 4:
                break;
        }
    }
}
