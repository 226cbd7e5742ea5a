/*
 * Joins a live broadcast room through the Player instance held by mApp and shows its chat,
 * document and video views. onCreate reads the room number and nickname from the Intent, starts a
 * logging service, binds the views to the player and then calls join with an InitParam. Player
 * callbacks are turned into integer codes posted to mHandler, or wrapped in runOnUiThread, so that
 * dialogs, toasts and view changes run on the main thread. The qh_live button swaps whether the
 * document or the video fills the main area, shows a floating window, and tracks the layout in
 * current and the Integer tag on qh_live. Leaving goes through releasePlayer, which allows only
 * one release, and then the log service is stopped and the floating window removed.
 */
package com.bralabex.gksq.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.pdu.GSDocView;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSVideoView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.callback.OnDocCall;
import com.bralabex.gksq.service.LogCatService;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.view.MyFloatView;

/**
 * 直播类
 */
public class LivingVideoActivity extends BaseActivity implements OnPlayListener,OnClickListener {

    private static final String TAG = "LivingVideoActivity";
    private Player mPlayer;
    /**
     * Set on the main thread when mHandler receives SUCCESSJOIN and cleared in releasePlayer;
     * onBackPressed reads it to decide whether to ask before leaving.
     */
    private boolean bJoinSuccess = false;
    /**
     * Once true, releasePlayer does nothing, so leave and release run at most once for each
     * activity instance.
     */
    private boolean bReleased = false;
    private String Number,userNick,titleName;
    private SharedPreferences preferences;
    private GSVideoView mGSViedoView;
    private GSDocViewGx mGlDocView;
    private ImageView qp_live,qh_live;
    private GSImplChatView mGSImplChatView;
    private MyFloatView floatView;
    private AlertDialog dialog;
    /**
     * Media type from the most recent invite; onMicNotify reuses it for inviteAck and it stays 0
     * until the first invite arrives.
     */
    private int inviteMediaType;
    // 设置wmParams为全局变量，
    private WindowManager wm = null;
    /**
     * Created on the first setUi call and handed to mApp.setMywmParams; it holds the floating
     * window's position and size.
     */
    private WindowManager.LayoutParams params = null;
    /**
     * 2 while the document view fills the main area and 1 while the video view does; it starts at
     * 2 because initView binds the document view first, and each setUi call updates it.
     */
    private int current = 2;
    private RelativeLayout donghua;
    private ImageView animationIV;
    private AnimationDrawable animationDrawable;
    /**
     * False until the first onDocSwitch; that first switch always updates the views, and later
     * switches only do so while the document view is visible.
     */
    private boolean zbStart = false;
    private Intent serviceIntent;
    /**
     * Message codes for mHandler; the codes 9, 10, 11, 30 and 40 are used as bare literals next to
     * these.
     */
    interface HANDlER{
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;//取消缓冲
        int RECONNECTING = 8;//重连
    }

    /**
     * Created during field initialisation on the activity's main thread, so handleMessage runs
     * there; player callbacks post codes here instead of touching views from their own thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String message = null;
            switch (msg.what) {
                case HANDlER.SUCCESSJOIN:
                    bJoinSuccess = true;
                    break;
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                case HANDlER.CACHING:
                    showTip(true, "正在缓冲...");
                    break;
                case HANDlER.CACHING_END:
                    showTip(false, "");
                    break;
                case HANDlER.RECONNECTING:
                    showTip(true, "正在重连...");
                    break;
                // Posted by onJoin when the result is 11; the dialog finishes the activity when
                // dismissed.
                case 9://直播尚未开始
                    LiveNoStart();
                    break;
                case 10:
                    ShowError();
                    break;
                // Carries the text in obj; ShowMsg with false shows a single-button dialog whose
                // button finishes the activity, so every error path from onErr, onJoin and onLeave
                // ends here.
                case 11:
                    message=(String) msg.obj;
                    ShowMsg(message,false);
                    break;
                // Posted by onDocSwitch for docType 0; exceptions from the try block are ignored,
                // and the document view ends up invisible.
                case 30://视屏
                	try{
                		mGlDocView.setVisibility(View.VISIBLE);
                		animationDrawable.stop();
                	}catch (Exception e){
                		
                	}
                    mGlDocView.setVisibility(View.INVISIBLE);
                    break;
                // Posted by onDocSwitch for any non-zero docType: the donghua layout is hidden,
                // the document view is shown and the loading animation stops.
                case 40:
                	try{
                		donghua.setVisibility(View.GONE);
                		mGlDocView.setVisibility(View.VISIBLE);
                		animationDrawable.stop();
                	}catch (Exception e){                    	
                	}
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown, so playback is not interrupted
        // by the lock screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//禁止手机自动锁屏
        setContentView(R.layout.activity_living_video);
        // Missing extras come back as null; Number and userNick are passed unchanged into
        // InitParam.
        Number = getIntent().getStringExtra("number");
        userNick=getIntent().getStringExtra("userNick");
        titleName=getIntent().getStringExtra("titleName");
        preferences = getPreferences(MODE_PRIVATE);
        // initView must run before initInitParam, because initView assigns mPlayer, which
        // initPlayer dereferences.
        startLogService();
        initView();
        initInitParam();
    }

    /********* initInitParam
     * 设置InitParam 直播间信息然后调用initPlayer
     ************/
    private void initInitParam() {
        //初始化直播加入参数
        InitParam initParam = new InitParam();
        // Only the room number and nickname vary; the domain is fixed, and the login account,
        // login password and join password are all empty strings.
        initParam.setDomain("live-site.example");
        initParam.setNumber(Number);
        initParam.setLoginAccount("");
        initParam.setLoginPwd("");
        initParam.setNickName(userNick);
        initParam.setJoinPwd("");
        initParam.setServiceType(ServiceType.ST_CASTLINE);
        initPlayer(initParam);
    }


    private void initPlayer(InitParam initParam){
        // Uses the application context and registers this activity as the listener, so join
        // results arrive through onJoin, onErr and the other callbacks below.
        mPlayer.join(getApplicationContext(), initParam, this);
    }

    /**
     * 设置监听事件
     */
    private void initView() {
        // mPlayer 为 mApp 中的单例
        mPlayer = mApp.getIntence();
        // The chat view is bound before join so that the player has a target for chat output from
        // the start.
        mGSImplChatView = (GSImplChatView) findViewById(R.id.impchatview);
        mPlayer.setGSChatView(mGSImplChatView);
        mGSViedoView = (GSVideoView) findViewById(R.id.imvideoview);
        mGSViedoView.setOnClickListener(new VideoClickListener());
        mGlDocView = (GSDocViewGx) findViewById(R.id.imGlDocView);
        mGlDocView.setBackgroundColor(getResources().getColor(R.color.baise));//设置文档为白色背景。
        // Binding the document view first makes it the main view at start, which matches the
        // initial value 2 in current.
        mPlayer.setGSDocViewGx(mGlDocView);//默认显视PPt
        qh_live=(ImageView) findViewById(R.id.qh_live);
        // This Integer tag holds the button's state, 1 to 4; onClick reads it and passes it to
        // setOp, which chooses the next state.
        qh_live.setTag(1);
        setQhlive(1);
        qh_live.setOnClickListener(this);
        // A single tap on the document toggles the full-screen button; every handler returns
        // false.
        mGlDocView.setOnDocViewClickedListener(new GSDocView.OnDocViewEventListener() {
			
			@Override
			public boolean onSingleClicked(GSDocView view) {
				setQp();
				return false;
			}
			
			@Override
			public boolean onEndHDirection(GSDocView view, int direction) {
				return false;
			}
			
			@Override
			public boolean onDoubleClicked(GSDocView view) {
				return false;
			}
		});
        qp_live = (ImageView) findViewById(R.id.qp_live);
        qp_live.setTag(false);
        qp_live.setOnClickListener(new VideoClickListener());
        animationIV = (ImageView)findViewById(R.id.animationImg);
        // The cast needs the drawable of animationImg to be an AnimationDrawable; it is stopped
        // later by handler codes 30 and 40 or by a qh_live tap.
        animationDrawable = (AnimationDrawable) animationIV
                .getDrawable();
        animationDrawable.start();
        donghua= (RelativeLayout) findViewById(R.id.donghua);
    }

    /**
     * Toggles qp_live using the Boolean tag that initView sets to false: false shows the button
     * and stores true, and true hides it and stores false.
     */
    private void setQp() {
        if(!((Boolean)qp_live.getTag())){
            qp_live.setVisibility(View.VISIBLE);
            qp_live.setTag(true);
            return;
        }
        qp_live.setVisibility(View.GONE);
        qp_live.setTag(false);
    }
    /**取消或打开全屏的方法*/
    private void setQpParam(){
        // Any requested mode other than the two portrait values, including an unspecified one,
        // switches to sensor portrait and shows chat; a portrait request switches to sensor
        // landscape, hides chat and changes the icon.
        int mode=getRequestedOrientation();
        int orientation;
        if (mode !=  ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT&&mode !=  ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation=ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            mGSImplChatView.setVisibility(View.VISIBLE);
            qp_live.setImageResource(R.drawable.live_video_qp);
        }else {
            mGSImplChatView.setVisibility(View.GONE);
            orientation=ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            qp_live.setImageResource(R.drawable.live_video_sf);
        }
        setRequestedOrientation(orientation);
    }
    private void startLogService(){
        // The Intent is kept so that stopLogService can stop the same service; stopLogService does
        // nothing if this was never called.
        serviceIntent=new Intent(this, LogCatService.class);
        startService(serviceIntent);
    }
    private void stopLogService(){
     if (serviceIntent !=null){
         stopService(serviceIntent);
     }
    }
    /**
     * Runs for SUCCESSLEAVE, which onLeave posts for reason 2; acknowledging the dialog finishes
     * the activity.
     */
    protected void dialog() {
        ShowMsg("你被房主踢出该房间！", false);
    }

    /**
     * Two-button confirmation; only its "离开" button releases the player and finishes.
     */
    public void dialogLeave() {
      ShowMsg("您确定要离开直播间？", true);
    }
    /**
     * Shown for handler code 9; tapping the button finishes the activity.
     */
    private void LiveNoStart(){
        final com.bralabex.gksq.view.AlertDialog alertDialog=new com.bralabex.gksq.view.AlertDialog(this);
        alertDialog.builder().setTitle("温馨提示").setMsg("直播尚未开始！请稍等再来！")
                .setNegativeButton("知道了", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }
   private void ShowError(){
	   final com.bralabex.gksq.view.AlertDialog alertDialog=new com.bralabex.gksq.view.AlertDialog(this);
       alertDialog.builder().setTitle("温馨提示").setMsg("内部服务出错，或访问的房间不存在！").setNegativeButton("知道了", new OnClickListener() {
        @Override
        public void onClick(View v) {
        	finish();
        }
    }).show();
   }

    /**
     * 按下返回键
     */
    @Override
    public void onBackPressed() {
        // Before a successful join, back falls through to the default behaviour without a dialog.
        if (bJoinSuccess) {
            dialogLeave();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player first, then stops the log service; the null checks skip removal when
        // the leave button or the floating window's close callback has already removed the view.
        releasePlayer();
        stopLogService();
        if (wm != null && floatView != null) {
            wm.removeView(floatView);
            floatView = null;
        }
        super.onDestroy();
    }
    /**
     * 关闭直播实例
     */
    private void releasePlayer() {
        // Acts whether or not the join has finished and sets bReleased, so the second call is a
        // no-op when the leave button and then onDestroy both release.
        if(mPlayer != null && !bReleased) {
            mPlayer.leave();//离开直播间
            mPlayer.release(this);
            // Cleared so that a later back press no longer asks for confirmation.
            bJoinSuccess = false;
            bReleased = true;
        }
    }

    /**
     * 显示出错误弹出框
     * @param sMsg
     */
    private void showErrorMsg(final String sMsg) {
        // ShowMsg builds a dialog, so it is posted to the UI thread from whatever thread calls
        // this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowMsg(sMsg, false);
            }
        });
    }

    /************ 处理横竖屏显示方式  ************/
    /**
     * 设置横竖屏时文档与视频所占比例
     * 本例横屏没用到所以没具体设参数
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape goes to videoFullScreen, and every other orientation, including undefined,
        // goes to videoNormalScreen.
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoFullScreen();
        } else {
            videoNormalScreen();
        }

    }
    private void videoFullScreen () {

    }
    private void videoNormalScreen(){
    }


    /************ 直播回调onPlayListener  ************/
    @Override
    public void onPublish(boolean isPlaying) {
        // The text is shown through toastMsg, which posts to the UI thread, because this callback
        // comes from the player.
        String sMsg = isPlaying ? "直播（上课）中" : "直播暂停（下课）";
        toastMsg(sMsg);
    }

    @Override
    public void onPageSize(int p0, int w, int h) {

    }

    @Override
    public void onSubject(String subject) {

    }

    @Override
    public void onRosterTotal(int total) {

    }

    @Override
    public void onPublicMsg(long srcId, String content) {

    }

    @Override
    public void onAudioLevel(int level) {

    }

    @Override
    public void onCaching(boolean caching) {
        // Posts the show or hide code to the handler and also shows a toast; for example,
        // caching=false sends CACHING_END and the text "缓冲完成".
        mHandler.sendEmptyMessage(caching ? HANDlER.CACHING : HANDlER.CACHING_END);
        String msg = caching ? "正在缓冲" : "缓冲完成";
        toastMsg(msg);
    }

    @Override
    public void onDocSwitch(int docType, String pdfUrl) {
        // The first switch always acts; for example, docType 0 posts code 30 and docType 3 posts
        // code 40.
        if (!zbStart) {
            if(docType==0){
     	       mHandler.sendEmptyMessage(30);
     	    }else{
     	       mHandler.sendEmptyMessage(40);
            }
            zbStart = true;
        } else {
            // After a qh_live tap has set the document view to GONE, later document switches
            // change nothing here.
            if (mGlDocView.getVisibility() == View.VISIBLE) {
            	if(docType==0){
               	   mHandler.sendEmptyMessage(30);
               	}else{
               	   mHandler.sendEmptyMessage(40);
                }
            }
        }
    }

    @Override
    public void onErr(int errCode) {
        // Maps known codes to text, and the default keeps the number; for example, -104 gives the
        // network message and 42 gives "错误：errCode = 42". The text is sent as code 11, so the
        // activity finishes after the user acknowledges it.
        String sMsg = null;
        switch (errCode) {
            case 0: //编号不存在
                sMsg = "编号不存在";
                break;
            case 4: //口令错误
                sMsg = "口令错误";
                break;
            case 5:
                sMsg = "站点登录帐号或登录密码错误";
                break;
            case -106:
                sMsg = "service  错误，请确认是webcast还是training";
                break;
            case -103:
                sMsg = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                sMsg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -107:
                sMsg = "initparam参数不全";
                break;
            case -100://域名不正确
                sMsg = "域名domain不正确";
                break;
            case -108://第三方用户验证失败
                sMsg = "第三方认证失败";
                break;
            case -101://请求超时
                sMsg = "请求超时，稍后重试";
                break;
            default: //默认，错误
                sMsg = "错误：errCode = " + errCode;
        }
        Message msg = new Message();
        msg.what=11;
        msg.obj=sMsg;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onJoin(int result) {
        String msg = null;
        switch (result) {
            case 6: //加入成功
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                return;
            case 7:
                msg = "正在加入";
                break;
            case 8:
                msg = "连接失败";
                Message message8 = new Message();
                message8.what=11;
                message8.obj=msg;
                mHandler.sendMessage(message8);
                return;
            case 10:
                msg = "连接服务器失败";
                Message message10 = new Message();
                message10.what=11;
                message10.obj=msg;
                mHandler.sendMessage(message10);
                return;
            case 11:
            	mHandler.sendEmptyMessage(9);
                return;
            case 12:
                msg = "人数已满";
                Message message12 = new Message();
                message12.what=11;
                message12.obj=msg;
                mHandler.sendMessage(message12);
                return;
            default:
                msg = "加入返回错误" + result;
                Message message123 = new Message();
                message123.what=11;
                message123.obj=msg;
                mHandler.sendMessage(message123);
                return;
        }
        // Reached only for result 7, because every other case returns early.
        toastMsg(msg);
    }

    @Override
    public void onLeave(int reason) {
        String msg = null;
        switch (reason) {
            case 1:
                msg = "您已经退出直播间";
                Message message1 = new Message();
                message1.what=11;
                message1.obj=msg;
                mHandler.sendMessage(message1);
                return;
            case 2:
                mHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                return;
            case 3:
                msg = "连接超时，您已经退出直播间";
                Message message3 = new Message();
                message3.what=11;
                message3.obj=msg;
                mHandler.sendMessage(message3);
                return;
            case 4:
                msg = "直播已经停止";
                Message message4 = new Message();
                message4.what=11;
                message4.obj=msg;
                mHandler.sendMessage(message4);
                return;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                Message message = new Message();
                message.what=11;
                message.obj=msg;
                mHandler.sendMessage(message);
                return;
            default:
                return;
        }
    }



    @Override
    public void onReconnecting() {
        mHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        // Posts the UserInfo as the message obj under USERINCREASE; onUserLeave and onUserUpdate
        // do the same with their own codes.
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERINCREASE, userInfo));
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERDECREASE, userInfo));
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(HANDlER.USERUPDATE, userInfo));
    }

    @Override
    public void onVideoBegin() {

    }

    @Override
    public void onVideoEnd() {
        // The toast is posted to the UI thread, while renderDefault is called directly on the
        // callback's thread.
        String msg = "视频已停止";
        toastMsg(msg);
        mGSViedoView.renderDefault();
    }

    /**
     * A null message is dropped; the copy into a final local lets the anonymous Runnable read it.
     */
    private void toastMsg(String msg) {
        if (msg != null) {
            final String draw = msg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastS(draw);
                }
            });
        }
    }

    private void showTip(boolean show, final String tip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 显示或更新悬浮窗，并记录当前的显示模式
     *
     * @param num
     */
    private void setUi(int num) {


        // The first call creates the LayoutParams, registers them with mApp and adds the view;
        // later calls only pass the new flag to the existing view.
        if (floatView == null) {
            params = new WindowManager.LayoutParams();
            /**给予其属性*/
            mApp.setMywmParams(params);
            wm = (WindowManager) getWindowManager();
            params.flags = params.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//不会变暗，触摸位置以外的外的地方会被主界面获得焦点
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // 以屏幕左上角为原点，设置x、y初始值
            params.x = PhoneUtils.getPhoneWidth(this) - 300;
            params.y = PhoneUtils.dip2px(this, 50) + PhoneUtils.getPhoneHeight(this) / 3;
            params.width = 300;
            params.height = 200;
            floatView = new MyFloatView(this);
            floatView.setFlage(num);
            // 显示myFloatView图像
            wm.addView(floatView, params);
        } else {
            floatView.setFlage(num);
        }
        // Replaced on every call. On close the view is removed and floatView cleared, so the next
        // setUi adds a new one; a close with flage 1 sets the qh_live state to 4 through setOp(6),
        // and flage 2 sets it to 1 through setOp(5).
        floatView.setOnDocCall(new OnDocCall() {
            @Override
            public void isClose(boolean isClose, int flage) {
                if (isClose) {
                    if (wm != null) {
                        wm.removeView(floatView);
                        floatView = null;
                    }
                    if (flage == 1) {
                        setOp(6);
                    } else if (flage == 2) {
                        setOp(5);
                    }
                }
            }
        });
        current = num;
    }

    @Override
    public void onFileShare(int paramInt, String paramString1, String paramString2) {

    }

    @Override
    public void onFileShareDl(int paramInt1, String paramString1, String paramString2) {

    }

    /**
     * 连麦语音回调
     */

    @Override
    public void onInvite(final int mediaType, final boolean isOpen) {
        // postInvite may build and show an AlertDialog, so the callback moves to the UI thread
        // first.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(mediaType, isOpen);
            }
        });
    }

    /**
     * 处理邀请或者挂断连麦
     *
     * @param isInvite 是否是邀请，false 则是挂断
     */
    private void postInvite(int mediaType, boolean isInvite) {
        // On an invite the type is saved and labelled: 1 is audio, 2 is video and anything else is
        // audio and video. One dialog is built once and reused, with only its message changed; a
        // hang-up dismisses it and closes the mic.
        if (isInvite) {
            inviteMediaType = mediaType;
            String mediaType1;
            if (mediaType == 1) {
                mediaType1 = "音频";
            } else if (mediaType == 2) {
                mediaType1 = "视频";
            } else {
                mediaType1 = "音视频";
            }

            if (dialog == null) {
                dialog = new AlertDialog.Builder(this)
                        .setPositiveButton("接受", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                accept(true);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                accept(false);
                            }
                        }).create();
            }

            dialog.setMessage("老师邀请你打开" + mediaType1);
            dialog.show();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            accept(false);
        }
    }

    /**
     * 接受或者拒绝打开麦克风
     */
    private void accept(boolean isOpen) {
        // Opens or closes the mic; onMicNotify then answers the invite with inviteAck using the
        // saved inviteMediaType.
        mPlayer.openMic(this, isOpen, null);
    }

    @Override
    public void onLiveText(String liveText, String fontStyle) {

    }

    @Override
    public void onLottery(int user, String logInfo) {

    }

    @Override
    public void onMicNotify(int micNotify) {
        // 1 acknowledges with true and 2 with false; 3 shows a failure toast, closes the mic and
        // acknowledges with false; any other value is ignored.
        switch (micNotify) {
            case 1: // 打开音频
                mPlayer.inviteAck(inviteMediaType, true, null);
                return;
            case 2: // 关闭音频
                mPlayer.inviteAck(inviteMediaType, false, null);
                return;
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toastMsg("麦克风打开失败，请重试并允许程序打开麦克风");
                    }
                });
                mPlayer.openMic(this, false, null);
                mPlayer.inviteAck(inviteMediaType, false, null);
                break;

        }
    }

    @Override
    public void onRollcall(int duration) {

    }

    /****************
     * Dialog
     ********************/
    private void ShowMsg(String Msg, boolean bol) {
        // true gives a two-button confirmation whose cancel button does nothing; false gives one
        // button that finishes the activity.
        if (bol) {
            final com.bralabex.gksq.view.AlertDialog alertDialog=new com.bralabex.gksq.view.AlertDialog(this);
            alertDialog.builder().setTitle("温馨提示").setMsg(Msg).setNegativeButton("取消", new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).setPositiveButton("离开", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    releasePlayer();
                    stopLogService();
                    // wm stays null until setUi first runs, so removing the floating window can
                    // throw; the exception is caught so that finish still runs.
                    try {
                        wm.removeView(floatView);
                        floatView = null;
                        stopLogService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }).show();
        } else {
            final com.bralabex.gksq.view.AlertDialog alertDialog=new com.bralabex.gksq.view.AlertDialog(this);
            alertDialog.builder().setTitle("温馨提示").setMsg(Msg)
                    .setNegativeButton("知道了", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).show();
        }
    }

    /**
     * 按钮点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qh_live:
                // A tap made while the donghua layout is still visible also shows the document
                // view and stops the loading animation.
                if(donghua.getVisibility()!=View.GONE){
                	try{
                		mGlDocView.setVisibility(View.VISIBLE);
                		animationDrawable.stop();
                	}catch (Exception e){
                		
                	}
                }
                // With current 1 the video is detached and the document is bound to the main area,
                // and setUi(2) follows; otherwise the two are swapped the other way and setUi(1)
                // follows.
                if (current == 1) {
                    mPlayer.setGSVideoView(null);
                    mPlayer.setGSDocViewGx(mGlDocView);
                    mGlDocView.setVisibility(View.VISIBLE);
                    mGSViedoView.setVisibility(View.GONE);
                    setUi(2);
                } else {
                    mPlayer.setGSDocViewGx(null);
                    mPlayer.setGSVideoView(mGSViedoView);
                    mGlDocView.setVisibility(View.GONE);
                    mGSViedoView.setVisibility(View.VISIBLE);
                    setUi(1);
                }
                // The tag's state moves 1 to 2, 2 to 3, 3 to 2 and 4 to 3, so repeated taps
                // alternate between 2 and 3; states 1 and 4 only come back after the floating
                // window closes.
                int flage = (Integer) qh_live.getTag();
                setOp(flage);
                break;
        }
    }

    /**
     * Takes the current state, or 5 and 6 from the close callback, and stores the next state in
     * both the icon and the tag; values outside 1 to 6 change nothing.
     */
    private void setOp(int flage) {
        switch (flage) {
            case 1:
                setQhlive(2);
                qh_live.setTag(2);
                break;
            case 2:
                setQhlive(3);
                qh_live.setTag(3);
                break;
            case 3:
                setQhlive(2);
                qh_live.setTag(2);
                break;
            case 4:
                setQhlive(3);
                qh_live.setTag(3);
                break;
            case 5:
                setQhlive(1);
                qh_live.setTag(1);
                break;
            case 6:
                setQhlive(4);
                qh_live.setTag(4);
                break;
            default:
                break;
        }
    }

    /**
     * State 1 shows the sp icon selected, 2 the qh icon unselected, 3 the qh icon selected and 4
     * the ppt icon unselected; any other value leaves the button as it is.
     */
    private void setQhlive(int flage) {
        switch (flage) {
            case 1:
                qh_live.setImageResource(R.drawable.live_video_sp);
                qh_live.setSelected(true);
                break;
            case 2:
                qh_live.setImageResource(R.drawable.live_video_qh);
                qh_live.setSelected(false);
                break;
            case 3:
                qh_live.setImageResource(R.drawable.live_video_qh);
                qh_live.setSelected(true);
                break;
            case 4:
                qh_live.setImageResource(R.drawable.live_video_ppt);
                qh_live.setSelected(false);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always shows the leave confirmation here, whatever the join state, and
        // returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下返回键，弹出离开提示
            ShowMsg("您确定离开？", true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the video view and qp_live: taps on the video toggle the full-screen button, and
     * taps on qp_live switch the orientation.
     */
    class VideoClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imvideoview:
                    setQp();
                    break;
                case R.id.imGlDocView:
                    setQp();
                    break;
                case R.id.qp_live:
                    setQpParam();
                    break;
                default:
                    break;
            }
        }
    }

}
