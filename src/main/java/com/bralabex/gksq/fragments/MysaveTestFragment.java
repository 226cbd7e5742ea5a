/*
 * Loads the user's favourite questions from a remote API and shows them in an expandable list,
 * with a loading spinner and an error panel that offers a retry. onCreateViewLazy builds the
 * views, then either calls initData or, when offline, posts flag 2 straight away. initData sends
 * the request, and its callbacks fill mBrushs and post message 1 with a flag to `handler`: 1 means
 * loaded, 2 a network or JSON error, 3 no data or a parse failure. The handler passes the flag to
 * initView, which sets the adapter for flag 1 and calls HindLayout to choose which of the three
 * views is visible. The retry buttons call initData again, repeating the same cycle.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.errorTestAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.Brush;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏试题
 *
 * @ClassName: MysaveTestFragment
 */
@SuppressLint("NewApi")
public class MysaveTestFragment extends LazyFragment {

    private ExpandableListView mExpandableListView;
    private AVLoadingIndicatorView hot_comment_LpLoading;
    // 出错后界面提示信息布局
    private ErrorMessageInfo errorMessageInfo;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    /**
     * Replaced on each successful reply before parsing, and read by initView only when the flag is
     * 1.
     */
    private List<Brush> mBrushs;

    /**
     * 初始化视图
     */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The content view must be set before the findViewById calls below can find anything.
        setContentView(R.layout.view_mysave);
        mExpandableListView = (ExpandableListView) findViewById(R.id.errorTest_el);
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.errorTest_LpLoading);
        mExpandableListView.setGroupIndicator(null);
        errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.error_errorMessageInfo1);
        // 判断网络连接状态
        if (PhoneUtils.checkNetwork(getActivity(), false)) {
            initData();
        } else {
            Message message = new Message();
            message.what = 1;
            message.obj = 2;
            handler.sendMessage(message);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Builds an envelope whose header names the service and method, and whose body carries the
        // current user's id. It is serialized to JSON and sent as the form field "jsonData".
        MeshInfo info = new MeshInfo(mApp.getHeader(getActivity(), "ems",
                "KnowsService", "findFavoriteKnowsListPage"), new Body(
                new Data(mApp.getUserInfo(getActivity()).getId())));
        RequestParams jsonData = new RequestParams();
        jsonData.put("jsonData", GsonTools.GsonToString(info));
        // The reply arrives asynchronously. Every outcome posts message 1 with a flag, except the
        // logged-out code, which hands off to the login flow.
        HttpTools.HttpPostImage("http://203.0.113.1:8080/OfficialExam/app/api", jsonData,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        super.onFailure(statusCode, error, content);
                        Message message = new Message();
                        message.what = 1;
                        message.obj = 2;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // The reply is unpacked in steps: body, then body.result, then
                        // result.bussinessCode; the list itself is read from body.data.
                        String body = GsonTools.getJsonData(content, "body");
                        String result = GsonTools.getJsonData(body, "result");
                        String bussinessCode = GsonTools.getJsonData(result,
                                "bussinessCode");
                        // "200" means success; any exception while parsing data is reported as
                        // flag 3. That includes a null parse result, which makes addAll throw.
                        if (bussinessCode.equals("200")) {
                            String data = GsonTools.getJsonData(body, "data");
                            try {
                                mBrushs = new ArrayList<Brush>();
                                Gson gson = new Gson();
                                List<Brush> brushs = gson.fromJson(
                                        data,
                                        new TypeToken<List<Brush>>() {
                                        }.getType());
                                mBrushs.addAll(brushs);
                                Message message = new Message();
                                message.what = 1;
                                message.obj = 1;
                                handler.sendMessage(message);
                            } catch (Exception e) {
                                Message message = new Message();
                                message.what = 1;
                                message.obj = 3;
                                handler.sendMessage(message);
                            }
                        } else if (bussinessCode
                                .equals(AppConfigs.ERRORJSON)) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = 2;
                            handler.sendMessage(message);
                        } else if (bussinessCode.equals(AppConfigs.UserDown)) {
                            // A logged-out reply posts no message, so the loading spinner stays as
                            // it is.
                            UserDownUtils.LoadLogin(getActivity());
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = 3;
                            handler.sendMessage(message);
                        }
                    }
                }
        );
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 调用父类的方法
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // msg.obj holds a boxed Integer; the cast unboxes it.
                    int flags = (int) msg.obj;
                    initView(flags);
                    break;
                default:
                    break;
            }
        }
    };

    private void initView(int flags) {
        mOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        };
        // The adapter is only set when the flag is 1, so a failed retry keeps the previously set
        // adapter behind the error panel.
        if (flags == 1) {
            mExpandableListView.setAdapter(new errorTestAdapter(getActivity(), mBrushs, "60"));
        }
        // This is the only call of HindLayout, and it always passes true, so the panel branches
        // are the ones that run.
        HindLayout(flags, true);
    }

    @SuppressWarnings("deprecation")
    private void HindLayout(int flags, boolean isRel) {
        switch (flags) {

            case 1:
                hot_comment_LpLoading.setVisibility(View.GONE);
                mExpandableListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2:
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mExpandableListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry restores the spinner, hides the other views and requests
                            // again; the new result comes back through handler.
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mExpandableListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData();
                        }
                    });
                } else {
                    mExpandableListView.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                hot_comment_LpLoading.setVisibility(View.GONE);
                if (isRel) {
                    mExpandableListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mExpandableListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData();
                        }
                    });
                } else {
                    mExpandableListView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
