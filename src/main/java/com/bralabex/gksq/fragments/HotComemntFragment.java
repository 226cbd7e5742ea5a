/*
 * Lists articles fetched for the signed-in user's id as a paged pull-to-refresh list, and opens an
 * article screen on tap. initView wires the list and the adapter. onRefresh and onLoadMore
 * schedule initData 2.5 seconds later through mHandler. initData posts a JSON request and appends
 * the parsed rows to mHostorivslInfos, the list the adapter holds; CurrentPage is reset on refresh
 * and advanced after each parsed page. HindLayout switches between the loader, the list and the
 * error panel, and onDestroyView drops any delayed load still pending.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.hotCommentAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.CusultinfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class HotComemntFragment extends LazyFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView mListView;
    private hotCommentAdapter mAdapter;
    /**
     * Bound to the looper of the thread that runs initView; it queues the delayed refresh and
     * load-more tasks.
     */
    private Handler mHandler;
    private List<HostorivslInfo> mHostorivslInfos;
    private AVLoadingIndicatorView hot_comment_LpLoading;
    private ErrorMessageInfo errorMessageInfo;
    /**
     * Next page to request, counted from 1; advanced only after a page parses.
     */
    private int CurrentPage = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_hostview);
        initView();
    }

    private void initView() {
        mHandler = new Handler();
        mHostorivslInfos = new ArrayList<HostorivslInfo>();
        // This list id comes from the XListView library's own R class, not the app's.
        mListView = (XListView) findViewById(com.wb.ui.R.id.list_view);
        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.hot_comment_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.errorMessageInfo1);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setDivider(null);
        mListView.setRefreshTime(getTime());
        mAdapter = new hotCommentAdapter(mHostorivslInfos, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.autoRefresh();
    }

    /**
     * isRe marks a refresh, which clears the old rows on success and makes HindLayout show the
     * full-screen panel on error instead of a toast.
     */
    private void initData(final boolean isRe, boolean isLoad) {
        Data data = new Data();
        // Articles are selected by favorite user id. The page size of 10 must match the full-page
        // check in onSuccess.
        data.setFavoriteUserId(mApp.getUserInfo(getActivity()).getId());
        data.setPageNo(CurrentPage + "");
        data.setPageSize("10");
        // Selects the article-list method of the remote service; the request is wrapped and sent
        // as the jsonData form field.
        Header header = mApp.getHeader(getActivity(), "cms", "ArticleService",
                "findActicleListPages");
        MeshInfo mMeshInfo = new MeshInfo(header, new Body(data));
        RequestParams mParams = new RequestParams();
        mParams.put("jsonData", GsonTools.GsonToString(mMeshInfo));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", mParams, new AsyncHttpResponseHandler() {
            @Deprecated
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content);
                // A transport failure shows the error state and stops the list indicators.
                HindLayout(2, isRe);
                onLoad();

            }

            ;

            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The business code sits in body, then result; the rows are a JSON array in body's
                // data field.
                String body = GsonTools.getJsonData(content, "body");
                String result = GsonTools.getJsonData(body, "result");
                String bussinessCode = GsonTools.getJsonData(result, "bussinessCode");
                if (bussinessCode.equals("200")) {
                    String data = GsonTools.getJsonData(body, "data");
                    try {
                        Gson mGson = new Gson();
                        List<HostorivslInfo> brushs = mGson.fromJson(data, new TypeToken<List<HostorivslInfo>>() {
                        }.getType());
                        // A refresh replaces the rows, so a re-fetched page 1 does not appear
                        // twice.
                        if (isRe) {
                            try {
                                mHostorivslInfos.clear();
                            } catch (Exception e) {
                            }
                        }
                        mHostorivslInfos.addAll(brushs);
                        CurrentPage = CurrentPage + 1;
                        // Exactly 10 rows keeps load-more on. For example, a page of 4 disables
                        // it, and when the total is a multiple of 10 an empty page ends paging.
                        if (brushs.size() == 10) {
                            mListView.setPullLoadEnable(true);
                        } else {
                            mListView.setPullLoadEnable(false);
                        }
                        onLoad();
                        // The adapter shares mHostorivslInfos, so this refreshes the list from the
                        // rows just added.
                        mAdapter.notifyDataSetChanged();
                        HindLayout(1, isRe);
                    } catch (Exception e) {
                        // A parse or processing exception is shown like a network failure.
                        HindLayout(2, isRe);
                        onLoad();
                    }

                } else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
                    HindLayout(2, isRe);
                    onLoad();

                } else if (bussinessCode.equals(AppConfigs.UserDown)) {

                    // A logged-out status sends the user to login instead of updating the list.
                    UserDownUtils.LoadLogin(getActivity());

                } else {
                    // Any other business code is shown as the no-data state.
                    HindLayout(3, isRe);
                    onLoad();
                }
            }

            ;
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HostorivslInfo bean = (HostorivslInfo) parent.getItemAtPosition(position);
        // The article-detail request is built here from the article id and the user id, and is
        // passed whole as the meshinfo extra, alongside cusultId, to CusultinfoActivity.
        Data data = new Data();
        data.setId(bean.getId());
        data.setUserId(mApp.getUserInfo(getActivity()).getId());
        Header header = mApp.getHeader(getActivity(), "cms", "ArticleService",
                "getArticleById");
        MeshInfo msinfo = new MeshInfo(header, new Body(data));
        Intent mIntent = new Intent();
        mIntent.putExtra("cusultId", bean.getId());
        mIntent.putExtra("meshinfo", msinfo);
        mIntent.setClass(getActivity(), CusultinfoActivity.class);
        getActivity().startActivity(mIntent);
    }

    private String getTime() {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    @Override
    public void onRefresh() {

        // The reload starts 2500 ms after the gesture, and CurrentPage is reset when the task
        // runs, not when the pull happens.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                CurrentPage = 1;
                initData(true, false);

            }
        }, 2500);

    }

    @Override
    public void onLoadMore() {

        // Load-more waits the same 2500 ms and keeps CurrentPage, which already points past the
        // last loaded page.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                initData(false, true);
            }
        }, 2500);

    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Cancels pending delayed loads; without this, a queued task could run initData after
            // the view is destroyed and touch views of a discarded layout.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Stops whichever indicator is running and stamps the refresh time; it is called on each
     * outcome that updates the list.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * Flags: 1 means rows loaded, 2 means a network or server error, 3 means no data. isRel true
     * hides the list behind the error panel with a retry, while false keeps the rows and shows a
     * toast.
     */
    private void HindLayout(int Flags, final boolean isRel) {
        switch (Flags) {
            case 1://有网络               有数据
                hot_comment_LpLoading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2://无网络
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            // CurrentPage advances only on success, so after a failed refresh it
                            // is still 1 and the retry asks for the first page.
                            initData(true, false);
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    // getActivity is null once the fragment is detached, and the response may
                    // arrive after that, so the toast is skipped then.
                    if (getActivity() != null)
                    Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
                }


                break;
            case 3://无数据
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData(true, false);
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                    Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.public_no_data));
                }


                break;

            default:
                break;
        }
    }
}
