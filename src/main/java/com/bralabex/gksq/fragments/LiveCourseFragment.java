/*
 * Shows a course's class hours in a fixed, non-refreshing list and opens playback for a tapped
 * row, but only once the course is bought. onCreateView reads the hour list, purchase flag, course
 * id and live flag from the arguments, and initView copies the list into the adapter's backing
 * list. A tap checks the network setting, then opens PlayVideoHerActivity for a state-"30" row or
 * LivingVideoActivity for any other state. A second path starts with message 1 on `handler`: a
 * state-"30" hour goes through initPlay to the VOD SDK. The SDK answers through onVodObject or
 * onVodErr, which are routed through mHandler or handler to launch BunchPlayActivity or show a
 * toast.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;
import com.gensee.vod.VodSite;
import com.wb.ui.view.XListView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.CourseHoursInfo;
import com.bralabex.gksq.callback.webCall;
import com.bralabex.gksq.popupwindow.LiveDownVideo;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.Toas;
import com.bralabex.gksq.ui.BunchPlayActivity;
import com.bralabex.gksq.ui.LivingVideoActivity;
import com.bralabex.gksq.ui.PlayVideoHerActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.CustPrpgressLoad;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播课程目录
 *
 * @ClassName: LiveCourseFragment
 */
@SuppressLint("NewApi")
public class LiveCourseFragment extends Fragment implements AdapterView.OnItemClickListener, VodSite.OnVodListener,
        View.OnClickListener {

    /**
     * Backing list shared with the adapter, which holds the same reference. The download popup
     * also receives it in onClick.
     */
    private List<CourseHoursInfo> mCourseHoursInfos;
    private courseListAdapter mAdapter;
    /**
     * Set from the arguments and changeable later through setIsPay; gates both row taps and the
     * download button.
     */
    private boolean isBuy;
    private TextView downVideo;
    private View rootView;
    private XListView myListView;
    private webCall mCall;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 判断是否是直播课程
     */
    private boolean isLive;


    /**
     * LOG标记
     */
    private String TAG = "MainActivity";

    private android.content.SharedPreferences preferences;

    /**
     * 点播服务类
     */
    private VodSite vodSite;

    /**
     * 站点服务类型
     */
    private ServiceType serviceType = ServiceType.ST_CASTLINE;
    /**
     * Created in initView, so the handlers that show or dismiss it need the view to have been
     * built first.
     */
    private CustPrpgressLoad mCustPrpgressLoad;

    private static final int DURTIME = 2000;

    // 支持的服务类型
    private String[] mServiceTypes = {ServiceType.ST_CASTLINE.getValue(),
            ServiceType.ST_TRAINING.getValue(),
            ServiceType.ST_MEETING.getValue()};


    /**
     * 获取fragment渲染视图
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so inflate applies none of the root's XML layout params; the
        // container attaches the returned view.
        rootView = inflater.inflate(R.layout.public_mylistview, null);
        // The fragment requires arguments; without them bundle is null and the next line throws
        // NullPointerException.
        Bundle bundle = getArguments();
        // Unchecked cast; a missing key gives null, which initView treats like an empty list.
        List<CourseHoursInfo> mHoursInfos = (List<CourseHoursInfo>) bundle.getSerializable("Livecourselist");
        isBuy = bundle.getBoolean("isBuy", false);
        courseId = bundle.getString("courseId");
        // Defaults to false when absent, which hides the download button in initView.
        isLive = bundle.getBoolean("isLive");
        initView(mHoursInfos);
        return rootView;
    }

    /**
     * Asks the VOD SDK for the recording of one room number. The answer arrives later through
     * onVodObject or onVodErr on this fragment, not as a return value.
     */
    private void initPlay(String userNick, String number) {
        // 初始化类
        VodSite.init(getActivity(), new OnTaskRet() {
            // The init result is ignored, and the steps below do not wait for it.
            @Override
            public void onTaskRet(boolean isSuccess, int errId, String errMsg) {

            }
        });
        // 点播初始化参数
        InitParam initParam = new InitParam();
        // 站点域名
        initParam.setDomain("gongkaow.gensee.com");
        // 点播编号
        initParam.setNumber(number);
        // 登录帐号
        initParam.setLoginAccount("");
        // 登录密码
        initParam.setLoginPwd("");
        // 点播密码
        initParam.setVodPwd("");

        initParam.setNickName(userNick);

        // Always ST_CASTLINE; mServiceTypes is not consulted here.
        initParam.setServiceType(serviceType);

        // 获取点播对象
        vodSite = new VodSite(getActivity());
        // The listener is registered before getVodObject so the callbacks triggered by that call
        // reach this fragment.
        vodSite.setVodListener(this);
        vodSite.getVodObject(initParam);
    }

    /**
     * 初始化视图
     */
    private void initView(List<CourseHoursInfo> mHoursInfos) {
        // A new list on each call, so the caller's list is copied, not kept. Null or empty input
        // leaves it empty, and the empty view nodata_tv is then shown.
        mCourseHoursInfos = new ArrayList<CourseHoursInfo>();
        if (mHoursInfos != null && mHoursInfos.size() != 0) {
            for (int i = 0; i < mHoursInfos.size(); i++) {
                mCourseHoursInfos.add(mHoursInfos.get(i));
            }
        }
        myListView = (XListView) rootView.findViewById(R.id.public_xlistview);
        // Pull-to-load and pull-to-refresh are both off because the list is fixed for the
        // fragment's lifetime.
        myListView.setPullLoadEnable(false);
        myListView.setPullRefreshEnable(false);
        myListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        myListView.setDivider(null);
        myListView.setEmptyView(rootView.findViewById(R.id.nodata_tv));
        mAdapter = new courseListAdapter(mCourseHoursInfos, getActivity());
        myListView.setAdapter(mAdapter);
        myListView.setOnItemClickListener(this);
        mCustPrpgressLoad = new CustPrpgressLoad(getActivity(), "请稍等");
        downVideo = (TextView) rootView.findViewById(R.id.down_item);
        downVideo.setOnClickListener(this);
        // The download entry is shown only for live courses.
        if (isLive) {
            downVideo.setVisibility(View.VISIBLE);
        } else {
            downVideo.setVisibility(View.GONE);
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is looked up through the list's own position numbering, while the adapter index
        // stored below is the position minus one.
        final CourseHoursInfo info = (CourseHoursInfo) parent.getItemAtPosition(position);
        if (isBuy) {
            // For example, tapping position 3 records index 2 in the adapter.
            mAdapter.setSelectIndex(position - 1);
            mAdapter.notifyDataSetChanged();
            // 考虑Wifi环境
            if (PhoneUtils.isWifiActive(getActivity())) {
                // A null state here throws NullPointerException, because equals is called on
                // getIsOld.
                if (info.getIsOld().equals("30")) {
                    // A state-"30" (ended) row needs a source: null or the literal "0" counts as
                    // missing and only shows a toast.
                    if (info.getVidoSrc() != null && !info.getVidoSrc().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PlayVideoHerActivity.class);
                        intent.putExtra("videourl", info.getVidoSrc());
                        intent.putExtra("videoname", info.getName());
                        startActivity(intent);
                    } else {
                        Toas.ShowInfo(getActivity(), "视频链接失效，请重新尝试！");
                    }
                } else {
                    // Any other state, including not-started "10", opens the live room with its
                    // room number, the user's name and the hour's title.
                    Intent intent = new Intent();
                    intent.putExtra("number", info.getHomeNumber());
                    intent.putExtra("userNick", mApp.getUserInfo(getActivity()).getName());
                    intent.putExtra("titleName", info.getName());
                    intent.setClass(getActivity(), LivingVideoActivity.class);
                    startActivity(intent);
                }
            } else if (mApp.getVideoState(getActivity())) {
                if (info.getIsOld().equals("30")) {
                    if (info.getVidoSrc() != null && !info.getVidoSrc().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), PlayVideoHerActivity.class);
                        intent.putExtra("videourl", info.getVidoSrc());
                        intent.putExtra("videoname", info.getName());
                        startActivity(intent);
                    } else {
                        Toas.ShowInfo(getActivity(), "视频链接失效，请重新尝试！");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("number", info.getHomeNumber());
                    intent.putExtra("userNick", mApp.getUserInfo(getActivity()).getName());
                    intent.putExtra("titleName", info.getName());
                    intent.setClass(getActivity(), LivingVideoActivity.class);
                    startActivity(intent);
                }
            } else {
                Toas.ShowInfo(getActivity(), "请在设置中开启，允许非wifi中使用音频！");
            }
        } else {
            // If the course is not bought, only a toast is shown and the selection is not changed.
            Toas.ShowInfo(getActivity(), "您还未购买,请购买！");
        }
    }

    /**
     * Binds each hour to a title, a "date\tstart-end" line and a coloured state label, reusing row
     * views through a holder stored in the view tag.
     */
    class courseListAdapter extends BaseAdapter {
        private List<CourseHoursInfo> mCourseHoursInfos;
        private Context mContext;

        /**
         * Written by setSelectIndex from both tap paths.
         */
        private int currentPage;

        public void setSelectIndex(int index) {
            currentPage = index;
        }

        public courseListAdapter(List<CourseHoursInfo> mCourseHoursInfos, Context mContext) {
            super();
            this.mCourseHoursInfos = mCourseHoursInfos;
            this.mContext = mContext;
            this.currentPage = currentPage;
        }

        @Override
        public int getCount() {
            return mCourseHoursInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mCourseHoursInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CourseHolder courseHolder;
            CourseHoursInfo hoursInfo = (CourseHoursInfo) getItem(position);
            // A new row is inflated only when there is no recycled view; its holder is kept in the
            // tag, so recycled rows skip findViewById.
            if (convertView == null) {

                courseHolder = new CourseHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.view_live_course_item, null);
                courseHolder.live_title = (TextView) convertView
                        .findViewById(R.id.live_cour_title);
                courseHolder.live_msg = (TextView) convertView
                        .findViewById(R.id.live_cour_msg);
                courseHolder.live_state = (TextView) convertView
                        .findViewById(R.id.live_cour_state);
                convertView.setTag(courseHolder);
            } else {
                courseHolder = (CourseHolder) convertView.getTag();
            }
            courseHolder.live_title.setText(hoursInfo.getName());
            courseHolder.live_msg.setText(hoursInfo.getBroadcastDate() + "\t"
                    + hoursInfo.getStartTime() + "-" + hoursInfo.getEndTime());
            // State codes as labelled in the comments: "10" gives green 未开始, "20" red 正在直播, "30"
            // green 回放, "40" green 没有找到相关信息. Any other value leaves whatever text and colour a
            // recycled row last had.
            if (hoursInfo.getIsOld().equals("10")) {// 未开始
                courseHolder.live_state.setText("未开始");
                courseHolder.live_state.setTextColor(mContext.getResources()
                        .getColor(R.color.lvese));
            } else if (hoursInfo.getIsOld().equals("20")) {// 直播中
                courseHolder.live_state.setText("正在直播");
                courseHolder.live_state.setTextColor(mContext.getResources()
                        .getColor(R.color.hongse));
            } else if (hoursInfo.getIsOld().equals("30")) {// 已结束
                courseHolder.live_state.setText("回放");
                courseHolder.live_state.setTextColor(mContext.getResources()
                        .getColor(R.color.lvese));
            } else if (hoursInfo.getIsOld().equals("40")) {// 不存在
                courseHolder.live_state.setText("没有找到相关信息");
                courseHolder.live_state.setTextColor(mContext.getResources()
                        .getColor(R.color.lvese));
            }

            return convertView;
        }


        class CourseHolder {
            TextView live_title;
            TextView live_msg;
            TextView live_state;
        }
    }

    /**
     * Lets the host update the purchase flag after creation. It only affects later taps, since
     * nothing is re-rendered.
     */
    public void setIsPay(boolean isPay) {
        isBuy = isPay;
    }

    /**
     * Message codes; of these, only ON_GET_VODOBJ is handled, by mHandler.
     */
    public interface RESULT {

        int ON_GET_VODOBJ = 100;

        int DOWNLOAD_ERROR = 2;

        // 取消下载
        int DOWNLOAD_STOP = 3;

        // 初始化下载器
        int DOWNLOADER_INIT = 4;

        // 开始下载
        int DOWNLOAD_START = 5;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it receives the SDK result
     * posted from onVodObject.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case RESULT.ON_GET_VODOBJ:
                    // 获取点播播放
                    mCustPrpgressLoad.diss();

                    // The SDK's vod id is passed unchanged to BunchPlayActivity as "play_param",
                    // after the progress dialog is dismissed.
                    String vodId = (String) msg.obj;
                    Intent i = new Intent(getActivity(), BunchPlayActivity.class);
                    i.putExtra("play_param", vodId);
                    startActivity(i);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Message 1 carries a map with "obj" (the hour) and "arg2" (the tapped position), message 8
     * dismisses the progress dialog and message 9 shows msg.obj as a toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 调用父类的方法
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    CourseHoursInfo courseHourHistoryInfo = (CourseHoursInfo) map.get("obj");
                    // Unboxing: a missing "arg2" entry throws NullPointerException.
                    int position = (Integer) map.get("arg2");
                    mAdapter.setSelectIndex(position - 1);
                    mAdapter.notifyDataSetChanged();
                    // An ended hour goes through the VOD lookup with the progress dialog shown;
                    // any other state opens the live room directly.
                    if (courseHourHistoryInfo.getIsOld().equals("30")) {
                        mCustPrpgressLoad.show();
                        initPlay(mApp.getUserInfo(getActivity()).getName(), courseHourHistoryInfo.getHomeNumber());
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("number", courseHourHistoryInfo.getHomeNumber());
                        intent.putExtra("userNick", mApp.getUserInfo(getActivity()).getName());
                        intent.putExtra("titleName", courseHourHistoryInfo.getName());
                        intent.setClass(getActivity(), LivingVideoActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 8:
                    mCustPrpgressLoad.diss();
                    break;
                case 9:
                    String msgStr = (String) msg.obj;
                    Toas.ShowInfo(getActivity(), msgStr);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
                              boolean arg3) {

    }

    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
                            boolean arg3) {

    }

    @Override
    public void onVodDetail(VodObject vodObj) {
        if (vodObj != null) {
            // 开始时间
            vodObj.getStartTime();
            // 结束时间
            vodObj.getEndTime();
            // 储存个数
            vodObj.getStorage();
            // 时长
            vodObj.getDuration();
        }
    }

    @Override
    public void onVodErr(int errCode) {
        // getErrMsg also posts message 8, so the progress dialog is dismissed for every error
        // code, including unknown ones.
        String msg = getErrMsg(errCode);
        // Unknown codes map to "", and then no toast is shown; for example, -103 shows 站点不可用.
        if (!"".equals(msg)) {
            Message message = new Message();
            message.obj = msg;
            message.what = 9;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onVodObject(String vodId) {
        // The vod id is forwarded through mHandler so that the activity launch runs on the
        // handler's looper, not on the SDK's callback thread.
        mHandler.sendMessage(mHandler.obtainMessage(RESULT.ON_GET_VODOBJ, vodId));
    }

    /**
     * Maps the SDK error codes to user messages, with "" for any code not listed.
     */
    private String getErrMsg(int errCode) {

        String msg = "";

        switch (errCode) {
            case -103:
                // 站点不可用
                msg = "站点不可用";
                break;

            case -101:
                msg = "超时";
                break;

            case -100:
                msg = "domain 不正确";
                break;

            case -107:
                msg = "请检查参数";
                break;

            case -106:
                msg = "请检查填写的serviceType";
                break;

            case -105:
                msg = "数据过期";
                break;

            case -104:
                msg = "无网络请检查网络连接";
                break;

            case 14:
                msg = "调用getVodObject失败";
                break;

            case 15:
                msg = "点播编号不存在或点播不存在";
                break;

            case 16:
                msg = "点播密码错误";
                break;

            case 17:
                msg = "登录帐号或登录密码错误";
                break;

            case 18:
                msg = "不支持移动设备";
                break;

            case -201:
                msg = "请先调用getVodObject";
                break;

            default:
                break;
        }
        // Sent before returning, whatever the code, so that dismissal never depends on whether a
        // message was found.
        handler.sendEmptyMessage(8);
        return msg;
    }

    /**
     * The hosting activity must implement webCall; otherwise this cast throws ClassCastException
     * while the fragment attaches.
     */
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mCall = (webCall) activity;
    }

    /**
     * Only down_item is handled. A bought course opens the download popup with the full hour list;
     * otherwise a toast is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_item:
                if (isBuy) {
                    LiveDownVideo downVideoPopuWindow = new LiveDownVideo(getActivity(), mCourseHoursInfos);
                    // The anchor is looked up through the activity's window, which also searches
                    // the fragment's views once they are attached.
                    downVideoPopuWindow.showAtLocation((View) getActivity().findViewById(R.id.down_item),
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    Toas.ShowInfo(getActivity(), "您还未购买，请购买！");
                }
                break;
        }
    }

}
