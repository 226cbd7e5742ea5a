/*
 * Runs a keyword search against the server's findQuestionLikePage service and shows the results in
 * a paged XListView. A tap on the search button checks the input and the network, stores the
 * query, resets the page counter and calls initData. initData posts one page request and, in its
 * callback, appends or replaces rows in the list shared with the adapter. HindLayout then switches
 * between the list, a full error or empty panel, and a toast. Load-more reuses the stored query
 * and the page counter, so the next page is always fetched for the last submitted search.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wb.ui.view.XListView;
import com.wb.ui.view.XListView.IXListViewListener;
import com.bralabex.gksq.adapter.searchAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.SearchInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class SearchActivity extends BaseActivity implements IXListViewListener,
        OnClickListener {

    /**
     * Progress dialog shown at the start of every initData call and dismissed first thing in both
     * the failure and success callbacks.
     */
    private CustPrpgressLoad custPrpgressLoad;
    private LinearLayout back_ll;

    private LinearLayout search_ll;

    private EditText search_et;


    private XListView mListView;
    private searchAdapter mAdapter;

    private ErrorMessageInfo errorMessageInfo;
    /**
     * Text for the full no-data panel; it starts as the hint shown before any search and is
     * replaced when the server returns an unrecognised business code.
     */
    private String currentName = "你想的这里都有，快去搜索吧";

    /**
     * Backing list handed to the adapter; it is cleared and filled in place, so
     * notifyDataSetChanged is enough for the adapter to see new rows.
     */
    private List<SearchInfo> mHostorivslInfos;
    /**
     * Next page number to request; set to 1 for each new search or refresh and incremented only
     * after a page parses successfully.
     */
    private int CurrentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {


        mHostorivslInfos = new ArrayList<SearchInfo>();
        mListView = (XListView) findViewById(R.id.serch_view);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.serch_errorMessageInfo1);
        // Only pull-to-load-more is offered; results never come from a pull-down refresh.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setRefreshTime(getTime());
        mAdapter = new searchAdapter(SearchActivity.this, mHostorivslInfos);
        mListView.setAdapter(mAdapter);
        mListView.setXListViewListener(this);
        mListView.setOverScrollMode(XListView.OVER_SCROLL_NEVER);
        mListView.setDivider(null);
        // No search has run yet, so the empty panel is shown with the hint text; passing true
        // selects the full panel rather than a toast.
        HindLayout(3, true);

        search_et = (EditText) findViewById(R.id.search_et);
        search_ll = (LinearLayout) findViewById(R.id.a2);
        search_ll.setOnClickListener(this);
        custPrpgressLoad = new CustPrpgressLoad(SearchActivity.this, "查询中");
        back_ll = (LinearLayout) findViewById(R.id.a1);
        back_ll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Query of the last submitted search, kept apart from the text field so load-more keeps paging
     * the same query even after the user edits the field.
     */
    private String currentContent;

    /**
     * isRe true means the returned page replaces the list; false appends it for load-more. The
     * request wraps the query, page number and page size in Data, then in MeshInfo with a service
     * header, and sends the whole thing as Gson JSON in the jsonData form field.
     */
    private void initData(final boolean isRe, final boolean isLoad) {
        custPrpgressLoad.show();
        Data data = new Data();
        data.setContent(currentContent);
        data.setPageNo(CurrentPage + "");
        // A page size of 10 is what the brushs.size() check below compares against to decide
        // whether more pages exist.
        data.setPageSize("10");
        MeshInfo mi = new MeshInfo(mApp.getHeader(SearchActivity.this, "ems",
                "ComponentConfigService", "findQuestionLikePage"), new Body(
                data));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mi));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content);
                        custPrpgressLoad.diss();
                        // On a transport failure the first page shows the full error panel with
                        // retry; a failed load-more only shows a toast and keeps the existing
                        // rows.
                        HindLayout(2, isRe);
                        onLoad();

                    }

                    @SuppressWarnings("deprecation")
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        custPrpgressLoad.diss();
                        // The response carries the status at body.result.bussinessCode and the
                        // rows at body.data, so both are read from the same body object.
                        String result = GsonTools.getJsonData(GsonTools
                                .getJsonData(content, "body"), "result");
                        String bussinessCode = GsonTools.getJsonData(result,
                                "bussinessCode");
                        if (bussinessCode.equals("200")) {

                            String data = GsonTools.getJsonData(GsonTools
                                    .getJsonData(content, "body"), "data");
                            try {
                                Gson gson = new Gson();
                                List<SearchInfo> brushs = gson.fromJson(data,
                                        new TypeToken<List<SearchInfo>>() {
                                        }.getType());
                                // Clearing only for a new search or refresh is what lets load-more
                                // append behind the rows already shown.
                                if (isRe) {
                                    try {
                                        mHostorivslInfos.clear();
                                    } catch (Exception e) {
                                    }
                                }
                                // The page counter moves only after Gson parsed the page, so a
                                // failed or unparsable request leaves it in place and a retry asks
                                // for the same page again.
                                CurrentPage++;
                                mHostorivslInfos.addAll(brushs);
                                // Example: a full page of 10 rows keeps load-more enabled; 7 rows
                                // mean the last page was reached and load-more is turned off. An
                                // empty page still takes the list branch below.
                                if (brushs.size() == 10) {
                                    mListView.setPullLoadEnable(true);
                                } else {
                                    mListView.setPullLoadEnable(false);
                                }

                                onLoad();
                                mAdapter.setSearchName(currentContent);
                                mAdapter.notifyDataSetChanged();

                                HindLayout(1, isRe);
                            } catch (Exception e) {
                                HindLayout(2, isRe);
                                onLoad();

                            }
                        } else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
                            HindLayout(2, isRe);
                            onLoad();
                        } else if (bussinessCode.equals(AppConfigs.UserDown)) {
                            // This code hands off to the login flow; the list and panels are left
                            // as they are.
                            UserDownUtils.LoadLogin(SearchActivity.this);
                            onLoad();
                        } else {
                            // Every other business code counts as "nothing found": the panel text
                            // is replaced and the empty panel or toast is shown.
                            currentName = "没有找到T.T";
                            HindLayout(3, isRe);
                            onLoad();
                        }

                    }
                });
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime() {
        // Builds the month-day hour:minute stamp that the list header shows as the last refresh
        // time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }


    @Override
    public void onRefresh() {
        // Starts again from the first page and replaces the rows, using the stored query.
        CurrentPage = 1;
        initData(true, false);
    }

    @Override
    public void onLoadMore() {
        initData(false, true);
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever one is running, and updates
     * the header time.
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
        // When isRel is false the list is always kept visible and only a toast is shown, so rows
        // already loaded are never hidden by a failed load-more. In case 2 the retry button hides
        // both views and reruns initData as a first-page load, with CurrentPage unchanged.
        switch (hint) {
            case 1:
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2:
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    mListView.setVisibility(View.GONE);
                                    errorMessageInfo.setVisibility(View.GONE);
                                    initData(true, false);

                                }
                            });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(SearchActivity.this, getResources()
                            .getString(R.string.Net_work_error));
                }

                break;
            case 3:
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndNo(currentName);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    Toas.ShowInfo(SearchActivity.this, getResources()
                            .getString(R.string.public_no_data));
                }

                break;
            // Case 4 leaves the current visibility untouched.
            case 4:
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a2:
                // Empty input shows a toast and sends no request.
                if (search_et.getText().toString().isEmpty()) {
                    ToastS("请填写搜索关键词！");
                    return;
                }
                // The search runs only when checkNetwork reports a connection.
                if (PhoneUtils.checkNetwork(SearchActivity.this, true)) {

                    currentContent = search_et.getText().toString();
                    // Resetting before initData makes every new query start at page 1, whatever
                    // load-more had reached.
                    CurrentPage = 1;
                    initData(true, false);
                }

                break;

            default:
                break;
        }

    }

}
