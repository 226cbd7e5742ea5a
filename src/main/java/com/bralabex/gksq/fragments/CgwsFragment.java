/*
 * Loads one summary report for the current user from the question service and shows it in a plain
 * list. On lazy view creation it checks connectivity and either sends the request or shows the
 * network-error view directly. The status at body.result.bussinessCode decides the outcome. "200"
 * parses body.data into a ReportInfo and builds a new adapter around it. Other codes and any
 * exception pick the error or empty view through HindLayout1, whose retry buttons call initData
 * again.
 */
package com.bralabex.gksq.fragments;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.cgwsAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.ErrorMessageInfo;

import org.apache.http.Header;

@TargetApi(9)
public class CgwsFragment extends LazyFragment {
    private ListView mListView;
    private cgwsAdapter mAdapter;
    private AVLoadingIndicatorView cwgs_av;
    private ErrorMessageInfo cwgs_em;
    private boolean is = false;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_cgws);
        initView();
        // With no connection the request is skipped and the network-error view with its retry
        // button is shown at once.
        if (PhoneUtils.checkNetwork(getActivity(), false)) {
            initData();
        } else {
            HindLayout1(2, true);
        }
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.cgws_ls);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cwgs_av = (AVLoadingIndicatorView) findViewById(R.id.cwgs_LpLoading);
        cwgs_em = (ErrorMessageInfo) findViewById(R.id.cwgs_errorMessageInfo1);
    }

    private void initData() {
        // Envelope naming QuestionService and testAllSummary, whose body carries only the user id,
        // with no paging fields.
        MeshInfo info = new MeshInfo(mApp.getHeader(getActivity(), "ems", "QuestionService", "testAllSummary"), new Body(new Data(mApp.getUserInfo(getActivity()).getId())));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(info));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
            // This handler overrides the onFailure overload that also receives the response
            // headers.
            @Deprecated
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error,
                                  String content) {
                super.onFailure(statusCode, headers, error, content);
                HindLayout1(2, true);
            }

            @Deprecated
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The whole parse sits in the try, so malformed JSON or a missing field falls back
                // to the network-error view.
                try {
                    String bussinessCode = GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"),
                            "bussinessCode");
                    if (bussinessCode.equals("200")) {
                        String data = GsonTools.getJsonData(
                                GsonTools.getJsonData(content, "body"),
                                "data");
                        ReportInfo info = GsonTools.getBean(data, ReportInfo.class);
                        // Each successful response creates a new adapter, which also receives the
                        // list view, and replaces any previous adapter.
                        mAdapter = new cgwsAdapter(getActivity(), info,mListView);
                        mListView.setAdapter(mAdapter);
                        HindLayout1(1, true);
                    } else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
                        HindLayout1(2, true);
                    } else if (bussinessCode.equals(AppConfigs.UserDown)) {
                        // Session-expired code: sends the user to the login screen and leaves the
                        // layout as it is.
                        UserDownUtils.LoadLogin(getActivity());
                    } else {
                        HindLayout1(3, true);
                    }
                } catch (Exception e) {
                    HindLayout1(2, true);
                }

            }
        });

    }

    /**
     * <p>
     * 根据条件决定显示的控件
     * </p>
     *
     * @param flags
     */
    private void HindLayout1(int flags, boolean isRel) {

        // flags: 1 shows the list, 2 a network error, 3 no data. Every call in this class passes
        // isRel true, so failures show the full-screen view with a retry button.
        switch (flags) {
            case 1:// 有数据
                cwgs_av.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                cwgs_em.setVisibility(View.GONE);
                break;
            case 2:// 网络异常
                cwgs_av.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    cwgs_em.setVisibility(View.VISIBLE);
                    cwgs_em.CurrentNoNetAndNo("");
                    cwgs_em.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    cwgs_av.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    cwgs_em.setVisibility(View.GONE);
                                    // Retry sends the same single request again; there is no page
                                    // state to reset.
                                    initData();

                                }
                            });
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();

                }
                break;
            case 3:// 无数据
                cwgs_av.setVisibility(View.GONE);
                if (isRel) {
                    mListView.setVisibility(View.GONE);
                    cwgs_em.setVisibility(View.VISIBLE);
                    cwgs_em.CurrentNoDataAndYes("没有找到相关信息！",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    cwgs_av.setVisibility(View.VISIBLE);
                                    mListView.setVisibility(View.GONE);
                                    cwgs_em.setVisibility(View.GONE);
                                    initData();

                                }
                            });


                } else {
                    mListView.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                    Toast.makeText(getActivity(), "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

    /**
     * These lifecycle overrides only pass through to LazyFragment.
     */
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

}
