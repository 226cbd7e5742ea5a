/*
 * Shows a paged, pull-to-refresh list of races for the current user, fetched from a remote race
 * service ten rows at a time. onRefresh resets the page counter to 1 and requests with isRe true,
 * and onLoadMore requests the next page with isRe false. initData reads the business status at
 * body.result.bussinessCode. On "200" it parses body.data, appends it (clearing first on a
 * refresh) and advances the page. Failures and other codes go to HindLayout, which switches among
 * the loading indicator, the list and the error view. Tapping a row opens RaceInfoActivity with
 * that race's id.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.beginRaceAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.RaceInfoActivity;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class
BeginRaceFragment extends LazyFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private ErrorMessageInfo errorMessageInfo;
    private XListView mListView;
    private beginRaceAdapter mAdapter;
    private ZlfxCall zlfxCall;// fregmeng回调
    private AVLoadingIndicatorView hot_comment_LpLoading;// 非测试小菊花
    private List<HostorivslInfo> mHostorivslInfos;// 歷史比赛
    private CustPrpgressLoad custPrpgressLoad;
    /**
     * Next page number to request. It is reset to 1 on refresh and incremented only after a page
     * parses successfully, so a failed load-more asks for the same page again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_hostorical);
        initView();
    }

    private void initView() {
        custPrpgressLoad = new CustPrpgressLoad(getActivity(), "请稍等");
        mHostorivslInfos = new ArrayList<HostorivslInfo>();
        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.hostorical_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.hostorical_errorMessageInfo1);
        mListView = (XListView) findViewById(R.id.hostorical_list_view);
        mListView.setDivider(null);
        mListView.setPullRefreshEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is given the same list instance that initData clears and appends to, so
        // notifyDataSetChanged is enough to show new rows.
        mAdapter = new beginRaceAdapter(getActivity(), mHostorivslInfos);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.autoRefresh();
    }

    /**
     * isRe marks a refresh: it clears the list before new rows are added, and it makes failures
     * replace the list with the full error view instead of showing a toast.
     */
    private void initData(final boolean isRe, final boolean Load) {
        Data data = new Data();
        data.setUserId(mApp.getUserInfo(getActivity()).getId());
        // Page number and size are sent as strings; the size of 10 must match the check below that
        // decides whether another page may exist.
        data.setPageNo(currentPage + "");
        data.setPageSize("10");
        // Request envelope: a header naming RaceService and findListRacePage plus a body with the
        // paging data, serialised to JSON and posted as the single jsonData form field.
        MeshInfo info = new MeshInfo(mApp.getHeader(getActivity(), "ems",
                "RaceService", "findListRacePage"), new Body(data));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(info));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {

                    @Deprecated
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content);
                        // onLoad stops both the refresh and the load-more animation, whichever one
                        // started this request.
                        onLoad();
                        HindLayout(2, isRe);
                    }

                    @Deprecated
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The business status is nested at body.result.bussinessCode and is
                        // separate from the HTTP status code.
                        String bussinessCode = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"),
                                "bussinessCode");
                        if (bussinessCode.equals("200")) {
                            String data = GsonTools.getJsonData(
                                    GsonTools.getJsonData(content, "body"),
                                    "data");
                            try {
                                Gson gson = new Gson();
                                List<HostorivslInfo> brushs = gson
                                        .fromJson(
                                                data,
                                                new TypeToken<List<HostorivslInfo>>() {
                                                }.getType());
                                // A refresh replaces the contents instead of appending, so page 1
                                // is never shown twice.
                                if (isRe) {
                                    try {
                                        mHostorivslInfos.clear();
                                    } catch (Exception e) {
                                    }

                                }
                                mHostorivslInfos.addAll(brushs);
                                // Advance only after parsing succeeded; for example, after a
                                // refresh loads page 1, currentPage becomes 2 for the next
                                // load-more.
                                currentPage++; // 加载下一页
                                mAdapter.notifyDataSetChanged();
                                // A full page of 10 means more rows may follow. Fewer, for example
                                // 7, means the end was reached, so load-more is switched off.
                                if (brushs.size() == 10) {

                                    mListView.setPullLoadEnable(true); // 允许加载更多
                                } else {

                                    mListView.setPullLoadEnable(false); // 提示加载完全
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
                            // Session-expired code: sends the user to the login screen; no layout
                            // change is made here.
                            UserDownUtils.LoadLogin(getActivity());
                        } else {
                            onLoad();
                            // Any other business code is treated as no data (flag 3).
                            HindLayout(3, isRe);

                        }

                    }

                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HostorivslInfo hostorivslInfo = (HostorivslInfo) parent
                .getItemAtPosition(position);
        // The race detail opens only if the network check passes; the race id is passed under the
        // raceId key.
        if (PhoneUtils.checkNetwork(getActivity(), true)) {
            Intent intent = new Intent();
            intent.putExtra("raceId", hostorivslInfo.getId());
            intent.setClass(getActivity(), RaceInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Reset before the request so the refresh asks for page 1 again.
        currentPage = 1;
        initData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Continues from currentPage, which the last successful response has already advanced.
        initData(false, true);
    }

    /**
     * <p>
     * 获取当前时间
     * </p>
     *
     * @return MM-dd HH:mm
     */
    private String getTime() {
        // A fixed locale keeps the refresh-time label format stable whatever the device language.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA)
                .format(new Date());
    }

    /**
     * <p>
     * 停止加载，停止刷新
     * </p>
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * <p>
     * 根据条件决定显示的控件
     * </p>
     *
     * @param flags
     */
    private void HindLayout(int flags, boolean isRel) {

        // flags: 1 shows the list, 2 a network error, 3 no data. For 2 and 3, isRel picks between
        // the full-screen error view with a retry button (refresh) and a toast that keeps the rows
        // already loaded visible (load-more).
        switch (flags) {
            case 1:// 有数据
                hot_comment_LpLoading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2:// 网络异常
                hot_comment_LpLoading.setVisibility(View.GONE);

                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    hot_comment_LpLoading.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    errorMessageInfo.setVisibility(View.GONE);
                                    // Retry issues a refresh request. currentPage is still 1 here
                                    // because onRefresh set it and the failed request did not
                                    // advance it.
                                    initData(true, false);

                                }
                            });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    if (getActivity() != null) {
                        Toas.ShowInfo(getActivity(), getActivity().getResources().getString(R.string.Net_work_error));
                    }

                }
                break;
            case 3:// 无数据
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
                            new View.OnClickListener() {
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
        }
    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ZlfxCall; otherwise this cast throws ClassCastException
        // on attach.
        zlfxCall = (ZlfxCall) activity;

    }


}
