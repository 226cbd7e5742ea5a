/*
 * Shows the current user's finished races as a paged list loaded from a remote API, and lets an
 * item open its report or submit answers stored on the device. Pull-to-refresh and load-more both
 * go through initData, which posts a JSON envelope and appends the returned page; currentPage is
 * the shared paging state and only moves forward after a successful page. HindLayout picks between
 * the loading indicator, the list and the error view, depending on the outcome and on whether the
 * request was a refresh. Both report paths pass a map to the host activity through the ZlfxCall
 * captured in onAttach, so the host must implement that interface.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.adapter.stopedRaceAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.callback.ZlfxCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressLint("NewApi")
public class StopedRaceFragment extends  LazyFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private stopedRaceAdapter mAdapter;
    private XListView mListView;
    /**
     * 1-based page number sent as pageNo; onRefresh resets it to 1 and each successful page adds
     * one, so the next load-more asks for the following page.
     */
    private int currentPage=1;//翻页
    private AVLoadingIndicatorView hot_comment_LpLoading;
    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged and
     * updateItem show the same rows the fragment edits.
     */
    private   List<HostorivslInfo> mHostorivslInfos;//结果集合
    private ErrorMessageInfo errorMessageInfo;
    /**
     * Set in onAttach and used only inside the report callbacks to hand results to the host.
     */
    private ZlfxCall zlfxCall;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The layout must be set before initView, because findViewById looks up the views in this
        // layout.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.view_hostorical);//结束竞赛布局
        initView();//初始化控件
    }

    private CustPrpgressLoad custPrpgressLoad;

    /**
     * 初始化控件
     */
    private void initView(){
        // Shown by getResultSummaryById and postMk, and dismissed in each of their success and
        // failure callbacks.
        custPrpgressLoad=new CustPrpgressLoad(getActivity(),"请稍等");
        // Created before the adapter so the fragment and the adapter hold the same list instance.
        mHostorivslInfos=new ArrayList<>();
        hot_comment_LpLoading=(AVLoadingIndicatorView)findViewById(R.id.hostorical_LpLoading);
        errorMessageInfo=(ErrorMessageInfo)findViewById(R.id.hostorical_errorMessageInfo1);
        mListView = (XListView) findViewById(R.id.hostorical_list_view);
        mListView.setPullRefreshEnable(true);
        // Load-more starts enabled; after each page, onSuccess turns it off when fewer than ten
        // rows come back.
        mListView.setPullLoadEnable(true);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setRefreshTime(getTime());//获取刷新 时间
        mListView.setDivider(null);
        mAdapter = new stopedRaceAdapter(getActivity(), mHostorivslInfos);//结束竞赛adapter
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);//设置项条目listView点击事件
        mListView.setXListViewListener(this);//刷新加载监听
        // Starts a refresh without a user pull, which is how the first page is requested once the
        // view is built.
        mListView.autoRefresh();//自动刷新
    }

    /**
     * 获取历史报告竞赛
     */
    private void initData(final boolean isRe,boolean Load){
        Data mData = new Data();
        // The request asks for a fixed page size of "10", the same number used later to decide
        // whether more pages may exist.
        mData.setUserId(mApp.getUserInfo(getActivity()).getId());//用户id
        mData.setPageNo(""+currentPage);//当前页
        mData.setPageSize("10");//页面大小
        // The header names the service "RaceService" and the method "findListEndRacePage"; the
        // body wraps the Data, and the whole envelope is serialized into the single form field
        // jsonData.
        MeshInfo mMeshInfo = new MeshInfo(mApp.getHeader(getActivity(), "ems", "RaceService",
                "findListEndRacePage"), new Body(mData));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mMeshInfo));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){

            @Override
            @Deprecated
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                super.onFailure(statusCode, error, content);
                // Stops whichever list animation is running, then shows a network error (flag 2):
                // a full error view on refresh, a toast on load-more.
                onLoad();
                HindLayout(2,isRe);
            }

            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                    // The response nests its status as body.result.bussinessCode; only "200"
                    // carries a data array to read.
                    String body=GsonTools.getJsonData(content,"body");
                    String result=GsonTools.getJsonData(body,"result");
                    String bussinessCode=GsonTools.getJsonData(result,"bussinessCode");
                    if(bussinessCode.equals("200")){
                        String data=GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
                        try{
                            Gson gson = new Gson();
                            // The data string is parsed as a JSON array of HostorivslInfo. A parse
                            // error, or a missing array (addAll of null throws), drops into the
                            // catch and is shown as a network error.
                            List<HostorivslInfo> brushs= gson.fromJson(data,new TypeToken<List<HostorivslInfo>>(){}.getType());
                            // On refresh the old rows are cleared only here, after a good
                            // response, so a failed refresh keeps the previous list on screen.
                            if(isRe){
                                try{
                                    mHostorivslInfos.clear();
                                }catch (Exception e){
                                }
                            }
                            mHostorivslInfos.addAll(brushs);
                            // Advances paging only after the rows are added. For example, a
                            // refresh loads page 1 and leaves currentPage at 2, so the next
                            // onLoadMore requests page 2.
                            currentPage++;
                            mAdapter.notifyDataSetChanged();
                            // A full page of 10 means more may follow. For example, 7 rows
                            // disables load-more; a last page of exactly 10 costs one more request
                            // that returns fewer.
                            if(brushs.size()==10){
                                mListView.setPullLoadEnable(true);
                            }else{
                                mListView.setPullLoadEnable(false);
                            }
                            onLoad();
                            HindLayout(1,isRe);
                        }catch (Exception e){
                            onLoad();
                            HindLayout(2,isRe);
                        }
                    }else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
                        onLoad();
                        HindLayout(2,isRe);
                    }
                    else if(bussinessCode.equals(AppConfigs.UserDown)){
                        // For the session-expired code, the loader is hidden and the user is sent
                        // to login; HindLayout is skipped, so list and error view visibility stay
                        // as they were.
                        onLoad();
                        hot_comment_LpLoading.setVisibility(View.GONE);
                        UserDownUtils.LoadLogin(getActivity());
                    }else{  onLoad();
                            // Any other business code counts as "no information found" (flag 3).
                            HindLayout(3,isRe);
                    }
            }
        });
    }


    /**
     *listview 的item点击效果
     * @param adapterView
     * @param view
     * @param postion
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int postion, long l) {
        // getItemAtPosition is given the raw position, including any header rows, so it returns
        // the tapped data row directly.
        final HostorivslInfo hostorivslInfo = (HostorivslInfo) adapterView.getItemAtPosition(postion);
        if (!hostorivslInfo.getStatus().equals("0")) {//未开始的不能跳转
           // Status "30" opens the stored report, requesting summary type "40"; status "10" offers
           // submission; other non-"0" statuses do nothing here.
           if ("30".equals(hostorivslInfo.getStatus())) {
                getResultSummaryById(hostorivslInfo.getId(),"40");//查看报告
            }else if ("10".equals(hostorivslInfo.getStatus())) {
               // Answers saved earlier on the device are looked up by both userId and raceId; none
               // found means the user never sat this race, so only a toast appears.
               final List<KonwsInfo> infos=  DbHelper.getInstance(getActivity()).searchsBy(KonwsInfo.class,
                       mApp.getUserInfo(getActivity()).getId(),"userId",hostorivslInfo.getId(),"raceId");
               if(infos==null||infos.size()==0)   Toas.ShowInfo(getActivity(),"您未参加考试！");
               else{
                   AlertDialog mAlertDialog = new AlertDialog(getActivity()).builder()
                           .setTitle("温馨提示").setMsg("您是否确认提交？")
                           .setPositiveButton("确定", new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   // Submission goes ahead only if a network is available;
                                   // cancelling the dialog does nothing.
                                   if( PhoneUtils.checkNetwork(getActivity(), true)){
                                       postMk(hostorivslInfo, infos,postion);//提交
                                   }
                               }
                           }).setNegativeButton("取消", new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {//取消
                               }
                           });
                   mAlertDialog .show();
               }
           }
        }
    }

    /**
     * 刷新listview
     */
    @Override
    public void onRefresh() {
        // Refresh restarts paging at the first page, and initData(true, …) replaces the rows on
        // success.
        currentPage = 1;
        initData(true,false);
    }

    /**
     * 加载listview
     */
    @Override
    public void onLoadMore() {
        // Uses currentPage as already advanced by the last successful page, and appends without
        // clearing.
        initData(false,true);
    }

    /**
     * 获取刷新 时间
     * @return
     */
    private String getTime() {
        // Month-day and hour-minute text shown as the list's last refresh time.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * listview刷新 stop
     *
     */
    private void onLoad() {
        // Both animations are stopped because callers do not track whether a refresh or a
        // load-more started the request.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }


    /**
     * 根据id 获取竞赛报告
     * @param id
     */
    private void getResultSummaryById(String  id,final String Type){
        // Requests "getPaperResultSummaryByUserTestId" from QuestionService for this race and
        // user. On success the report goes to the host; every other outcome ends in a toast,
        // except the session-expired code, which leads to login.
        custPrpgressLoad.show();
        Data mData=new Data();
        mData.setType(Type);
        mData.setRaceId(id);
        mData.setUserId(mApp.getUserInfo(getActivity()).getId());
        Header mHeader =  mApp.getHeader(getActivity(), "ems", "QuestionService", "getPaperResultSummaryByUserTestId");
        MeshInfo mMeshInfo=new MeshInfo(mHeader,new Body(mData));
        RequestParams _Params = new RequestParams();
        _Params.put("jsonData", GsonTools.GsonToString(mMeshInfo));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", _Params, new AsyncHttpResponseHandler(){
            @Override
            @Deprecated
            public void onFailure(int statusCode, Throwable error,
                                  String content) {
                super.onFailure(statusCode, error, content);
                custPrpgressLoad.diss();
                Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
            }
            @Override
            @Deprecated
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The dialog is dismissed before any parsing, so it closes on every success
                // outcome, including parse failures.
                custPrpgressLoad.diss();
                String body = GsonTools.getJsonData(content, "body");
                String result = GsonTools.getJsonData(body, "result");
                String bussinessCode = GsonTools.getJsonData(result, "bussinessCode");
                if (bussinessCode.equals("200")) {
                    try{
                       String data = GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
                        ReportInfo mReportInfo = GsonTools.getBean(data, ReportInfo.class);
                        // Copies the requested type onto the parsed report so the receiver can
                        // tell which kind it is.
                        mReportInfo.setType(Type);
                        // The host receives the report under "report" and a fixed title under
                        // "topicName".
                        Map<String, Serializable> re = new HashMap<String, Serializable>();
                        re.put("report",mReportInfo);
                        re.put("topicName","历史报告");
                          zlfxCall.IntentRusult(re);//跳转到报告界面
                     }catch (Exception e){
                         Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
                      }
                }  else  if(bussinessCode.equals(AppConfigs.ERRORJSON)){
                    Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
                }
                else if(bussinessCode.equals(AppConfigs.UserDown)){
                    UserDownUtils.LoadLogin(getActivity());
                }else{
                    Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
                }
            }
        });
    }

    /**
     * RusultToLayout
     * @param flags 1 正常加载  2：网络不可用  3：没有找个相关信息
     */
    private void HindLayout(int flags,boolean isRel ){
        // Flag 1 shows the list. Flags 2 and 3 show a full error view with a retry action on
        // refresh, but keep the list and show a toast on load-more, so rows already loaded stay
        // visible.
        switch (flags) {
            case 1:
                hot_comment_LpLoading.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                errorMessageInfo.setVisibility(View.GONE);
                break;
            case 2:
                hot_comment_LpLoading.setVisibility(View.GONE);
                // On refresh failure the list has no usable rows to show, so it is replaced by the
                // error view with a retry button.
                if(isRel==true){
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoNetAndNo("");//网络不可用 显示
                    errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            // Retry shows the loader again and repeats a refresh request.
                            initData(true,false);
                        }
                    });
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    // A response can arrive after the fragment has left its activity, when
                    // getActivity returns null and a toast cannot be built.
                    if (getActivity() != null)
                    Toast.makeText(getActivity(),"加载失败！请稍后尝试！",Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                hot_comment_LpLoading.setVisibility(View.GONE);
                if(isRel==true){
                    mListView.setVisibility(View.GONE);
                    errorMessageInfo.setVisibility(View.VISIBLE);
                    errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            hot_comment_LpLoading.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                            errorMessageInfo.setVisibility(View.GONE);
                            initData(true,false);
                        }
                    });
                }else{
                    mListView.setVisibility(View.VISIBLE);
                    if (getActivity() != null)
                    Toast.makeText(getActivity(),"加载失败！请稍后尝试！",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException at attach time if the host activity does not implement
        // ZlfxCall.
        zlfxCall = (ZlfxCall) activity;
    }

    /**
     * 提交竞赛
     */
    private void postMk(final HostorivslInfo hostorivslInfo,final List<KonwsInfo> konwsInfos,final int postion){
         // Submits every stored answer for the race with type "40". On success it opens the
         // report, marks the row as finished and deletes the local answers; other codes show a
         // toast, a login screen, or the server's message.
         custPrpgressLoad.show();
        Data mData =new Data();
        mData.setType("40");
        // onItemClick only calls this with a non-empty list, so the first stored answer supplies
        // the shared testId, raceId and userId.
        mData.setTestId(konwsInfos.get(0).getTestId());//测试id
        mData.setRaceId(konwsInfos.get(0).getRaceId());//竞赛id
        mData.setUserId(konwsInfos.get(0).getUserId());
        mData.setUserTestinfoList(konwsInfos);//信息提交
        MeshInfo mMeshInfo=new MeshInfo(mApp.getHeader(getActivity(), "ems", "RaceService", "submitRace"),new Body(mData));
        RequestParams params = new RequestParams();
        params.put("jsonData", GsonTools.GsonToString(mMeshInfo));
        HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler() {
            @Override
            @Deprecated
            public void onFailure(int statusCode, Throwable error,String content) {
                super.onFailure(statusCode, error, content);
                custPrpgressLoad.diss();
                Toas.ShowInfo(getActivity(), "服务器繁忙，请稍后尝试！");
            }
            @Override
            @Deprecated
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                custPrpgressLoad.diss();
                String body = GsonTools.getJsonData(content, "body");
                String result = GsonTools.getJsonData(body, "result");
                String bussinessCode = GsonTools.getJsonData(result, "bussinessCode");
                if (bussinessCode.equals("200")) {
                    /**
                     * 更新布局
                     */
                    try{
                        String data = GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
                        ReportInfo mReportInfo = GsonTools.getBean(data, ReportInfo.class);
                        // The report is tagged "40" like the one fetched for a status "30" row, so
                        // the host receives both in the same shape.
                        mReportInfo.setType("40");
                        Map<String, Serializable> re = new HashMap<String, Serializable>();
                        re.put("report",mReportInfo);
                        re.put("topicName","历史报告");
                        zlfxCall.IntentRusult(re);//马上跳转到成绩界面
                        /**
                         * 执行布局更新，删除掉当前待考试 列表，改变姿态
                         */
                        mHostorivslInfos.get(postion - mListView.getHeaderViewsCount()).setStatus("30");
                        // Shows the score from the submission response on the tapped row without
                        // reloading the list.
                        mAdapter.updateItem(postion,mListView,"\t您的成绩："+mReportInfo.getScore());
                        // Removes this user's stored answers for the race, so a later lookup finds
                        // none and the same answers cannot be sent twice.
                        DbHelper.getInstance(getActivity()).deleteCriterias(KonwsInfo.class,"userId",
                                mApp.getUserInfo(getActivity()).getId(),"raceId",konwsInfos.get(0).getRaceId());
                    }catch (Exception e){
                        Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
                    }
                }else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
                    Toas.ShowInfo(getActivity(),"服务器繁忙，请稍后尝试！");
                }else if(bussinessCode.equals(AppConfigs.UserDown)){
                    UserDownUtils.LoadLogin(getActivity());
                }
                else{
                     // For codes not handled above, the server's own result.msg text is shown to
                     // the user.
                     String data3 = GsonTools.getJsonData(body, "result");
                    String msg = GsonTools.getJsonData(data3, "msg");
                    Toas.ShowInfo(getActivity(), msg);
                }
            }
        });
    }

}
