/*
 * Shows one course's detail screen and lets the user buy, play or download it. onCreate reads the
 * course id, builds four fragment tabs, then posts a findOneCourse request; on business code "200"
 * the parsed Videoinfo fills each tab's arguments and sets the buy/play button from its isPay
 * flag. Playback goes through playVideo, which appends to the shared infoList and plays its last
 * entry in the VD video view. Purchase paths set isPay to "1", unlock the fragments, then send a
 * handler message that picks the follow-up action. Lifecycle and key callbacks are forwarded to
 * the video views.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;
import com.sina.sinavideo.sdk.widgets.VDVideoFullScreenButton;
import com.sina.sinavideo.sdk.widgets.playlist.VDVideoPlayListView;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.OrderInfo;
import com.bralabex.gksq.bean.Videoinfo;
import com.bralabex.gksq.callback.OrdersInters;
import com.bralabex.gksq.callback.PayCall;
import com.bralabex.gksq.callback.VideoCall;
import com.bralabex.gksq.callback.webCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.fragments.AboutTecherFragment;
import com.bralabex.gksq.fragments.CourseListFragment;
import com.bralabex.gksq.fragments.HomeFragment;
import com.bralabex.gksq.fragments.StudentCommentFragment;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.orders.OrdersService;
import com.bralabex.gksq.payTools.PayUtils;
import com.bralabex.gksq.popupwindow.DownNoteListPopuWindow;
import com.bralabex.gksq.popupwindow.DownVideoPopuWindow;
import com.bralabex.gksq.popupwindow.PayShopPopuWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.MsgInfoTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;
import com.bralabex.gksq.view.viewpageTopView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe:免费课程的信息，包含评论和作者信息，讲义等
 */
@SuppressLint("CutPasteId")
public class FreeViodeInfoActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, viewpageTopView.freeVideoCall,UniversalVideoView.VideoViewCallback,VideoCall,webCall,VDVideoExtListeners.OnVDVideoPlaylistListener{
	private static final String TAG = "MainActivity";
	private AboutTecherFragment aboutTecherFragment;
	private ViewPager mViewPager;
	private List<Fragment> mFragments;
    private HomeFragment homeFragment;
	private CourseListFragment courseListFragment;
	private viewpageTopView mTopView;
	private AVLoadingIndicatorView cwgs_av;
	private ErrorMessageInfo cwgs_em;
	private LinearLayout mListView;
	private LinearLayout dwon_video;
	private DisplayImageOptions options;
	/**
	 * Course id taken from the launching intent's "videoId" extra; sent as the request id and
	 * handed to the shop popup in showAddress.
	 */
	private String videoId;
	/**
	 * Null until the course request succeeds; the click handlers and handler messages all read it,
	 * so they rely on the load having finished.
	 */
	private Videoinfo videoinfo;
	private ImageView freevideo_ispay_img;
	private TextView freevideo_ispay_tv;
	private StudentCommentFragment studentCommentFragment;//评论
	private LinearLayout free_downnote;
	private TextView course_title;
    private VDVideoView mVDVideoView = null;
    private VDVideoFullScreenButton button;
    /**
     * One play list for the whole activity; each playVideo call appends an entry instead of
     * replacing, and playback always targets the newest entry.
     */
    private VDVideoListInfo infoList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView's findViewById calls, and initView must run
		// before initData because the response callback writes arguments into fragments that
		// initView creates.
		setContentView(R.layout.pay_external);
		videoId = getIntent().getStringExtra("videoId");
		initImageLoad();
		initView();
		initData();
	}

	/**
	 * 初始化onlineplay 播放器
	 */
    private void initVideo () {
        // Any failure reading the first video's url, such as a null or empty list, leaves
        // VIDEO_URL as an empty string instead of aborting setup.
        try{
            VIDEO_URL =videoinfo.getVido().get(0).getUrl();
        }catch (Exception e){
            VIDEO_URL="";
        }
        // Reached only through handler message 9, which initData sends after a successful load, so
        // videoinfo is already set here.
        mVideoLayout = findViewById(R.id.video_layout);

        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // The height is measured later in a posted runnable and used by onScaleChange when leaving
        // fullscreen.
        setVideoAreaSize();
        // Registering this activity routes fullscreen toggles to onScaleChange; the pause, start
        // and buffering callbacks below are empty.
        mVideoView.setVideoViewCallback(this);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }


    /**
	 * initimageloader
	 */
	private void initImageLoad() {
		// Uses main_top_bg as placeholder while loading, for an empty uri and on failure; caches
		// in memory and on disk, decodes as RGB_565 (2 bytes per pixel instead of 4) and waits 100
		// ms before loading.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_top_bg)
				.showImageForEmptyUri(R.drawable.main_top_bg)
				.showImageOnFail(R.drawable.main_top_bg).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.delayBeforeLoading(100).build();
	}

	/**
	 * initData
	 */
	private void initData() {
		// Request body holds the course id and the current user's id, wrapped with a header naming
		// service "CourseService" and method "findOneCourse", then serialized to JSON under the
		// form key "jsonData".
		Data da = new Data();
		da.setId(videoId);
		da.setUserId(mApp.getUserInfo(this).getId());
		MeshInfo mm = new MeshInfo(mApp.getHeader(this, "ems",
				"CourseService", "findOneCourse"), new Body(da));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(mm));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
										  String content) {
						super.onFailure(statusCode, error, content);
						// A transport failure shows the network error view, whose retry button
						// calls initData again.
						HindLayout1(2, true);
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The code is read from body.result.bussinessCode: "200" loads the course,
						// ERRORJSON shows the network error view, UserDown sends the user to
						// login, and any other value shows the no-data view.
						String bussinessCode = GsonTools
								.getJsonData(
										GsonTools.getJsonData(
												GsonTools.getJsonData(content,
														"body"), "result"),
										"bussinessCode");
						if (bussinessCode.equals("200")) {
							String data = GsonTools.getJsonData(
									GsonTools.getJsonData(content, "body"),
									"data");
							// The parsed course feeds all four tabs below, each through its own
							// Bundle.
							videoinfo = GsonTools.getBean(data, Videoinfo.class);
							HindLayout1(1, true);
							//关于介绍
							Bundle bunds = new Bundle();
							bunds.putString("homeJj", videoinfo.getContent());
							homeFragment.setArguments(bunds);
							//课程目录
							Bundle bundles = new Bundle();
							bundles.putSerializable("courselist",(Serializable) videoinfo.getCourseHours());
							// isPay "0" means not bought; any other value, for example "1", counts
							// as bought, so isPlay becomes true and the button reads "播放".
							if(videoinfo.getIsPay().equals("0")){
								bundles.putBoolean("isPlay", false);
							}else{
								bundles.putBoolean("isPlay", true);
							}
							bundles.putString("CoursePrice",videoinfo.getPrice());
							courseListFragment.setArguments(bundles);
							//关于老师
							Bundle techerArgs = new Bundle();
							techerArgs.putSerializable("techer",(Serializable) videoinfo.getTeacherList());
							aboutTecherFragment.setArguments(techerArgs);
							//学生评价
							Bundle studentArgs=new Bundle();
							studentArgs.putSerializable("studentComment", (Serializable) videoinfo.getCommentList());
							studentArgs.putString("bussId", videoinfo.getId());
							if(videoinfo.getIsPay().equals("0")){
								studentArgs.putBoolean("isbuy", false);
							}else{
								studentArgs.putBoolean("isbuy", true);
							}
							studentCommentFragment.setArguments(studentArgs);
							course_title.setText(videoinfo.getName());
							if(videoinfo.getIsPay().equals("0")){
								freevideo_ispay_img.setImageResource(R.drawable.freevideo_pay_bg);
								freevideo_ispay_tv.setText("购买");
							}else{
								freevideo_ispay_img.setImageResource(R.drawable.freevideo_info_bf_bg);
								freevideo_ispay_tv.setText("播放");
							}
							// Player setup is deferred to message 9 so initVideo can read the
							// freshly loaded videoinfo.
							handler.sendEmptyMessage(9);
						}else if(bussinessCode.equals(AppConfigs.ERRORJSON)){
							HindLayout1(2, true);
						}else if(bussinessCode.equals(AppConfigs.UserDown)){
							//重新登录
							UserDownUtils.LoadLogin(FreeViodeInfoActivity.this);
						} else {
							HindLayout1(3, true);
						}
					}
				});
	}

	/**
	 * initview
	 */
	private TitleBar bar;
	private LinearLayout public_top1,main_bt;
	private LinearLayout info_top1;
	private void initView() {
		// mListView is the content container that HindLayout1 swaps against the loading spinner
		// cwgs_av and the error view cwgs_em.
		mListView = (LinearLayout) findViewById(R.id.free_main);
		cwgs_av = (AVLoadingIndicatorView) findViewById(R.id.free_LpLoading);
		cwgs_em = (ErrorMessageInfo) findViewById(R.id.free_errorMessageInfo1);
		studentCommentFragment = new StudentCommentFragment();
		aboutTecherFragment = new AboutTecherFragment();
		homeFragment = new HomeFragment();
		courseListFragment = new CourseListFragment();
		// Page order is 0 intro, 1 course list, 2 teacher, 3 comments; initData fills arguments by
		// these fragment fields, and getCurrentPage moves to these indexes.
		mFragments = new ArrayList<>();
		mFragments.add(homeFragment);
		mFragments.add(courseListFragment);
		mFragments.add(aboutTecherFragment);
		mFragments.add(studentCommentFragment);
		mViewPager = (ViewPager) findViewById(R.id.freevideo_page);
		mViewPager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), mFragments));
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(this);
		mTopView = (viewpageTopView) findViewById(R.id.viewpageTopView1);
		// The limit equals the fragment count (4), so the pager keeps every page's view alive
		// beside the current one instead of rebuilding them on swipes.
		mViewPager.setOffscreenPageLimit(mFragments.size());
		//播放，购买和下载
		dwon_video = (LinearLayout) findViewById(R.id.dwon_video);
		// The three click targets are dwon_video (video download list), free_downnote (notes) and
		// public_top1 (play or buy), all handled in onClick.
		dwon_video.setOnClickListener(this);
		freevideo_ispay_img = (ImageView) findViewById(R.id.freevideo_ispay_img);
		freevideo_ispay_tv = (TextView) findViewById(R.id.freevideo_ispay_tv);
		course_title = (TextView) findViewById(R.id.course_title);
		free_downnote=(LinearLayout)findViewById(R.id.free_downnote);
		free_downnote.setOnClickListener(this);
		public_top1=(LinearLayout)findViewById(R.id.public_top1);
		public_top1.setOnClickListener(this);
		main_bt=(LinearLayout)findViewById(R.id.main_bt);

		bar = (TitleBar) findViewById(R.id.free_info_tb);
		bar.ShowLeft("课程详情", R.drawable.public_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FreeViodeInfoActivity.this.finish();
			}
		});
		info_top1=(LinearLayout)findViewById(R.id.info_top1);
        mVDVideoView = (VDVideoView) findViewById(R.id.vv1);
        mVDVideoView.setVDVideoViewContainer((ViewGroup) mVDVideoView.getParent());
        infoList=new VDVideoListInfo();
        // Taps on the playlist come back to onPlaylistClick.
        mVDVideoView.setPlaylistListener(this);

        VDVideoPlayListView listView = (VDVideoPlayListView) findViewById(R.id.play_list_view);
        // The list view may be absent from the layout, hence the null check; it shows the same
        // infoList that playVideo appends to.
        if (listView != null) {
            //设置播放列表
            listView.onVideoList(infoList);
        }
        button= (VDVideoFullScreenButton) findViewById(R.id.fullscreen1);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// The top tab view receives the page index plus one, so page 2 selects tab 3.
		mTopView.swithView(arg0 + 1);
		// No case has its own action; only the tab highlight above changes.
		switch (arg0) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		default:
			break;
		}
	}

	/**
	 * flags picks the state: 1 shows content, 2 the network error, 3 the no-data message. isRel
	 * picks a full error view with retry over keeping content plus a toast; the callers in this
	 * class pass true.
	 */
	private void HindLayout1(int flags, boolean isRel) {
		switch (flags) {
		case 1:
			cwgs_av.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			cwgs_em.setVisibility(View.GONE);
			break;
		case 2:
			cwgs_av.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				cwgs_em.setVisibility(View.VISIBLE);
				cwgs_em.CurrentNoNetAndNo("");
				cwgs_em.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Retry shows the spinner, hides content and error, and reruns
								// initData, whose result replaces videoinfo.
								cwgs_av.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								cwgs_em.setVisibility(View.GONE);
								initData();
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toast.makeText(FreeViodeInfoActivity.this, "加载失败！请稍后尝试！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			cwgs_av.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				cwgs_em.setVisibility(View.VISIBLE);
				cwgs_em.CurrentNoDataAndYes("没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								cwgs_av.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								cwgs_em.setVisibility(View.GONE);
								initData();
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
				Toast.makeText(FreeViodeInfoActivity.this, "加载失败！请稍后尝试！",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View arg0) {
		// Every branch reads videoinfo; an isPay of "0" blocks downloads and notes with a toast.
		switch (arg0.getId()) {
		case R.id.dwon_video:
			//判断是否支付
			if(videoinfo.getIsPay().equals("0")){
				ToastS("您未购买，请购买！");
			}else{
				//查看视频下载列表
				DownVideoPopuWindow downPopu=new DownVideoPopuWindow(FreeViodeInfoActivity.this, videoinfo.getVido());
				downPopu.showAtLocation((View) findViewById(R.id.viewpageTopView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.public_top1:
			// need 1 sends an unpaid user to the shop popup in showAddress; otherwise
			// ShowPayInfo(1) runs, and its success sends message 1 to play.
			if(videoinfo.getNeed()==1){
				if(videoinfo.getIsPay().equals("0")){
					//未支付
					showAddress();
				}else{
					try{
						// Plays the first course hour's vidoSrc titled with the first video's
						// name; an empty or null list throws and ends in the "link invalid" toast.
						String vidoesrc=videoinfo.getCourseHours().get(0).getVidoSrc();
						playVideo(vidoesrc,videoinfo.getVido().get(0).getName());
					}catch (Exception ex){
						ToastS("视频链接失效！");
					}
				}
			}else{
				if(videoinfo.getIsPay().equals("0")){
					//未支付
					ShowPayInfo(1);
				}else{
					try{
						String vidoesrc=videoinfo.getCourseHours().get(0).getVidoSrc();
						playVideo(vidoesrc,videoinfo.getVido().get(0).getName());
					}catch (Exception ex){
						ToastS("视频链接失效！");
					}
				}
			}
			break;
		case R.id.free_downnote:
			//下载笔记
			if(videoinfo.getIsPay().equals("0")){
				ToastS("您未购买，请购买！");
			}else{
				//查看笔记
				DownNoteListPopuWindow downPopu=new DownNoteListPopuWindow(FreeViodeInfoActivity.this, videoinfo.getNotes());
				downPopu.showAtLocation((View) findViewById(R.id.viewpageTopView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the same fragment objects created in initView, so arguments set in initData reach
	 * the shown pages.
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> mFragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.mFragments = list;
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragments.get(arg0);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}
	}//切换课程

	@Override
	public void getCurrentPage(int num) {
		// Called by the top tab view to move the pager when a tab is tapped.
		mViewPager.setCurrentItem(num);
	}

	/**
	 * @param flas 判断是播放还是下载:2为下载
	 * 
	 */
	private void ShowPayInfo(final int flas) {
		// Creates an order of type "20" at the course price; the answer arrives in the
		// OrdersInters callback set next.
		OrdersService mOrdersService=new OrdersService(this);
		mOrdersService.AddOrder(videoinfo.getId(), videoinfo.getName(), "20",videoinfo.getPrice(),new Data(),"");
		mOrdersService.setOrder(new OrdersInters() {
			@Override
			public void AddOrders(boolean isOrder, final OrderInfo oinfo) {
				// With an order created a confirm dialog appears; otherwise the course is treated
				// as owned at once and the flas action runs.
				if(isOrder){
					new AlertDialog(FreeViodeInfoActivity.this).builder().setTitle("购买信息").setMsg("您确定花费"+videoinfo.getPrice()+"元,购买该课程？")
					.setPositiveButton("支付", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the exact strings "0" and "0.00" skip the payment tool; "0.0"
							// or "0.000" would still go to PayUtils.
							if(videoinfo.getPrice().equals("0")||videoinfo.getPrice().equals("0.00")){
								videoinfo.setIsPay("1");
								courseListFragment.setIspay(true);
								studentCommentFragment.setIspay(true);
								freevideo_ispay_img.setImageResource(R.drawable.freevideo_info_bf_bg);
								freevideo_ispay_tv.setText("播放");
								// flas becomes the handler message: 1 plays, 2 opens the download
								// list, 3 opens the notes list; this class only passes 1.
								handler.sendEmptyMessage(flas);
							}else {
								PayUtils mPayUtils=new PayUtils(FreeViodeInfoActivity.this);
								mPayUtils.setIsPay(new PayCall() {
									@Override
									public void IsPay(boolean isPay, OrderInfo orderinfo, String msg) {
										if(isPay){
											//已支付
											videoinfo.setIsPay("1");
											courseListFragment.setIspay(true);
											studentCommentFragment.setIspay(true);
											freevideo_ispay_img.setImageResource(R.drawable.freevideo_info_bf_bg);
											freevideo_ispay_tv.setText("播放");
											handler.sendEmptyMessage(flas);
										}else{
											MsgInfoTools.getInfo(FreeViodeInfoActivity.this, msg);
										}
									}
								});
								mPayUtils.pay(oinfo);
							}
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Cancelling finishes the whole activity, not just the dialog.
							FreeViodeInfoActivity.this.finish();
						}
					}).show();
				}else{
					videoinfo.setIsPay("1");
					courseListFragment.setIspay(true);
					studentCommentFragment.setIspay(true);
					freevideo_ispay_img.setImageResource(R.drawable.freevideo_info_bf_bg);
					freevideo_ispay_tv.setText("播放");
					handler.sendEmptyMessage(flas);
				}
			}
		});
	}

	/**
	 * Hides the title, title bar, info header and bottom bar in fullscreen so the video fills the
	 * screen, and restores them when leaving it.
	 */
	private void HideOrShow(boolean bs){
	     if(bs){
	    	 course_title.setVisibility(View.VISIBLE);
	    	 bar.setVisibility(View.VISIBLE);
	    	 info_top1.setVisibility(View.VISIBLE);
	    	 main_bt.setVisibility(View.VISIBLE);
	     }else{
	    	 course_title.setVisibility(View.GONE);
	    	 bar.setVisibility(View.GONE);
	    	 info_top1.setVisibility(View.GONE);
	    	 main_bt.setVisibility(View.GONE);
	     }
	}

	/**
	 * Created on the main thread while the activity is built, so every message runs on the UI
	 * thread: 9 sets up the player, 1 plays the first video, 2 opens the download list, 3 opens
	 * the notes list.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
                case 9:
                    initVideo();
                    break;
                case 1:
				try{
					//在线播放
					String videoUrl = videoinfo.getVido().get(0).getUrl();
					playVideo(videoUrl, videoinfo.getVido().get(0).getVideo());
				}catch (Exception ex){
					// The inner catch swallows any error from showing the toast itself.
					try{
						ToastS("视频链接失效！");
					}catch (Exception ex1){

					}
				}

				break;
			case 2:
				//下载
				DownVideoPopuWindow downPopu=new DownVideoPopuWindow(FreeViodeInfoActivity.this, videoinfo.getVido());
				downPopu.showAtLocation((View) findViewById(R.id.viewpageTopView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case 3:
				//下载笔记
				DownNoteListPopuWindow downPopu1=new DownNoteListPopuWindow(FreeViodeInfoActivity.this, videoinfo.getNotes());
				downPopu1.showAtLocation((View) findViewById(R.id.viewpageTopView1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			default:
				break;
			}
		}
		
	}; //handler:2为下载布局，1为解析视频操作

    //////////////////////////////////video
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";

    private String VIDEO_URL ;

    View mVideoLayout;

    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;

    /**
     * Video height for normal mode, width times 405/720: a 1080 px wide layout gives 1080 * 405 /
     * 720 = 607.5, cast to 607. It stays 0 until the posted runnable runs.
     */
    private int cachedHeight;
	private boolean isFullscreen;
	/**
	 * Playback position in milliseconds, captured in onPause and kept across recreation through
	 * the instance state.
	 */
	private int mSeekPosition;



    @Override
    protected void onPause() {
        super.onPause();
        // mVideoView is null until message 9 has run initVideo, hence the check; the VD view
        // always exists from initView.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();

            mVideoView.pause();
        }
        mVDVideoView.onPause();
    }


    private void setVideoAreaSize() {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                cachedHeight = (int) (width * 405f / 720f);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last captured position under SEEK_POSITION_KEY so it survives activity
        // recreation.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
    }

	@Override
	public void onScaleChange(boolean isFullscreen) {
		// Kept for onBackPressed, which leaves fullscreen instead of closing while it is true.
		this.isFullscreen = isFullscreen;
		if (isFullscreen) {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			mVideoLayout.setLayoutParams(layoutParams);
			HideOrShow(false);
		} else {
			ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Returns to the cached height; if the layout had not been measured yet this is 0.
			layoutParams.height = this.cachedHeight;
			mVideoLayout.setLayoutParams(layoutParams);
			HideOrShow(true);
		}
	}

	@Override
	public void onPause(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingStart(MediaPlayer mediaPlayer) {
	}

	@Override
	public void onBufferingEnd(MediaPlayer mediaPlayer) {
	}

    @Override
    public void onBackPressed() {
        // Back while fullscreen only exits fullscreen on the UniversalVideoView; a second press
        // closes the screen.
        if (this.isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
    //////////////video end

	/**
	 * 播放视频
	 */
	private void playVideo(String videoUrl,String title){
        // On Wi-Fi playback starts directly; otherwise it needs the app setting read by
        // mApp.getVideoState, else the user is told to enable it.
        if(PhoneUtils.isWifiActive(this)){
            // A null or empty url shows the "link invalid" toast instead of opening the player.
            if(videoUrl!=null&&!videoUrl.equals("")){
                VDVideoInfo info=new VDVideoInfo();
                info.mTitle = title;
                info.mVideoId = videoinfo.getId();
                info.mPlayUrl =videoUrl;
                infoList.getVideoInfoKey(info);
                infoList.addVideoInfo(info);
                mVDVideoView.open(this,infoList);
                // Plays the newest entry: after three calls the list holds three items and index 2
                // plays.
                mVDVideoView.play(infoList.getRealVideoList().size() - 1);
                // Marks the fullscreen button as paid once something plays.
                button.setIsPay(true);
            }else{
                ToastS("视频链接失效，请重试！");
            }
        }else{
            if(mApp.getVideoState(this)){
                if(videoUrl!=null&&!videoUrl.equals("")){
                    VDVideoInfo info=new VDVideoInfo();
                    info.mTitle = title;
                    info.mVideoId = videoinfo.getId();
                    info.mPlayUrl =videoUrl;
                    infoList.addVideoInfo(info);
                    mVDVideoView.open(this,infoList);
                    mVDVideoView.play(infoList.getRealVideoList().size() - 1);
                    button.setIsPay(true);
                }else{
                    ToastS("视频链接失效，请重试！");
                }
            }else{
                ToastS("请在设置中开启，允许非wifi中使用音频！");
            }
        }
	}

	@Override
	public void isPlay(boolean b, String address,String title) {
		if(b){
			//播放
			playVideo(address,title);
		}
	}

    /**
     * Builds the shop item from the course and opens the popup at 60% of screen height, for
     * example 1920 * 6 / 10 = 1152 px, centered on free_main.
     */
    public void showAddress() {
        BookListInfo mBookListInfo=new BookListInfo();
        mBookListInfo.setName(videoinfo.getName());
        mBookListInfo.setPrice(videoinfo.getPrice());
        // The popup's pay flag comes from the course's status field, not isPay; noteCall sets both
        // to "1".
        mBookListInfo.setIsPay(videoinfo.getStatus());
        mBookListInfo.setBussType("10");
        mBookListInfo.setType("10");
        PayShopPopuWindow shopPopu = new PayShopPopuWindow(this, PhoneUtils.getPhoneHeight(this)*6/10, 0, "20","20", videoId, true,mBookListInfo);
        shopPopu.showAtLocation((View) findViewById(R.id.free_main), Gravity.CENTER, 0, 0);

    }

	@Override
	public void noteCall(boolean b) {
		if(b){
			videoinfo.setStatus("1");
			videoinfo.setIsPay("1");
			courseListFragment.setIspay(true);
			studentCommentFragment.setIspay(true);
			freevideo_ispay_img.setImageResource(R.drawable.freevideo_info_bf_bg);
			freevideo_ispay_tv.setText("播放");
			courseListFragment.setIspay(true);
			studentCommentFragment.setIspay(true);
		}
	}

	@Override
	public void onPlaylistClick(VDVideoInfo vdVideoInfo, int position) {
		//播放列表
        mVDVideoView.play(position);
	}

  @Override
    public void onResume() {
        super.onResume();
      try {
          // On resume replays the current list entry from its stored position; before any
          // playVideo the list is empty and the thrown exception is ignored.
          int index = mVDVideoView.getListInfo().mIndex;
          long position = mVDVideoView.getListInfo().getCurrInfo().mVideoPosition;
          mVDVideoView.play(index, position);
      }catch (Exception ex){

      }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The VD view gets each key first; keys it does not consume fall through to the default
        // activity handling.
        if (!mVDVideoView.onVDKeyDown(keyCode, event))
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity's own teardown.
        mVDVideoView.release(false);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVDVideoView.onStop();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the VD view to fullscreen and portrait switches it back; other
        // orientation values change nothing.
        if (newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {   /*当前为横屏*/
            mVDVideoView.setIsFullScreen(true);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {              /*当前为竖屏*/
            mVDVideoView.setIsFullScreen(false);
        }
    }
}
