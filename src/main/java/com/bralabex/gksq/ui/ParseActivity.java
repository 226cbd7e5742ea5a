/*
 * Shows the worked answers and explanations for one test, with one question per ViewPager page and
 * a scrolling tab indicator. onCreate reads the flag, the test id, the topic name and the start
 * page from the intent. initData then posts a request and, on a "200" business code, fills
 * parseInfos and builds MyAdapter over it. parseInfos is shared state: the adapter reads it for
 * each page, the answer-card popup receives it, and addBook appends notes to its entries.
 * HindLayout switches between the loading indicator, the pager and the error view, and its retry
 * buttons call initData again.
 */
package com.bralabex.gksq.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.IndicatorViewPager.IndicatorFragmentPagerAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.ParseInfo;
import com.bralabex.gksq.callback.AddBookCall;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.fragments.ParseFragment;
import com.bralabex.gksq.fragments.SlidParseFragment;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.popupwindow.TopicEditPopupWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目解析
 *
 */
public class ParseActivity extends BaseActivity implements TopicCall  , OnClickListener , AddBookCall {
	private ViewPager mPager;
	private IndicatorViewPager indicatorViewPager;
	private ScrollIndicatorView indicator;
	private MyAdapter myAdapter;// 适配器
	private LayoutInflater inflate;// 转换器

	/**
	 * Page count returned by MyAdapter.getCount. It is set to parseInfos.size() before the adapter
	 * is created, so the pager never works from this starting value.
	 */
	private int size = 15;
	private LinearLayout parse_back;
	private LinearLayout parse_dtk;
	private AVLoadingIndicatorView topic1_LpLoading;// 加载
	private ErrorMessageInfo errorMessageInfo;// 无数据
	private String TopicFlags;
	/**
	 * Index of the page shown first after loading. It comes from the "isFlags" extra and is 0 if
	 * that extra is absent.
	 */
	private int flagsPage;
	 private String TopicName;
	 private String TestId;
	
	// 解析完整数据
	private List<ParseInfo> parseInfos;

	/** 重写onCreate */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parse);
		TopicFlags = (String) getIntent().getSerializableExtra("TopicFlags");
		TopicName=(String) getIntent().getSerializableExtra("topicName");
		TestId= (String) getIntent().getSerializableExtra("testId");
		flagsPage=getIntent().getIntExtra("isFlags",0);
		initView();
		// With no network the request is not sent and the request-error view (flag 3) is shown
		// instead; its retry button calls initData.
		if (PhoneUtils.checkNetwork(this, true)) {
			initData();
		}else{
			HindLayout(3, true);
		}

	}

	/** 开始加载数据*/
	private void initData() {
		// Builds the request body from the logged-in user's id, the topic flag and the test id. It
		// wraps the body with a header for the getAllTestResult service and sends it as a JSON
		// string in the "jsonData" form field.
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setFlag(TopicFlags);
		data.setTestId(TestId);
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this,
				"ems",
				"QuestionService",
				"getAllTestResult"), new Body(data));

		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api",
				params, new AsyncHttpResponseHandler() {
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// A transport failure shows the request-error view with its retry button.
						HindLayout(3, true);
					};

					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						topic1_LpLoading.setVisibility(View.GONE);
						// result
						String result = GsonTools.getJsonData(content, "body");
						String resultJson = GsonTools.getJsonData(result, "result");
						String bussinessCode = GsonTools.getJsonData(resultJson,
								"bussinessCode");
						if (bussinessCode.equals("200")) {
							String data = GsonTools.getJsonData(content, "body");
							String listJson = GsonTools.getJsonData(data, "data");
							Gson gson = new Gson();
							parseInfos = gson
									.fromJson(
											listJson,
											new TypeToken<List<ParseInfo>>() {
											}.getType());
							
							// size must be set before the adapter is created because getCount
							// returns it. setCurrentItem runs after setAdapter so that the start
							// page exists; for example, 20 questions and isFlags 5 open the sixth
							// page.
							size=parseInfos.size();
							myAdapter = new MyAdapter(
									getSupportFragmentManager());
							indicatorViewPager.setAdapter(myAdapter);
							indicatorViewPager.setCurrentItem(flagsPage, true);
							HindLayout(1, true);
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							HindLayout(3, true);
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							 // A logged-out code sends the user to login without changing the
							 // layout.
							 UserDownUtils.LoadLogin(ParseActivity.this);
						}else{							
							HindLayout(3, true);
						}

					}
				});

	}

	/** 初始化view */
	private void initView() {
		parse_back = (LinearLayout) findViewById(R.id.parse_back);
		parse_dtk = (LinearLayout) findViewById(R.id.parse_dtk);
		topic1_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.topic1_LpLoading);
		errorMessageInfo=(ErrorMessageInfo) findViewById(R.id.topic_errorMessageInfo1);
		mPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.RED, 5));
		// Keeps two pages on each side of the current one alive, so nearby question fragments are
		// not rebuilt on every swipe.
		mPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, mPager);
		inflate = LayoutInflater.from(getApplicationContext());
		parse_back.setOnClickListener(this);
		parse_dtk.setOnClickListener(this);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {

			}

		}

	};

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topic_main, menu);
		return true;
	}

	/** 跳转到指定页面！ */
	@Override
	public void getResult(int postion,String xx) {
		indicatorViewPager.setCurrentItem(postion,true);
		
	}

	/** 适配器 */

	private class MyAdapter extends IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Fragment getFragmentForPage(int position) {

			LazyFragment fragment ;
			if(parseInfos.get(position).getUserTestinfo().getQuestion().getQuesHeader()!=null && !parseInfos.get(position).getUserTestinfo().getQuestion().getQuesHeader().equals("")){
				fragment=new SlidParseFragment();
			}else{
			   fragment = new ParseFragment();
			}
			Bundle b = new Bundle();
			b.putInt("intent_int_index", position);
			b.putSerializable("questionList", (Serializable) parseInfos.get(position));// 将题目加载进去
			b.putInt("count", parseInfos.size());// 将题目数量加入fragment
			b.putString("topicName", TopicName);
			b.putString("timu", parseInfos.get(position).getUserTestinfo().getQuestion().getKnowsName());// 将第几题加入fragment
			fragment.setArguments(b);
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {// 这个方法用来告诉ViewPager在更新界面的时候哪些发生了变化需要重新绘制，哪些还可以继续复用
			// Returning POSITION_NONE makes the ViewPager treat every page as changed on
			// notifyDataSetChanged and recreate its fragment instead of reusing it.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			return convertView == null ? inflate.inflate(R.layout.activity_brush,
					container, false) : convertView;

		}
	}

	/** 点击事件 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.parse_back:
			finish();
			break;
		case R.id.parse_dtk:
			/** 出现答题卡 */
			if(parseInfos==null){return;}
			if(parseInfos.size()==0){return;}
			TopicEditPopupWindow editPopupWindow = new TopicEditPopupWindow(
					ParseActivity.this, itemsOnClick ,null, 1 ,TopicName, parseInfos , null);
			// 显示窗口
			editPopupWindow.showAtLocation((View) findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
		
	}

	@Override
	public void addBook(NoteList noteList , View mView ) {
		// Adds a newly saved note to the question on the current page, then asks that page's
		// fragment to redraw with it. A missing or empty note list is replaced by a new list
		// holding just this note; otherwise the note is appended. myAdapter and parseInfos are
		// read here, so data must already be loaded.
		Fragment mFragment=myAdapter.getExitFragment(indicatorViewPager.getCurrentItem());
		if(parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList()==null||parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList().size()==0){
			List<NoteList> noteLists=new ArrayList<NoteList>();
			noteLists.add(noteList);
			parseInfos.get(indicatorViewPager.getCurrentItem()).setNoteList(noteLists);
		}else{
			parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList().add(noteList);
		}
		// The fragment's class follows the header rule in getFragmentForPage, so this branch picks
		// the same type that was created for the page.
		if(mFragment instanceof SlidParseFragment){//材料题
			((SlidParseFragment) mFragment).represh(noteList,mView);
		}else{
			((ParseFragment) mFragment).represh(noteList,mView);
		}
	}
	
    /** 错误 */
	private void HindLayout(int flags,boolean isRel){
		switch (flags) {
		case 1:// 正常
			topic1_LpLoading.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:// 无网络
			topic1_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mPager.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星", new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					// Retry restores the loading state before resending, so a second failure lands
					// back on the error view.
					topic1_LpLoading.setVisibility(View.VISIBLE);
					mPager.setVisibility(View.GONE);
					errorMessageInfo.setVisibility(View.GONE);	
					initData();
					}
				});
			}else{
				mPager.setVisibility(View.VISIBLE);
			}
			break;
		case 3:// 请求错误
			topic1_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mPager.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("没有找到相关信息！", new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
					topic1_LpLoading.setVisibility(View.VISIBLE);
					mPager.setVisibility(View.GONE);
					errorMessageInfo.setVisibility(View.GONE);	
					initData();
					}
				});
			}else{
				mPager.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
