/*
 * Runs one answering session over a list of questions and shows each question as its own page in
 * an indicator-driven ViewPager. For type "40" (race) the questions come from the intent. For
 * every other type they are posted for as JSON and sorted by their sort field. Fragment callbacks
 * write answers and pen strokes onto the shared mKonwsInfos list, which is also handed to every
 * page fragment. Submission runs on a background thread: races go through MqttRequest, whose
 * result returns through isSend, and other types go over HTTP; both end in handler messages that
 * close the progress dialog and finish. A count-up Chronometer times the session, a watcher thread
 * ends type "30" sessions at timeLong, and an Anticlockwise countdown auto-submits races.
 */
package com.bralabex.gksq.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.ActionItem;
import com.bralabex.gksq.bean.AnswerInfo;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.Options;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.callback.MqttCall;
import com.bralabex.gksq.callback.PanelCall;
import com.bralabex.gksq.callback.SaveCall;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.callback.SharpeCall;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.fragments.AnswerFragment;
import com.bralabex.gksq.fragments.SlidAnswerFragment;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.Header;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.https.MqttRequest;
import com.bralabex.gksq.popupwindow.PenPopupWindows;
import com.bralabex.gksq.popupwindow.PopWinShare;
import com.bralabex.gksq.popupwindow.TopicEditPopupWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.tools.StrHelp;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.AlertDialog;
import com.bralabex.gksq.view.Anticlockwise;
import com.bralabex.gksq.view.Anticlockwise.OnTimeCompleteListener;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.Panel.DrawPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicMainActivity extends BaseActivity implements TopicCall,OnClickListener,PanelCall,SaveCall,MqttCall,SharpeCall,ShareDataCall
{

	private LinearLayout topic_back;
	private ViewPager mPager;
	private IndicatorViewPager indicatorViewPager;
	private LayoutInflater inflate;
	/**
	 * Single list shared with every page fragment and all callbacks; answers, favourite flags and
	 * drawing paths are stored on its items, and the current ViewPager index selects which item a
	 * callback edits.
	 */
	private List<KonwsInfo> mKonwsInfos;
	private String TopicName;
	private String KnowsId;
	private String raceId;
	/**
	 * Type code that picks both the data source and the submit route: "40" reads questions from
	 * the intent and submits over MQTT, "10", "20", "30", "50" and "60" fetch and submit over
	 * HTTP. It must be non-null, since equals is called on it directly.
	 */
	private String Type;
	private String TypeName;
	private Chronometer mChronometer;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	/**
	 * Page count returned by MyAdapter.getCount; it stays 0 until questions load, and onClick uses
	 * that to ignore toolbar taps before then.
	 */
	private int size=0;
	/**
	 * Number of questions with a non-empty answer, recounted after each answer; submit paths
	 * compare it with the list size to decide whether to warn about unanswered questions.
	 */
	private int HaveAnswerCount=0;
	private int currentHaveDo=0;
	private AnswerInfo answerInfo;
	private TopicEditPopupWindow editPopupWindow;
	private MqttRequest mqttRequest;
	private PopWinShare mPopWinShare;
	private Anticlockwise mTimer;//定时器
	/**
	 * Session limit in seconds, read by the getTime watcher; 7200 is used when the extra is
	 * missing or 0.
	 */
	private int timeLong;
	private AVLoadingIndicatorView topic1_LpLoading;
	private ErrorMessageInfo errorMessageInfo;
	private ScrollIndicatorView indicator;
	private CustPrpgressLoad mCustPrpgressLoad;
	/**
	 * Set before any race submission starts, so the countdown's completion handler cannot submit a
	 * second time after a manual submit.
	 */
	private boolean mRaceSubmitted=false;
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_main);
		TopicName=getIntent().getStringExtra("topicName");
		KnowsId=getIntent().getStringExtra("knowsId");
		Type=getIntent().getStringExtra("type");
		// An explicit 0 is treated the same as a missing extra, so a session never gets a
		// zero-length limit.
		timeLong=getIntent().getIntExtra("timeLong", 7200);
	    if (timeLong==0) {
	    	timeLong=7200;
		}
		try
		{
	     // Any exception here only leaves TypeName null; it is used solely as the paper name in
	     // the type "30" request.
	     TypeName=getIntent().getStringExtra("typeName");
		}catch (Exception e) {
			
		}
		// Runs after Type is read because initView hides the share icon for races, and before the
		// branch below because that branch uses the views it binds.
		initView();
		if(Type.equals("40"))
		{
			// Race questions arrive ready in the intent, so no request is made and, unlike
			// initData, no sorting is done.
			answerInfo=(AnswerInfo) getIntent().getSerializableExtra("answerInfo");
			mKonwsInfos=answerInfo.getQuestionList();
			raceId=getIntent().getStringExtra("raceId");
			if(mKonwsInfos!=null&&mKonwsInfos.size()!=0)
			{
				// Resetting the base to now makes the display count up from zero.
				mChronometer.setBase(SystemClock.elapsedRealtime());
				mChronometer.start();
				size=mKonwsInfos.size();
				// size is set first because the adapter's getCount returns it when the adapter is
				// attached.
				indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
				indicatorViewPager.setPageOffscreenLimit(5);
				HindLayout(1,true);
			}else
			{
				HindLayout(3,true);
			}
			// Only races show the countdown; it is started with 10 and, on completion, submits
			// over MQTT unless a submission already began.
			mTimer.setVisibility(View.VISIBLE);
			mTimer.initTime(10);
			mTimer.reStart();
			mTimer.setOnTimeCompleteListener(new OnTimeCompleteListener(){
				@Override
				public void onTimeComplete(){
				   if (!mRaceSubmitted) {
					mRaceSubmitted=true;
					// The completion callback both shows a toast and opens a progress dialog, so
					// it is expected to arrive on the UI thread.
					ToastS("考试时间到，收卷~~~~");
					ShowProgressDialog("提交中");
					new Thread(postOptinMqtt).start();
				   }
				}

			});
		}else
		{
			// Without a network the error layout with a retry button appears; its retry calls
			// initData.
			if(PhoneUtils.checkNetwork(this,false))
			{
				initData();
			}else
			{
				HindLayout(2,true);
			}
		}
	}

	/**
	 * Builds a MeshInfo header and body for the current Type, sends it as the "jsonData" form
	 * field, and on success reads body.result.bussinessCode to choose the layout. A Type outside
	 * the handled codes leaves mesh null and it is still serialized and sent.
	 */
	private void initData()
	{
		RequestParams params=new RequestParams();
		MeshInfo mesh=null;
		if(Type.equals("30"))
		{
			// Paper mode asks PaperService for the questions of paper KnowsId, with TypeName as
			// its name.
			Data data=new Data();
			data.setId(KnowsId);
			data.setUserId(mApp.getUserInfo(this).getId());
			data.setName(TypeName);
			mesh=new MeshInfo(mApp.getHeader(this,"ems", "PaperService", "getQuestionsByPaper"),new Body(data));
		}else if(Type.equals("10"))
		{
			// Type "10" sends no knowledge id; types "20", "50" and "60" send KnowsId, and all of
			// them use getIntelligentQuestions.
			mesh=new MeshInfo(mApp.getHeader(this,"ems", "QuestionService","getIntelligentQuestions"),new Body(new Data(mApp.getUserInfo(this).getId(),"","",Type)));
		}else if(Type.equals("20"))
		{
			mesh=new MeshInfo(mApp.getHeader(this,"ems", "QuestionService","getIntelligentQuestions"),new Body(new Data(mApp.getUserInfo(this).getId(),KnowsId,"",Type)));
		}else if(Type.equals("50")||Type.equals("60"))
		{
			mesh=new MeshInfo(mApp.getHeader(this,"ems", "QuestionService","getIntelligentQuestions"),new Body(new Data(mApp.getUserInfo(this).getId(),KnowsId,"",Type)));
		}
		params.put("jsonData",GsonTools.GsonToString(mesh));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content)
			{
				super.onFailure(statusCode, error, content);
				HindLayout(2,true);
			}
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content)
			{
				super.onSuccess(statusCode, content);
				topic1_LpLoading.setVisibility(View.GONE);
				// Walks body → result → bussinessCode. "200" shows the pager, ERRORJSON shows the
				// network error, UserDown sends the user to login, and any other code shows the
				// "nothing found" layout.
				String bossCode=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
				if(bossCode.equals("200"))
				{
					 // The chronometer is made visible here; the getTime watcher stops as soon as
					 // it is not visible.
					 mChronometer.setVisibility(View.VISIBLE);
					 mChronometer.setBase(SystemClock.elapsedRealtime());
				     mChronometer.start();
					String data=GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
					answerInfo=GsonTools.getBean(data,AnswerInfo.class);
					mKonwsInfos=answerInfo.getQuestionList();
					// Sorts ascending by the numeric value of sort, so "2","10","1" becomes 1,2,10
					// where a string comparison would give 1,10,2. A non-numeric sort throws
					// NumberFormatException.
					Collections.sort(mKonwsInfos, new Comparator<KonwsInfo>()
					{  
						@Override
						public int compare(KonwsInfo o1, KonwsInfo o2)
						{
							int index1=Integer.parseInt(o1.getSort());
							int index2=Integer.parseInt(o2.getSort());
							return index1>index2?1:(index1<index2?-1:0);
						}
					});  
					// Set before the adapter is attached because getCount reads it.
					size=mKonwsInfos.size();
					HindLayout(1,true);
					indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
					indicatorViewPager.setPageOffscreenLimit(5);
					// Only paper mode gets the time-limit watcher.
					if(Type.equals("30"))
					{
						new Thread(getTime).start();
					}
				}else if(bossCode.equals(AppConfigs.ERRORJSON))
				{
					HindLayout(2,true);
				}else if(bossCode.equals(AppConfigs.UserDown))
				{
					UserDownUtils.LoadLogin(TopicMainActivity.this);
				}else
				{
					HindLayout(3,true);
				}
			}
		});
	}

	private void initView()
	{
		// Progress shown while share settings are fetched in isSharpe and dismissed in
		// getShareInfo.
		mCustPrpgressLoad=new CustPrpgressLoad(this,"分享中");
		topic1_LpLoading=(AVLoadingIndicatorView) findViewById(R.id.topic1_LpLoading);
		errorMessageInfo=(ErrorMessageInfo) findViewById(R.id.topic_errorMessageInfo1);
		topic_back=(LinearLayout) findViewById(R.id.topic_back);
		topic_back.setOnClickListener(this);
		mPager=(ViewPager)findViewById(R.id.moretab_viewPager);
	    indicator=(ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.RED, 5));
		mPager.setOffscreenPageLimit(2);
		indicatorViewPager=new  IndicatorViewPager(indicator,mPager);
		inflate=LayoutInflater.from(getApplicationContext());
		mChronometer=(Chronometer) findViewById(R.id.chronometer);
		mChronometer.setTag(false);
		mChronometer.setOnClickListener(this);
		mTimer=(Anticlockwise) findViewById(R.id.id_timer);
		registerForContextMenu(mChronometer);
		img1=(ImageView) findViewById(R.id.img1);
		img2=(ImageView) findViewById(R.id.img2);
		img3=(ImageView) findViewById(R.id.img3);
		// Races hide the share/favourite/report popup button.
		if(Type.equals("40"))
		{
			img3.setVisibility(View.GONE);
		}
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		// The popup's actions are added once, in initPopData, and reused for every question.
		mPopWinShare=new PopWinShare(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		initPopData();
	}
	@Override
	public void getResult(int postion,String answer)
	{
		// This toast fires whenever the current page is the last one, including for navigation
		// calls.
		if(mKonwsInfos.size()-1<=indicatorViewPager.getCurrentItem())
		{
			ToastS("已经是最后一页了，请提交答题卡！");
		}
		 // current records the last position received and is not read elsewhere in this class.
		 current=postion;
	   if(answer.equals(""))
	   {
 		    indicatorViewPager.setCurrentItem(postion,true);
	   }else
	   {
		   KonwsInfo konwsInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
		   List<Options> options=konwsInfo.getOptions();
		   Options option=options.get(postion-1);
		   // The test and question ids are copied onto the item so later submission payloads can
		   // identify it.
		   konwsInfo.setTestId(answerInfo.getId());
		   konwsInfo.setQuesId(konwsInfo.getId());
		   // Single choice ("0") replaces any previous answer with the picked option id and moves
		   // to the next page.
		   if(konwsInfo.getQuesModel().equals("0"))//单选题
		   {
			   currentHaveDo=currentHaveDo+1;
			   konwsInfo.setAnswer("");
			   konwsInfo.setAnswer(option.getId());
			   indicatorViewPager.setCurrentItem(indicatorViewPager.getCurrentItem()+1,true);
		   }else //多选题
		   {
			   // Multiple choice keeps a comma-separated list of option ids and toggles the tapped
			   // one. For example, answer "a,b,c" with b tapped is rebuilt as "a,c," and the
			   // trailing comma is removed, giving "a,c"; tapping the only id empties the answer;
			   // tapping a new id appends ",id".
			   if(konwsInfo.getAnswer()!=null&&!konwsInfo.getAnswer().equals(""))
			   {
				  if(Arrays.asList(StrHelp.convertStrToArray(konwsInfo.getAnswer())).contains(option.getId()))//取消选中
				  {     //判断是不是最后一个
				   String[] answers=StrHelp.convertStrToArray(konwsInfo.getAnswer());
				    if(answers.length==1)//判断长度是不是就一个
				    {
				    	konwsInfo.setAnswer("");
				    }else//删除
				    {//删除答案的字符串
					    StringBuffer stringBuffer=new StringBuffer();
					    for (int i = 0; i < answers.length; i++)
					    {
						  if(!answers[i].equals(option.getId()))
						  {
							  String str=answers[i]+",";
							  stringBuffer.append(str);
						  }
					    }
					    String   newStr  =  stringBuffer.deleteCharAt(stringBuffer.length()-1).toString();
					    konwsInfo.setAnswer(newStr);
				    }
				  }else //已经有选中
				  {
					  String str=konwsInfo.getAnswer()+","+option.getId();
					  konwsInfo.setAnswer(str);
				  }
			   }else
			   {
				   currentHaveDo=currentHaveDo+1;
				   konwsInfo.setAnswer(option.getId());
			   }
		   }
		   // Recounted from scratch over the whole list, so deselecting a question's last option
		   // lowers the count.
		   HaveAnswerCount=0;//作答的题数，不是点击次数
		   for (KonwsInfo info : mKonwsInfos)
		   {
			   if(info.getAnswer()!=null&&!info.getAnswer().equals(""))
			   {
				   HaveAnswerCount=HaveAnswerCount+1;
			   }
		   }
	   }
	}

	@Override
	public void onClick(View v)
	{
		// Every action except back is ignored while size is 0, that is, before any questions are
		// shown.
		switch (v.getId())
		{
			case R.id.topic_back://退出
				exitApp();
				break;
			// Tapping the running clock pauses it with a rest dialog that only offers to resume.
			case R.id.chronometer://计时器暂停
				if(size!=0)
				{
					puseAnswer(false,"休息一下");
				}
				break;
			case R.id.img1://开始画笔
			   if(size!=0)
			   {
				   	KonwsInfo anserInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
					PenPopupWindows penPopupWindows=new PenPopupWindows(this, anserInfo);
					// The pen popup gets the current question object, and strokes come back
					// through the PanelCall methods below.
					penPopupWindows.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0);
			   }
				break;
			case R.id.img2:
			    if(size!=0)
			    {     
				      // The edit popup receives the whole list; its post_test button is handled by
				      // itemsOnClick.
				      editPopupWindow = new TopicEditPopupWindow(TopicMainActivity.this, itemsOnClick,mKonwsInfos,1,TopicName, null, null);
					  editPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL,0,0);
			    }
				break;
			case R.id.img3://弹出分享
				if(size!=0)
				{
					KonwsInfo id=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
					// Anchored at view a1 and given the current question and its index, which
					// AddInfo and DeleteInfo later receive.
					mPopWinShare.show(findViewById(R.id.a1),id,indicatorViewPager.getCurrentItem());
				}
				break;
		}
	}
	
	//交卷前提示还有未做的题
	private void showPostMsg()
	{
		new AlertDialog(this).builder()
		.setTitle("温馨提示")
		.setMsg("您还有"+(mKonwsInfos.size()-HaveAnswerCount)+"道未做完，确定交卷吗？")
		.setPositiveButton("确定", new OnClickListener(){

					@Override
					public void onClick(View v)
					{
						if(Type.equals("40"))
						{
							 // Flag set before starting the thread so the race countdown cannot
							 // trigger a second submit.
							 mRaceSubmitted=true;
							 ShowProgressDialog("提交中");
							 new Thread(postOptinMqtt).start();
						}else
						{
							ShowProgressDialog("提交中");
							new Thread(postTest).start();
						}
					}
			    }).setNegativeButton("取消", new OnClickListener(){

						@Override
					    public void onClick(View v)
						{
						}
		         }).show();
	}
	
    /**
     * Handles the edit popup's submit button: it submits straight away only when every question
     * has an answer, otherwise it asks for confirmation first.
     */
    private OnClickListener itemsOnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.post_test://提交试卷
					if(HaveAnswerCount>=answerInfo.getQuestionList().size())
					{
						if(Type.equals("40"))//比赛提交
						{
							 mRaceSubmitted=true;
							 ShowProgressDialog("提交中");
							 new Thread(postOptinMqtt).start();
						}else
						{
							ShowProgressDialog("提交中");
							new Thread(postTest).start();
						}
					}else
					{
						showPostMsg();
					}
					break;
			}
		}
	};
	
	  /**
	   * Wrapper so the race submission, which writes to the database and sends over MQTT, runs on
	   * a new thread instead of the UI thread.
	   */
	  Runnable postOptinMqtt =new Runnable()
	  {
		@Override
		public void run()
		{
			postOptinMqtt();
		}
	  };

	  /**
	   * Wrapper used to start postOption on a new thread.
	   */
	  Runnable postTest=new Runnable()
	  {
		 public void run()
		 {
			 postOption();
		 }
	  };
	/**
	 * Copies only answer, question id and sort into fresh KonwsInfo objects so the payload
	 * excludes options and drawings, then picks the service by Type: testResultSummary for "10",
	 * "20", "50" and "60", getPaperResultSummary for "30". Other Type values leave header and data
	 * null.
	 */
	private void postOption()
	{
		Header header=null;
		Data data=null;
		long start=System.currentTimeMillis();
		List<KonwsInfo> userTestinfoLists=new ArrayList<KonwsInfo>();
		for (KonwsInfo konwsInfo : mKonwsInfos)
		{
			KonwsInfo list=new KonwsInfo();
			list.setAnswer(konwsInfo.getAnswer());
			list.setQuesId(konwsInfo.getId());
			list.setSort(konwsInfo.getSort());
			userTestinfoLists.add(list);
		}
		   // Elapsed milliseconds of the copy loop are printed to standard output.
		   long end=System.currentTimeMillis();
		   System.out.println("时间差"+(end-start));
	       if(Type.equals("10"))//类型为智能训练
	       { 
			   header=mApp.getHeader(this, "ems", "QuestionService", "testResultSummary");
			   data=new Data(mApp.getUserInfo(this).getId());
			   data.setTestId(answerInfo.getId());
			   data.setUserTestinfoList(userTestinfoLists);
	       }else if(Type.equals("20")||Type.equals("50")||Type.equals("60"))//类型为知识点训练
	       {
	    	   header=mApp.getHeader(this, "ems", "QuestionService", "testResultSummary");
	    	   data=new Data(mApp.getUserInfo(this).getId(),answerInfo.getKonwsId(),answerInfo.getKnowsName(),userTestinfoLists);
	    	   data.setTestId(answerInfo.getId());
	       }else if(Type.equals("30"))//类型为试卷训练
	       {
	    	   header=mApp.getHeader(this, "ems", "QuestionService", "getPaperResultSummary");
	    	   data=new Data();
	    	   data.setTestId(answerInfo.getId());
	    	   data.setUserId(mApp.getUserInfo(this).getId());
	    	   data.setPaperId(KnowsId);
	    	   data.setKonwsName(answerInfo.getKnowsName());
	    	   data.setUserTestinfoList(userTestinfoLists);
	       }
	       RequestParams params=new RequestParams();
	       Body body=new Body(data);
	       MeshInfo mesh=new MeshInfo(header, body);
	       params.put("jsonData", GsonTools.GsonToString(mesh));
		   // Failure or any non-200, non-UserDown code sends what=3 with a busy message. Success
		   // parses a ReportInfo, tags it with Type, opens ReprotActivity with the session values,
		   // then sends what=2 to close this screen.
		   HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params, new AsyncHttpResponseHandler(){
				@Override
				@Deprecated
				public void onFailure(int statusCode, Throwable error,String content)
				{
					super.onFailure(statusCode, error, content);
					Message message=new Message()	;
					message.what=3;
					message.obj="服务器繁忙，请稍后尝试！";
					handler.sendMessage(message);
				}
				@Override
				@Deprecated
				public void onSuccess(int statusCode, String content)
				{
					super.onSuccess(statusCode, content);
					String bossCode=GsonTools.getJsonData(GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "result"), "bussinessCode");
					if(bossCode.equals("200"))
					{
						String data=GsonTools.getJsonData(GsonTools.getJsonData(content, "body"), "data");
						ReportInfo reportInfo=GsonTools.getBean(data, ReportInfo.class);
						reportInfo.setType(Type);
						Map<String,Serializable> maps=new HashMap<String,Serializable>();
						maps.put("report",reportInfo);
						maps.put("topicName",TopicName);
						maps.put("knowsId",KnowsId);
						maps.put("type",Type);
						ToActivityPushUp(ReprotActivity.class, maps);
						Message message=new Message(); 
						message.what=2;
						handler.sendMessage(message);
					}else if(bossCode.equals(AppConfigs.UserDown))
					{
						UserDownUtils.LoadLogin(TopicMainActivity.this);
					}else
					{
						Message message=new Message();
						message.what=3;
						message.obj="服务器繁忙，请稍后尝试！";
						handler.sendMessage(message);
					}
				}
			});
	}

	/**
	 * Created as a field, so it is bound to the thread that constructs the activity and its cases
	 * can touch views. what=1 carries the MQTT result as a Boolean, what=2 closes after a report
	 * opens, and what=3 toasts the String in obj.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
				    boolean flags=(Boolean) msg.obj;
				    CloseProgressDialog();
  	   		  		// The message depends on the result, and either way this screen finishes once
  	   		  		// the dialog is confirmed.
  	   		  		new AlertDialog(TopicMainActivity.this).builder()
					.setTitle("考试消息")
					.setMsg(flags ? "试卷已经提交成功！" : "试卷未能提交，比赛结束后可在已结束的比赛中重新提交！")
					.setNegativeButton("确定", new OnClickListener(){
						@Override
						public void onClick(View v)
						{
							// Calls Mj on the request before the edit popup is dismissed and the
							// activity finishes.
							mqttRequest.Mj();
							if(editPopupWindow!=null)
							{
								if(editPopupWindow.isShowing())
								editPopupWindow.dismiss();
							}
							finish();
						}
					}).show();
					break;
				case 2:
					// The catch also covers an edit popup that was never created, such as a submit
					// started from the time-up dialog, so finish still runs.
					try
					{
						CloseProgressDialog();
						editPopupWindow.dismiss();
					 finish();
					} catch (Exception e)
					{
						finish();
					}
					break;
				 case 3:
					 CloseProgressDialog();
					  String message=(String) msg.obj;
					 ToastS(message);
					 break;
			}
		}
	};

	/**
	 * Builds stripped copies that carry test, race and user ids. It saves them locally only when
	 * no row with this testId exists, so repeated submits do not add duplicates. It replaces
	 * answerInfo's question list with the copies (mKonwsInfos keeps the originals) and sends the
	 * JSON over MQTT with this activity as callback.
	 */
	private void postOptinMqtt()
	{
		  List<KonwsInfo> userTestinfoLists=new ArrayList<KonwsInfo>();
		  for (KonwsInfo konwsInfo : mKonwsInfos)
		   {
		     KonwsInfo list=new KonwsInfo();
		     list.setAnswer(konwsInfo.getAnswer());
		     list.setQuesId(konwsInfo.getId());
		     list.setSort(konwsInfo.getSort());
		     list.setTestId(answerInfo.getId());
		     list.setRaceId(raceId);
		     list.setUserId(mApp.getUserInfo(this).getId());
		     userTestinfoLists.add(list);
		    }
		   KonwsInfo konwsInfos=(KonwsInfo) DbHelper.getInstance(this).searchBy(KonwsInfo.class, answerInfo.getId(), "testId");
		   if(konwsInfos==null)
		   {
		    	DbHelper.getInstance(this).saveAll(userTestinfoLists);
		   }
		    // After this, answerInfo.getQuestionList() returns the copies, which the itemsOnClick
		    // count check then uses.
		    answerInfo.setQuestionList(userTestinfoLists);
		    Header header=mApp.getHeader(this, "ems", "RaceService", "submitRace");
		    Data data=new Data();
	   	    data.setType("40");
		    data.setTestId(answerInfo.getId());
		    data.setRaceId(raceId);
		    data.setUserId(mApp.getUserInfo(this).getId());
		    data.setPaperId(KnowsId);
		    data.setKonwsName(answerInfo.getKnowsName());
		    data.setUserTestinfoList(userTestinfoLists);
		    Body    	  body=new Body(data);
		    MeshInfo     mesh=new MeshInfo(header, body);
		    String jsonData=GsonTools.GsonToString(mesh);
		    mqttRequest=new MqttRequest(jsonData,mApp.getUserInfo(this).getId(),this);
		    mqttRequest.send();
	}
	
	  @Override
	  protected void onDestroy()
	  {
		  super.onDestroy();
		  // Only a race submission creates mqttRequest, so for other sessions it is still null
		  // here.
		  if(mqttRequest!=null)
		  mqttRequest.Mk();
	  }
	  
	  /**
	   * Supplies one tab view and one fragment per question, with size as the count.
	   */
	  private class MyAdapter extends IndicatorFragmentPagerAdapter 
	  {

			public MyAdapter(FragmentManager fragmentManager)
			{
				super(fragmentManager);
			}
			
			/**
			 * POSITION_NONE makes the ViewPager treat every page as changed, so pages are rebuilt
			 * on a data-set change instead of being reused.
			 */
			@Override
			public int getItemPosition(Object object)
			{
				return PagerAdapter.POSITION_NONE;
			}

			@Override
			public int getCount()
			{
				
		         return size;
			}
			@Override
			public View getViewForTab(int position, View convertView,ViewGroup container)
			{
				if (convertView == null)
				{
					convertView = inflate.inflate(R.layout.activity_brush,container, false);
				}
				return convertView;
			}

			@Override
			public Fragment getFragmentForPage(int position)
			{
				 LazyFragment  fragment=null;
				 // A null or empty question header selects AnswerFragment, otherwise
				 // SlidAnswerFragment; both receive the same arguments: page index, the full list,
				 // its size, knowledge name, topic, knowledge id and type.
				 if(mKonwsInfos.get(position).getQuesHeader()==null||mKonwsInfos.get(position).getQuesHeader().equals("")) 
				 {
					 AnswerFragment     answerFragment=new AnswerFragment();      
				     Bundle bundle = new Bundle();
				     bundle.putInt("intent_int_index", position);
		  			 bundle.putSerializable("questionList",(Serializable)TopicMainActivity.this.mKonwsInfos);
					 bundle.putInt("count",TopicMainActivity.this.mKonwsInfos.size());
					 bundle.putString("timu", answerInfo.getKnowsName());
					 bundle.putString("topicName", TopicName);
					 bundle.putString("knowsId", KnowsId);
					 bundle.putString("type",Type);
					 answerFragment.setArguments(bundle);
					 fragment=answerFragment;
				 }else
				 {
					 SlidAnswerFragment     answerFragment=new SlidAnswerFragment();
					 Bundle bundle = new Bundle();  
				     bundle.putInt("intent_int_index", position);
					 bundle.putSerializable("questionList", (Serializable)TopicMainActivity.this.mKonwsInfos);
					 bundle.putInt("count",TopicMainActivity.this.mKonwsInfos.size());
					 bundle.putString("timu", answerInfo.getKnowsName());
					 bundle.putString("topicName", TopicName);
					 bundle.putString("knowsId", KnowsId);
					 bundle.putString("type",Type);
					 answerFragment.setArguments(bundle);
					 fragment=answerFragment;
				 }
				 return fragment;
			}

	  }

		/**
		 * Stores a finished stroke on the current question, creating its list when there is none
		 * yet.
		 */
		@Override
		public void getResult(DrawPath drawPath)
		{
			KonwsInfo anserInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
			List<DrawPath>  drawPaths=new ArrayList<DrawPath>();
			 if(anserInfo.getmDrawPaths()!=null)
			 {
				 drawPaths=anserInfo.getmDrawPaths();
			 }
			 drawPaths.add(drawPath);
			 anserInfo.setmDrawPaths(drawPaths);
		}

		/**
		 * Unlike getResult, this expects the current question to already hold a path list.
		 */
		@Override
		public void AddResult(DrawPath drawPath)
		{
			KonwsInfo anserInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
			List<DrawPath>  drawPaths=anserInfo.getmDrawPaths();
			drawPaths.add(drawPath);
			anserInfo.setmDrawPaths(drawPaths);
		}

		/**
		 * Removes one stroke from the current question's list and stores the list back.
		 */
		@Override
		public void Delete(DrawPath drawPath)
		{
			KonwsInfo anserInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
			List<DrawPath>  drawPaths=anserInfo.getmDrawPaths();
			drawPaths.remove(drawPath);
			anserInfo.setmDrawPaths(null);
			anserInfo.setmDrawPaths(drawPaths);
		}

		/**
		 * Clearing sets the list to null, so the next stroke must come through getResult, which
		 * recreates it.
		 */
		@Override
		public void DeleteAll()
		{
			KonwsInfo anserInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
			anserInfo.setmDrawPaths(null);
		}

	  /**
	   * Three actions in a fixed order: favourite, share, report an error.
	   */
	  private void initPopData()
		{
		  mPopWinShare.addAction(new ActionItem(this, "收藏本题", R.drawable.cusult_save_bg));
		  mPopWinShare.addAction(new ActionItem(this, "分享本题", R.drawable.item_sharpe));
	      mPopWinShare.addAction(new ActionItem(this, "题目报错", R.drawable.item_error));
		}
	    private int current;
		/**
		 * Marks the item at currentPage as favourite ("1"); the passed konwsInfo is not used.
		 */
		@Override
		public void AddInfo(KonwsInfo konwsInfo,int currentPage)
		{
			mKonwsInfos.get(currentPage).setIsFavorite("1");
		}

		@Override
		public void DeleteInfo(KonwsInfo konwsInfo,int currentPage)
		{
			mKonwsInfos.get(currentPage).setIsFavorite("0");
		}
		
		/**
		 * Switches between spinner, pager and error view. 1 shows the pager; 2 (no network) and 3
		 * (nothing found) show an error with a retry that calls initData, unless isRel is false,
		 * in which case the pager stays visible.
		 */
		private void HindLayout(int flags,boolean isRel)
		{
			switch (flags)
			{
				case 1://监测到网络
					topic1_LpLoading.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					errorMessageInfo.setVisibility(View.GONE);
					break;
				case 2://无网络
					topic1_LpLoading.setVisibility(View.GONE);
					if(isRel)
					{
						mPager.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.VISIBLE);
						errorMessageInfo.CurrentNoNetAndNo("");
						errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new OnClickListener(){
							@Override
							public void onClick(View v)
							{
							    topic1_LpLoading.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData();
							}});
					}else
					{
						mPager.setVisibility(View.VISIBLE);
					}
					break;
				case 3://其他
					if(isRel)
					{
						mPager.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.VISIBLE);
						errorMessageInfo.CurrentNoNetAndNo("");
						errorMessageInfo.CurrentNoNetAndYes("没有找到相关信息！", new OnClickListener(){
							@Override
							public void onClick(View v)
							{
								topic1_LpLoading.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData();
							}});
					}else
					{
						mPager.setVisibility(View.VISIBLE);
					    
					}
					break;
			}
		}

		/**
		 * MqttRequest's completion callback; the result goes through handler as what=1 so the
		 * dialog is built there.
		 */
		@Override
		public void isSend(boolean result)
		{
			Message message=new Message(); 
			message.obj=result;
			message.what=1;
			handler.sendMessage(message);
		}
		
		//检查作答时间是否用完
		 Runnable getTime=new Runnable()
		{
			@Override
			public void run()
			{
				boolean isStop=true;
				while(isStop)
				{
					if(mChronometer.getVisibility()==View.VISIBLE&&!isFinishing())
					{
					   String timeText=mChronometer.getText().toString();
					  long time=convertStringToMilliseconds(timeText);
					  long lest=timeLong*1000-time;
					  if(lest<=0)
					  {
						  isStop=false;
						  handler2.sendEmptyMessage(1);
					  }
					}else
					{
						isStop=false;
					}
				}
			}
		};
		
		/**
		 * Shows the time-up dialog, which also offers to submit.
		 */
		Handler handler2=new Handler()
		{
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case 1:
						puseAnswer(true, "作答时间到！");
						break;
				}
			}
		};
		
	  /**
	   * Only a true flag starts a share: it shows progress and asks SharpeHelp for data, which
	   * returns through getShareInfo.
	   */
	  @Override
	  public void isSharpe(boolean is)
	  {
		  if(is)
		  {
			  mCustPrpgressLoad.show();
			  SharpeHelp sharpeHelp=new SharpeHelp(this);
			  sharpeHelp.getData();
		  }
	  }

		/**
		 * Keeps the last entry whose bussType is "10", or null when none matches, and shares the
		 * current question's id with it.
		 */
		@Override
		public void getShareInfo(List<SharpeInfo> list)
		{
			mCustPrpgressLoad.diss();
			SharpeInfo sharpeInfo=null;
			KonwsInfo konwsInfo=mKonwsInfos.get(indicatorViewPager.getCurrentItem());
			for (SharpeInfo sharpeInfos : list)
			{
				if(sharpeInfos.getBussType().equals("10"))
				{
					sharpeInfo=sharpeInfos;
				}
			}
			StartSharpe(null, sharpeInfo, konwsInfo.getId());
		}
		
		  /**
		   * The first back press (repeat count 0) opens the exit dialog and consumes the key;
		   * held-key repeats fall through to the default handling.
		   */
		  public boolean onKeyDown(int keyCode, KeyEvent event)
		  {
		  	 boolean flags=false;
		  	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		    {        
		  		exitApp();
		  		flags=true;
		      } 	
		     return (flags ? true: super.onKeyDown(keyCode, event));           
		  }

		/**
		 * Here the negative button is the one that finishes the activity, and the positive one
		 * only closes the dialog.
		 */
		private void exitApp()
		{
			new AlertDialog(this).builder()
			.setTitle("温馨提示")
			.setMsg("您确定要退出本次答题？")
			.setNegativeButton("确定", new OnClickListener(){

						@Override
					    public void onClick(View v)
						{
						    finish();
						}
		         }).setPositiveButton("取消", new OnClickListener(){

					@Override
					public void onClick(View v)
					{
					}
	    }).show();
		}
		
		/**
		 * Stops the clock and shows the questions still unanswered. is=true adds a submit button
		 * that always takes the HTTP route, whatever Type is.
		 */
		private void puseAnswer(boolean is,String str)
		{
			mChronometer.stop();
			if(is)
			{
				new AlertDialog(this).builder()
				.setTitle(str)
				.setMsg("共"+mKonwsInfos.size()+"道题，还剩"+(mKonwsInfos.size()-HaveAnswerCount)+"道未做")
				.setNegativeButton("继续做题", new OnClickListener(){

							@Override
						    public void onClick(View v)
							{
						       // Resumes from the displayed value: "05:30" is 330,000 ms, so the
						       // base becomes now − 330,000 and the count continues at 5:30.
						       String stopTime=mChronometer.getText().toString();
						       if(stopTime!=null)
						       {
						    	   long time = convertStringToMilliseconds(stopTime);
							       mChronometer.setBase(SystemClock.elapsedRealtime()-time);
						       }else
						       {
						    	   mChronometer.setBase(SystemClock.elapsedRealtime());
						       }
					         
								mChronometer.start();
							}
			         }).setPositiveButton("提交试卷", new OnClickListener(){

						@Override
					    public void onClick(View v)
						{
							ShowProgressDialog("提交中");
							new Thread(postTest).start();
						}
		         }).show();
			}else
			{
				new AlertDialog(this).builder()
				.setTitle("休息一下")
				.setMsg("共"+mKonwsInfos.size()+"道题，还剩"+(mKonwsInfos.size()-HaveAnswerCount)+"道未做")
				.setNegativeButton("继续做题", new OnClickListener(){

							@Override
						    public void onClick(View v)
							{
						       String stopTime=mChronometer.getText().toString();
						       if(stopTime!=null)
						       {
						    	   long time = convertStringToMilliseconds(stopTime);
							       mChronometer.setBase(SystemClock.elapsedRealtime()-time);
						       }else
						       {
						    	   mChronometer.setBase(SystemClock.elapsedRealtime());
						       }
							    mChronometer.start();
							}
			         }).show();
			}
		}
		
		//时间转换成毫秒数
		private long convertStringToMilliseconds(String timeStr )   
		{  
		    // Accepts "H:MM:SS" or "MM:SS"; "1:02:03" gives 3723 seconds, or 3,723,000 ms.
		    // Non-numeric parts throw NumberFormatException, and a string with no colon throws
		    // ArrayIndexOutOfBoundsException.
		    long totalSecond = 0;  
		    String[] parts=timeStr.split(":");
		    if(parts.length==3)
		    {
		    	int shi=Integer.parseInt(parts[0]);
		    	int fen=Integer.parseInt(parts[1]);
		    	int miao=Integer.parseInt(parts[2]);
		    	totalSecond=shi*60*60+fen*60+miao;
		    }else
		    {
		    	int fen=Integer.parseInt(parts[0]);
		    	int miao=Integer.parseInt(parts[1]);
		    	totalSecond=fen*60+miao;
		    }
		    // totalSecond is a long, so the multiplication by 1000 is done in long arithmetic.
		    return 1000*totalSecond;   
		}   
	  
}
