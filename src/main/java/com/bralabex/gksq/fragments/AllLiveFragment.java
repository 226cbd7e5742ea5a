/*
 * Lists live video sessions fetched page by page from a remote API into a pull-to-refresh list,
 * and opens a detail screen when an entry is tapped. initView builds the list and an adapter that
 * shares mHostorivslInfos, then registers this class for refresh, load-more and item clicks.
 * onRefresh resets currentPage to 1 and reloads in replace mode, and onLoadMore loads the next
 * page in append mode. The HTTP handler reads the business code, fills the shared list and
 * advances currentPage. It then calls onLoad to stop the list's indicators and HindLayout to show
 * the list, a retry panel or a toast. The hosting activity must implement ZlfxCall because
 * onAttach casts it.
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
import com.bralabex.gksq.adapter.liveVideoListAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.LiveVideoList;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.LiveVideoInfoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class AllLiveFragment extends LazyFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private AVLoadingIndicatorView hot_comment_LpLoading;
    private ErrorMessageInfo errorMessageInfo;

    private liveVideoListAdapter mAdapter;

    private XListView mListView;

    /**
     * The 1-based page to request next: onRefresh resets it to 1, and only a successfully parsed
     * response moves it on.
     */
    private int currentPage = 1;

    /**
     * The adapter holds this same list, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private List<LiveVideoList> mHostorivslInfos;

    /**
     * Filled in onAttach; the cast throws ClassCastException if the activity does not implement
     * ZlfxCall.
     */
    private ZlfxCall zlfxCall;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_hostorical);
        initView();
    }

    private void initView() {
        mHostorivslInfos = new ArrayList<>();
        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.hostorical_LpLoading);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.hostorical_errorMessageInfo1);
        mListView = (XListView) findViewById(R.id.hostorical_list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(true);
        mListView.setRefreshTime(getTime());
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAdapter = new liveVideoListAdapter(mHostorivslInfos, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(this);
        mListView.setDivider(null);
        // initData is not called directly here; loads reach it through the refresh and load-more
        // callbacks of the listener set above.
        mListView.autoRefresh();

    }

    /**
     * isRe true means a refresh: the list is replaced, and a failure shows the full retry panel.
     * false means load-more: rows are appended, and a failure only shows a toast. Each request
     * asks for page currentPage with 10 items, sent as JSON in the "jsonData" form field.
     */
    @SuppressWarnings("unchecked")
    private void initData(final boolean isRe, boolean Load) {
        Data data = new Data();
        data.setUserId(mApp.getUserInfo(getActivity()).getId());
        data.setPageNo(currentPage + "");
        data.setPageSize("10");
        MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "DirectSeedingService",
                "findListDirectSeedingPage"), new Body(data));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(meshInfo));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @Deprecated
                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        super.onFailure(statusCode, error, content);
                        onLoad();
                        HindLayout(2, isRe);
                    }

                    @Deprecated
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The business status sits at body.result.bussinessCode and is read before
                        // any data is parsed.
                        String body = GsonTools.getJsonData(content, "body");
                        body = GsonTools.getJsonData(body, "result");
                        body = GsonTools.getJsonData(body, "bussinessCode");
                        if (body.equals("200")) {
                            // The rows themselves are at body.data and are parsed as a JSON array
                            // of LiveVideoList.
                            String mList = GsonTools.getJsonData(content, "body");
                            mList = GsonTools.getJsonData(mList, "data");
                            try {
                                Gson gson = new Gson();
                                List<LiveVideoList> infos = gson.fromJson(mList,
                                        new TypeToken<List<LiveVideoList>>() {
                                        }.getType());
                                // The old rows are cleared only after the new page has parsed, so
                                // a refresh that fails keeps what was on screen.
                                if (isRe) {
                                    try {
                                        mHostorivslInfos.clear();
                                    } catch (Exception e) {
                                    }
                                }
                                mHostorivslInfos.addAll(infos);
                                // The page moves on only here, so a failed load-more asks for the
                                // same page again next time.
                                currentPage++;
                                mAdapter.notifyDataSetChanged();
                                // A full page suggests more may follow. For example, 7 items means
                                // the last page, so load-more is turned off. With exactly 10 items
                                // in all, one more request returns 0 items and then turns it off.
                                if (infos.size() == 10) {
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

                        } else if (body.equals(AppConfigs.ERRORJSON)) {
                            onLoad();
                            HindLayout(2, isRe);
                        } else if (body.equals(AppConfigs.UserDown)) {
                            // A logged-out code sends the user to the login screen and leaves the
                            // list and its indicators as they are.
                            UserDownUtils.LoadLogin(getActivity());
                        } else {
                            // Any other code counts as "no data" (flag 3).
                            onLoad();
                            HindLayout(3, isRe);
                        }
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item is read from parent rather than from mHostorivslInfos, because parent's
        // position also counts any header rows the list adds.
        LiveVideoList info = (LiveVideoList) parent.getItemAtPosition(position);
        LiveVideoList liveData = info;
        Intent intent;
        try {
            // Status "1" opens the detail screen with isPay false. Any other status opens it with
            // isPay true, but only when nums is not "0"; for "0" the tap does nothing.
            if (info.getStatus().equals("1")) {
                intent = new Intent();
                intent.putExtra("liveName", liveData.getName());
                intent.putExtra("liveId", liveData.getId());
                intent.putExtra("isPay",false);
                intent.setClass(getActivity(), LiveVideoInfoActivity.class);
                startActivity(intent);
            } else {
                if (!liveData.getNums().equals("0")) {
                    intent = new Intent();
                    intent.putExtra("liveName", liveData.getName());
                    intent.putExtra("liveId", liveData.getId());
                    intent.putExtra("isPay",true);
                    intent.setClass(getActivity(), LiveVideoInfoActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            intent = new Intent();
            intent.putExtra("liveName", liveData.getName());
            intent.putExtra("liveId", liveData.getId());
            intent.putExtra("isPay",true);
            intent.setClass(getActivity(), LiveVideoInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        initData(true, false);
    }

    @Override
    public void onLoadMore() {
        initData(false, true);
    }

    /**
     * Gives the "MM-dd HH:mm" label shown as the list's last refresh time.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Stops both the refresh and load-more indicators, whichever one started the load, and updates
     * the refresh time label.
     */
    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * flags: 1 shows the list, 2 is a network or parse failure, 3 is no data. With isRel true,
     * failures hide the list and show a panel whose retry reloads in replace mode. With false, the
     * list stays and a toast explains.
     */
    private void HindLayout(int flags, final boolean isRel) {
        switch (flags) {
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
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            // currentPage is still 1 here, because onRefresh reset it and the
                            // failed load did not advance it, so the retry asks for the first
                            // page.
                            initData(true, false);
                        }
                    });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    // The response can arrive after the fragment has left its activity, and
                    // getActivity() is then null.
                    if (getActivity() != null)
                    Toas.ShowInfo(
                            getActivity(),
                            getActivity().getResources().getString(
                                    R.string.Net_work_error));
                }
                break;
            case 3:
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
                    Toas.ShowInfo(getActivity(), getActivity().getResources()
                            .getString(R.string.public_no_data));
                }
                break;
        }

    }

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        zlfxCall = (ZlfxCall) activity;
    }
}
