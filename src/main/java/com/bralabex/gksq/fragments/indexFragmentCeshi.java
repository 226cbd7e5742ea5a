/*
 * Home screen fragment that shows a banner carousel, a grid of feature shortcuts and a score
 * summary panel. `onCreateView` wires up the views first, then sends two POST requests: one for
 * the banner article list and one for the user's test summary. Each HTTP callback parses the
 * response and passes the result to `handler` as a message: what=1 carries a `ReportInfo` and
 * what=2 a `HotInfo` list, and the handler then updates the views. `adInfos` and `imgesUrl` are
 * kept index-aligned, so a banner position means the same item in the click listener and in
 * `loadBanner`. `mCall` is set in `onAttach`, which runs before any grid click can reach it.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.bralabex.gksq.adapter.contentAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.callback.PageCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.BrushActivity;
import com.bralabex.gksq.ui.BunchActivity;
import com.bralabex.gksq.ui.CusultinfoActivity;
import com.bralabex.gksq.ui.FreeVideoActivity;
import com.bralabex.gksq.ui.LiveVideoActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;
import com.bralabex.gksq.ui.ZnfxReportActivity;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.MyGridView;
import com.bralabex.gksq.view.RiseNumberTextView;
import com.bralabex.gksq.view.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * <p>
 * Title: indexFragmentCeshi
 * </p>
 * <p>
 * Description: 主页框架
 * </p>
 *
 */
@SuppressLint("NewApi")
public class indexFragmentCeshi extends Fragment implements XBanner.XBannerAdapter {
    /**
     * Inflated layout; it must be assigned before `initView` runs, because every `findViewById`
     * there goes through it.
     */
    private View rootView;
    private MyGridView myGridView;
    private TextView testnum, weakpoint, strongroint, winratio;
    private RiseNumberTextView ycFsTv;
    // 智能分析界面
    private LinearLayout index_yc;
    //头部的轮播图
    private XBanner mBannerNet;
    /**
     * Host activity cast in `onAttach`; only grid item 7 uses it.
     */
    private PageCall mCall;
    // 网络图片数据
    @SuppressWarnings("rawtypes")
    private List<Object> imgesUrl;
    // 新闻列表
    private List<HotInfo> adInfos;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment; the HTTP callbacks hand their results here rather than touching the
     * views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Report data from `getBottomData`; fills the summary panel.
                    ReportInfo reportInfo = (ReportInfo) msg.obj;
                    UpdateBottomItem(reportInfo);
                    break;
                case 2:
                    try {
                        // Both lists are emptied before refilling, so a repeated response replaces
                        // the banner contents instead of appending to them.
                        adInfos.clear();
                    } catch (Exception e) {
                    }
                    List<HotInfo> rotateCusults = (List<HotInfo>) msg.obj;
                    adInfos.addAll(rotateCusults);
                    try {
                        imgesUrl.clear();
                    } catch (Exception e) {
                    }
                    // One entry is added per article, with "" standing in for a missing or empty
                    // image, so `imgesUrl` stays the same length as `adInfos`. For example, three
                    // articles where the second has no image give [url1, "", url3].
                    for (HotInfo adInfo : rotateCusults) {
                        if (adInfo.getImageSrc() == null || adInfo.getImageSrc().equals("")) {
                            imgesUrl.add("");
                        } else {
                            imgesUrl.add(adInfo.getImageSrc());
                        }
                    }
                    // This replaces the placeholder drawable id that `initView` put in the list,
                    // since the list was cleared above.
                    mBannerNet.setData(imgesUrl);
                    break;
                default:
                    break;
            }

        }
    };


    @SuppressWarnings("rawtypes")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // `initView` must run before `initData`, because the network responses write into views
        // and lists that `initView` creates.
        rootView = inflater.inflate(R.layout.index_item, null);
        initView();
        initData();
        return rootView;
    }

    private void initData() {
        getCache();
    }

    private void getCache() {
        // Both requests are sent at once; their responses can arrive in either order because they
        // update separate views.
        getTopData();
        getBottomData();
    }

    private void getBottomData() {
        // The request body carries only the current user's id, and the header names the
        // ems/QuestionService/testAllSummary call.
        Data data = new Data(mApp.getUserInfo(getActivity()).getId());
        Body body = new Body(data);
        MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "QuestionService", "testAllSummary"), body);
        String json = GsonTools.GsonToString(meshInfo);
        RequestParams params = new RequestParams();
        // The whole envelope is serialized to JSON and sent as the single form field "jsonData".
        params.put("jsonData", json);
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    @Deprecated
                    public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
                        super.onFailure(statusCode, headers, error, content);
                    }

                    @Override
                    @Deprecated
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            // The response is unwrapped as body → result → bussinessCode, and body
                            // → data holds the payload.
                            String body = GsonTools.getJsonData(content, "body");
                            String result = GsonTools.getJsonData(body, "result");
                            String code = GsonTools.getJsonData(result, "bussinessCode");
                            if (code.equals("200")) {
                                String data = GsonTools.getJsonData(body, "data");
                                ReportInfo rInfo = GsonTools.getBean(data, ReportInfo.class);
                                // The parsed report is also saved as JSON in shared preferences
                                // under `AppConfigs.USERINFOJSON`, before the UI update is queued.
                                SharedPreferenceUtils.put(getActivity(), AppConfigs.USERINFOJSON, GsonTools.GsonToString(rInfo));
                                Message message = new Message();
                                message.what = 1;
                                message.obj = rInfo;
                                handler.sendMessage(message);
                            } else if (code.equals(AppConfigs.ERRORJSON)) {

                            } else if (code.equals(AppConfigs.UserDown)) {
                                // When the server returns the `UserDown` code, the app goes to
                                // login instead of showing data.
                                UserDownUtils.LoadLogin(getActivity());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Sets up the banner, the shortcut grid and the summary panel, and registers their click
     * handlers.
     */
    private void initView() {
        //轮播图
        mBannerNet = (XBanner) rootView.findViewById(R.id.slideShowView1);
        // Banner height uses a 37:75 ratio of the screen width. Multiplying before dividing keeps
        // integer precision: a width of 1080 gives 39960 / 75 = 532.
        int height = 37 * PhoneUtils.getPhoneWidth(getActivity()) / 75;
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                PhoneUtils.getPhoneWidth(getActivity()), height);
        mBannerNet.setLayoutParams(params1);
        imgesUrl = new ArrayList<>();

        // `imgesUrl` holds `Object`s, so it can hold this drawable resource id until the URL
        // strings arrive; Glide accepts either.
        imgesUrl.add(R.drawable.main_top_bg);
        mBannerNet.setData(imgesUrl);
        mBannerNet.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void BannerItemClick(XBanner banner, int position) {
                // Until the article list arrives, `adInfos` is empty and a tap on the placeholder
                // slide does nothing.
                if (adInfos == null || adInfos.size() == 0) {
                    return;
                }
                Data data = new Data();
                data.setId(adInfos.get(position).getId());
                data.setUserId(mApp.getUserInfo(getActivity()).getId());
                MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "cms", "ArticleService", "getArticleById"), new Body(data));
                Intent intent = new Intent();
                intent.putExtra("cusultId", adInfos.get(position).getId());
                // The prepared getArticleById envelope goes to the detail screen as an extra, so
                // `MeshInfo` has to be `Serializable` or `Parcelable` for this `putExtra` call.
                intent.putExtra("meshinfo", meshInfo);
                intent.setClass(getActivity(), CusultinfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        adInfos = new ArrayList<>();

        mBannerNet.setmAdapter(this);

        myGridView = (MyGridView) rootView.findViewById(R.id.contentGv);
        contentAdapter mAdapter = new contentAdapter(getActivity());
        myGridView.setAdapter(mAdapter);
        //菜单事件
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The grid position decides the action, so it must match the order of items in
                // `contentAdapter`.
                switch (position) {
                    case 0:
                        //智能答题
                        Intent intent = new Intent();
                        // Smart answering is opened as `TopicMainActivity` with knowsId "znst" and
                        // type "10".
                        intent.putExtra("topicName", "智能答题");
                        intent.putExtra("knowsId", "znst");
                        intent.putExtra("type", "10");
                        intent.setClass(getActivity(), TopicMainActivity.class);
                        getActivity().startActivity(intent);
                        break;
                    case 1:
                        getActivity().startActivity(new Intent(getActivity(), BrushActivity.class));
                        break;
                    case 2:
                        // Items 2 and 3 only show a notice dialog, whose button has an empty
                        // handler and simply closes it.
                        new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("该功能正在开发中，敬请期待！")
                                .setNegativeButton("知道了", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                        break;
                    case 3:
                        new AlertDialog(getActivity()).builder().setTitle("温馨提示").setMsg("该功能正在开发中，敬请期待！")
                                .setNegativeButton("知道了", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                        break;
                    case 4:
                        // 免费课堂
                        Intent intent2 = new Intent();
                        // "1" marks the free-course listing for `FreeVideoActivity`.
                        intent2.putExtra("isGratis", "1");
                        intent2.setClass(getActivity(), FreeVideoActivity.class);
                        getActivity().startActivity(intent2);
                        break;
                    case 5:
                        // 直播课堂
                        getActivity().startActivity(new Intent(getActivity(), LiveVideoActivity.class));
                        break;
                    case 6:
                        getActivity().startActivity(new Intent(getActivity(), BunchActivity.class));
                        break;
                    case 7:
                        // Item 7 hands control back to the host activity through
                        // `PageCall.setNum(1)` rather than starting a new screen.
                        mCall.setNum(1);
                        break;

                    default:
                        break;
                }
            }
        });
        ycFsTv = (RiseNumberTextView) rootView.findViewById(R.id.ycFsTv);
        strongroint = (TextView) rootView.findViewById(R.id.strongroint);
        winratio = (TextView) rootView.findViewById(R.id.winratio);
        weakpoint = (TextView) rootView.findViewById(R.id.weakpoint);
        testnum = (TextView) rootView.findViewById(R.id.testnum);
        index_yc = (LinearLayout) rootView.findViewById(R.id.index_yc);
        index_yc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the summary panel opens the full analysis report.
                startActivity(new Intent(getActivity(), ZnfxReportActivity.class));
            }
        });
    }

    /**
     * Asks for the first page of 10 articles with posid "1" and rotateType "1"; these fill the
     * banner.
     */
    private void getTopData() {
        Data data = new Data();
        data.setPageNo("1");
        data.setPageSize("10");
        data.setPosid("1");
        data.setRotateType("1");
        MeshInfo meshInfo = new MeshInfo(mApp.getHeader(getActivity(), "cms", "ArticleService", "findActicleListPages"), new Body(data));
        String json = GsonTools.GsonToString(meshInfo);
        RequestParams params = new RequestParams();
        params.put("jsonData", json);
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    @Deprecated
                    public void onFailure(int statusCode, Throwable error, String content) {
                        super.onFailure(statusCode, error, content);
                    }

                    @Override
                    @Deprecated
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        String body = GsonTools.getJsonData(content, "body");
                        String result = GsonTools.getJsonData(body, "result");
                        String code = GsonTools.getJsonData(result, "bussinessCode");
                        if (code.equals("200")) {
                            String data = GsonTools.getJsonData(body, "data");
                            try {
                                Gson gson = new Gson();
                                // A `TypeToken` is needed because a plain `Class` cannot describe
                                // `List<HotInfo>` after type erasure.
                                List<HotInfo> rotateCusults = gson.fromJson(data, new TypeToken<List<HotInfo>>() {
                                }.getType());
                                Message message = new Message();
                                message.what = 2;
                                message.obj = rotateCusults;
                                handler.sendMessage(message);
                            } catch (Exception e) {

                            }
                        } else if (code.equals(AppConfigs.ERRORJSON)) {

                        } else if (code.equals(AppConfigs.UserDown)) {
                            UserDownUtils.LoadLogin(getActivity());
                        }
                    }
                });
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement `PageCall`, or this cast throws `ClassCastException`
        // when the fragment attaches.
        mCall = (PageCall) activity;
    }

    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        // `XBannerAdapter` callback that loads whatever sits at that index, either a drawable id
        // or a URL string, into the slide's `ImageView`.
        Glide.with(getActivity()).load(imgesUrl.get(position)).into((ImageView) view);
    }

    /**
     * Fills the summary panel from a report and animates the score.
     */
    public void UpdateBottomItem(ReportInfo rInfo) {
        try {
            strongroint.setText(rInfo.getStrongPoint());
            testnum.setText(rInfo.getTotalNums());
            weakpoint.setText(rInfo.getWeakPoint());
            winratio.setText(rInfo.getWinRatio());
            // The score arrives as a string; it is parsed as a float and truncated, so "87.6"
            // becomes 87 for the counter, which counts up over 5000 ms.
            float fsfloat = Float.parseFloat(rInfo.getScore());
            ycFsTv.withNumber((int) fsfloat);
            ycFsTv.setDuration(5000);
            ycFsTv.start();
        } catch (Exception e) {
            // If parsing fails, the texts set above stay in place and only the score animation is
            // skipped.
            e.printStackTrace();
        }
    }
}
