/*
 * Shows a swipeable pager of questions loaded from a remote API: either the user's favorited
 * questions for a knowledge point, fetched page by page, or a single question by id, chosen by the
 * isSavePares intent extra. onCreate reads the extras, sets up a right-side sliding menu and the
 * views, then initData posts a JSON request whose success handler appends the parsed entries to
 * parseInfos, sets size from it, and lets the adapter build one fragment per entry. The fields
 * parseInfos, size, CurrentPage and myAdapter are shared by the network callback, the adapter and
 * the callback interfaces. initSliding and initView must run before initData, because the response
 * handler uses the menu, pager, loading view and list they create. Callbacks from fragments and
 * popups, such as notes, favorite state, sharing and menu actions, act on the entry at the pager's
 * current index.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.SlidingFragmentBaseActivity;
import com.bralabex.gksq.bean.ActionItem;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.callback.AddBookCall;
import com.bralabex.gksq.callback.LookParseCall;
import com.bralabex.gksq.callback.SaveParseAddCall;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.callback.SharpeCall;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.fragments.RightFragment;
import com.bralabex.gksq.fragments.SaveParseFragment;
import com.bralabex.gksq.fragments.SlidSaveParseFragment;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.popupwindow.ParsePopWinShare;
import com.bralabex.gksq.popupwindow.TopicEditPopupWindow;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏题目
 * 
 */
public class SaveParseActivity extends SlidingFragmentBaseActivity implements
		TopicCall, View.OnClickListener, AddBookCall, LookParseCall, SharpeCall,
		SaveParseAddCall,ShareDataCall {

	private LinearLayout parse_back;
	/**
	 * Restored from the saved state under key mFragment when present, otherwise a new
	 * RightFragment; the menu frame is filled with rightFragment, not with this instance.
	 */
	private Fragment Fragment;
	/**选项卡*/
	private ScrollIndicatorView indicator;
	/**滑动选项卡*/
	private ViewPager mPager;
	/**
	 * Couples the tab indicator with the pager; its current item is the index every callback below
	 * uses to pick an entry of parseInfos.
	 */
	private IndicatorViewPager indicatorViewPager;
	/**加载View*/
	private LayoutInflater inflate;
	/**题目总数*/
	private int size=15;
	/**自定义加载条*/
	private AVLoadingIndicatorView topic1_LpLoading;
	/**自定义弹框*/
	private ErrorMessageInfo errorMessageInfo;
	/**是否为收藏题目列表*/
	private boolean isSavePares;
	/**知识点*/
	private String knowsId;
	/**初始显示的题目位置*/
	private int flagsPage;
	/**侧滑菜单*/
	public SlidingMenu sm;
	private TextView search_name;
	/**
	 * Title shown in the header and passed to every page fragment as topicName; it falls back to
	 * the default title when the extra is absent.
	 */
	private String searchName;
	/**
	 * Receives the sign value from each successful response through Resh.
	 */
	private RightFragment rightFragment;//侧滑目录页面
	
	/**当前页*/
	private int CurrentPage=1;
	
	/**自定义弹框*/
	private TopicEditPopupWindow editPopupWindow;
	
	/**加载页面*/
	private CustPrpgressLoad mCustPrpgressLoad;
	

	private ImageView img1, img2;
	private ParsePopWinShare mPopWinShare;
	
	/**
	 * Rebuilt on each full reload; getExitFragment on it reaches the live fragment of a page.
	 */
	private MyAdapter myAdapter;
	
	/**
	 * Backs the pager: created in initView, cleared and refilled on a full reload, appended to
	 * when loading more; size is set from its length after each successful load.
	 */
	private List<savePraerInfo> parseInfos;
	
	private String sign;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_parse);
		// In favorites mode this is sent as the knowledge-point filter, otherwise as the question
		// id.
		knowsId = (String) getIntent().getSerializableExtra("knowsId");
		flagsPage = getIntent().getIntExtra("isFlags", 0);
		// Defaults to true, so a missing extra means favorites mode.
		isSavePares = getIntent().getBooleanExtra("isSavePares", true);
		try {
			searchName = getIntent().getStringExtra("searchName");
			if (searchName == null) {
				searchName = "收藏题目";
			}
		} catch (Exception e) {
			searchName = "收藏题目";
		}
		// initSliding must come first, because the success handler in initData calls
		// rightFragment.Resh and adds the pager to the menu's ignored views.
		initSliding(savedInstanceState);
		initView();
		// Without a network the request is skipped and the full-screen retry view is shown instead
		// (flag 2 with isRel true).
		if (PhoneUtils.checkNetwork(this, true)) {
			CurrentPage=1;
			initData(true);
		}else{
			HindLayout(2, true);
		}
	}
	
	/**侧滑目录设置*/
	private void initSliding(Bundle savedInstanceState) {
		if (savedInstanceState != null)
			Fragment = getSupportFragmentManager().getFragment(
					savedInstanceState, "mFragment");

		if (Fragment == null)
			Fragment = new RightFragment();
		
		setBehindContentView(R.layout.menu_frame_left);
		// This instance, not the Fragment field, is placed in the menu frame and later refreshed
		// with the response's sign.
		rightFragment=new RightFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame,
						rightFragment).commit();
		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);// 设置滑动的屏幕范围，该设置为全屏区域都可以滑动
		// The division runs before the multiplication, so the menu gets about two thirds of the
		// width: 1080 gives 360 * 2 = 720, and 1000 gives 333 * 2 = 666.
		sm.setBehindWidth(PhoneUtils.getPhoneWidth(this) / 3 * 2);
		sm.setFadeEnabled(true);
		sm.setFadeDegree(0.5f);
	}
	
	/**
	 * 数据请求
	 */
	private void initData(final boolean isRel) {
		
		// isRel true means a full reload, which clears the list, builds a new adapter and jumps to
		// flagsPage; false appends the next page. Both branches send the current user's id.
		MeshInfo data =null;
		// Only the favorites request carries a page number; the single-question request carries
		// none.
		if(isSavePares){
			Data questionData = new Data();
			questionData.setUserId(mApp.getUserInfo(this).getId());
			questionData.setKnowsId(knowsId);
			questionData.setPageNo(String.valueOf(CurrentPage));
			data = new MeshInfo(
					mApp.getHeader(SaveParseActivity.this,
							"ems",
							"QuestionService",
							"getFavoriteQuestionDetail"), new Body(
							 questionData));
		}else{
			Data questionData = new Data();
			questionData.setUserId(mApp.getUserInfo(this).getId());
			questionData.setId(knowsId);
			data = new MeshInfo(
					mApp.getHeader(SaveParseActivity.this,
							"ems",
							"QuestionService",
							"getQuestionById"), new Body(
							questionData));
		}
		RequestParams entity = new RequestParams();
		// The whole header-and-body envelope is serialized to JSON and sent as one form field
		// named jsonData.
		entity.put("jsonData",
				GsonTools.GsonToString(data));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", entity,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(int arg0, Throwable arg1, String arg2) {
						super.onFailure(arg0, arg1, arg2);
						// On a full reload this shows the retry view; when loading more, the pager
						// just stays visible with what it already has.
						HindLayout(2, isRel);
					};
					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						topic1_LpLoading.setVisibility(View.GONE);
						// The response is read in nested steps: body.result.bussinessCode decides
						// the branch, and body.data holds questionList and sign.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(body,
								"result");
						String bussinessCode = GsonTools.getJsonData(
								result, "bussinessCode");
						if (bussinessCode.equals("200")) {
							// With the pager in the ignored views, horizontal swipes turn pages
							// instead of opening the right menu; onPageSelected lifts this on the
							// last page.
							sm.addIgnoredView(mPager);
							String data = GsonTools.getJsonData(body, "data");
							String jsonData = GsonTools.getJsonData(data, "questionList");
							sign = GsonTools.getJsonData(data, "sign");
							rightFragment.Resh(sign);
							Gson gson = new Gson();
							// Only this list feeds the pager; the same questionList is parsed a
							// second time as KonwsInfo.
							List<savePraerInfo> infos = gson.fromJson(jsonData, new TypeToken<List<savePraerInfo>>() {}.getType());
							List<KonwsInfo> konwsInfos=gson.fromJson(jsonData, new TypeToken<List<KonwsInfo>>() {}.getType());
							if (isRel) {
								try {
									parseInfos.clear();
								} catch (Exception e) {
									
								}
							}
							parseInfos.addAll(infos);
							// 该题目的集合
							size=parseInfos.size();
							// A full reload installs a fresh adapter and jumps to flagsPage;
							// loading more only notifies both adapters, which rebuild all pages
							// because getItemPosition returns POSITION_NONE.
							if (isRel) {
								myAdapter = new MyAdapter(getSupportFragmentManager());
								indicatorViewPager.setAdapter(myAdapter);
								indicatorViewPager.setCurrentItem(flagsPage, isRel);
								HindLayout(1, isRel);
							}else{
								myAdapter.notifyDataSetChanged();
								indicatorViewPager.notifyDataSetChanged();
							}
							// Raises the offscreen limit to the number of loaded entries, so with
							// 30 questions up to 30 pages on each side of the current one are kept
							// alive.
							indicatorViewPager.setPageOffscreenLimit(size);
							// Advanced only on success, so after the first load CurrentPage is 2
							// and the next initData(false) asks for page 2.
							CurrentPage++;
						} else if (bussinessCode
								.equals(AppConfigs.ERRORJSON)) {
							HindLayout(3, isRel);
						} else if (bussinessCode
								.equals(AppConfigs.UserDown)) {
							// This business code sends the user to the login flow; no layout state
							// is changed.
							UserDownUtils.LoadLogin(SaveParseActivity.this);
						} else {
							HindLayout(3, isRel);
						}
					}
				});
	}

	/**初始控件数据*/
	private void initView() {
		mCustPrpgressLoad=new CustPrpgressLoad(this, "请稍后");
		// Created here, before initData runs, since the response handler adds to it.
		parseInfos=new ArrayList<savePraerInfo>();
		parse_back = (LinearLayout) findViewById(R.id.parse_back);
		topic1_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.topic1_LpLoading);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.topic_errorMessageInfo1);
		mPager = (ViewPager) findViewById(R.id.moretab_viewPager);
		indicator = (ScrollIndicatorView) findViewById(R.id.moretab_indicator);
		indicator.setScrollBar(new ColorBar(this, Color.RED, 5));

		// The starting value only; each successful load replaces it with the entry count.
		mPager.setOffscreenPageLimit(2);
		indicatorViewPager = new IndicatorViewPager(indicator, mPager);

		inflate = LayoutInflater.from(getApplicationContext());
		parse_back.setOnClickListener(this);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Only on the last page (index size - 1, e.g. 14 of 15) is the pager released, so
				// a further swipe can open the right menu; every other page adds it back.
				if((size-1)==arg0){
					sm.clearIgnoredViews();
				}else{
					sm.addIgnoredView(mPager);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		img1 = (ImageView) findViewById(R.id.img1);
		// The button that opens the popup with the full list is shown only in favorites mode.
		if(isSavePares){
			img1.setVisibility(View.VISIBLE);
		}else{
			img1.setVisibility(View.GONE);
		}
		img1.setOnClickListener(this);
		img2 = (ImageView) findViewById(R.id.img2);
		img2.setOnClickListener(this);

		// 自定义popwindows弹框
		mPopWinShare = new ParsePopWinShare(SaveParseActivity.this,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		initPopData();
		search_name = (TextView) findViewById(R.id.search_name);
		search_name.setText(searchName);
	}
	
	/**自定义弹框*/
	private void initPopData() {
		// 快捷工具
		mPopWinShare.addAction(new ActionItem(SaveParseActivity.this, "收藏本题",
				R.drawable.cusult_save_bg));
		mPopWinShare.addAction(new ActionItem(SaveParseActivity.this, "分享本题",
				R.drawable.item_sharpe));
		mPopWinShare
				.addAction(new ActionItem(SaveParseActivity.this, "题目报错",
						R.drawable.item_error));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.topic_main, menu);
		return true;
	}
	@Override
	public void getResult(int postion, String data) {
		// Jumps to the given page with animation; the data argument is not used.
		indicatorViewPager.setCurrentItem(postion, true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.parse_back:
			SaveParseActivity.this.finish();
			break;
		case R.id.img1:
			// Both buttons do nothing while the list is null or empty, since there is no current
			// entry to act on.
			if(parseInfos!=null){
				if(parseInfos.size()==0){
					return;
				}
			}else{
				return;
			}
			// The popup receives the whole list, not only the current entry.
			editPopupWindow = new TopicEditPopupWindow(
					SaveParseActivity.this, itemsOnClick, null, 0, "收藏题目",
					null,parseInfos);
			// 显示窗口
			editPopupWindow.showAtLocation(
					(View) SaveParseActivity.this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		case R.id.img2:
			if(parseInfos!=null){
				if(parseInfos.size()==0){
					return;
				}
			}else{
				return;
			}
			// The popup gets the current entry and its index, which later come back as currentPage
			// in AddInfo or DeleteInfo.
			savePraerInfo praerInfo = parseInfos.get(indicatorViewPager.getCurrentItem());
			mPopWinShare.show(findViewById(R.id.a1),praerInfo,indicatorViewPager.getCurrentItem());
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles no view ids, so every click falls through to the default branch and does nothing.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};

	/**
	 * The page count follows the size field, which the response handler sets right after filling
	 * parseInfos.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return size;
		}

		

		@Override
		public View getViewForTab(int position, View convertView,
				ViewGroup container) {
			// 选项卡是ScrollBar的情况有许多，所以需要开发者利用容器生成自定义卡片
			if (convertView == null) {
				// Every tab uses the same layout and gets no data for its position.
				convertView = inflate.inflate(R.layout.activity_brush,
						container, false);
			}
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
				LazyFragment fragment;
				// An entry with a null or empty quesHeader gets a SaveParseFragment, otherwise a
				// SlidSaveParseFragment (a material question); both get the same arguments: index,
				// entry, total count and title.
				if (parseInfos.get(position).getQuesHeader()==null||parseInfos.get(position).getQuesHeader().equals("")) {
					fragment = new SaveParseFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("intent_int_index", position);
					bundle.putSerializable("questionList", (Serializable) parseInfos.get(position));
					bundle.putInt("count", parseInfos.size());
					bundle.putString("topicName", searchName);
					fragment.setArguments(bundle);
				}else{
					fragment = new SlidSaveParseFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("intent_int_index", position);
					bundle.putSerializable("questionList", (Serializable) parseInfos.get(position));
					bundle.putInt("count", parseInfos.size());
					bundle.putString("topicName", searchName);
					fragment.setArguments(bundle);
				}
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
			// so appended entries and a changed count show up.
			return PagerAdapter.POSITION_NONE;
		}
	}
	
	/**加载界面info*/
	private void HindLayout(int flags,boolean isRel) {
		// Flag 1 is loaded, 2 is network error, 3 is no data; isRel decides whether an error
		// replaces the pager with the message view or leaves the pager visible after a failed
		// load-more.
		switch (flags) {
		case 1:
			/** 加载成功 **/
			topic1_LpLoading.setVisibility(View.GONE);
			mPager.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			/** 网络异常显示 **/
			topic1_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mPager.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								topic1_LpLoading.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								// Retrying resets to the first page and does a full reload.
								CurrentPage=1;
								initData(true);
							}
						});
			}else{
				mPager.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			/** 没有数据显示 **/
			if(isRel){
				mPager.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								topic1_LpLoading.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								CurrentPage=1;
								initData(true);
							}
						});
			}else{
				mPager.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void addBook(NoteList data, View mView) {
		// Adds the new note to the current entry, making a fresh list when it has none or an empty
		// one, then lets the live page fragment refresh; the instanceof check matches the type
		// built in getFragmentForPage.
		Fragment fragment = myAdapter.getExitFragment(indicatorViewPager.getCurrentItem());
		if(parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList()!=null){
			if(parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList().size()!=0){
				parseInfos.get(indicatorViewPager.getCurrentItem()).getNoteList().add(data);
			}else{
				List<NoteList> noteLists=new ArrayList<NoteList>();
				noteLists.add(data);
				parseInfos.get(indicatorViewPager.getCurrentItem()).setNoteList(noteLists);
			}
		}else{
			List<NoteList> noteLists=new ArrayList<NoteList>();
			noteLists.add(data);
			parseInfos.get(indicatorViewPager.getCurrentItem()).setNoteList(noteLists);
		}
		if(fragment instanceof SlidSaveParseFragment){//材料题
			((SlidSaveParseFragment) fragment).represh(data, mView);
		}else{
			((SaveParseFragment) fragment).represh(data, mView);
		}
	}

	@Override
	public void lookP(boolean b, boolean isOpen) {
		// isOpen false targets a SlidSaveParseFragment and true a SaveParseFragment, so the cast
		// only holds when it matches the type built for the current page.
		if(!isOpen){
			SlidSaveParseFragment fragment=(SlidSaveParseFragment)myAdapter.getExitFragment(indicatorViewPager.getCurrentItem());
			fragment.lookParse();
		}else{
		SaveParseFragment fragment = (SaveParseFragment) myAdapter
				.getExitFragment(indicatorViewPager.getCurrentItem());
		fragment.lookParse();
		}
	}

	@Override
	public void getFragmentInfo(int num) {
		// 1 returns to the first question and closes the menu, 2 closes the screen, 3 loads the
		// next page and appends it.
		switch (num) {
		case 1:
			/**回到第一题并关闭侧滑菜单*/
			indicatorViewPager.setCurrentItem(0, true);
			this.getSlidingMenu().showContent();
			break;
		case 2:
			finish();
			break;
		case 3:
			initData(false);
			break;
		default:
			break;
		}
	}
	
	/** 是否分享 */
	@Override
	public void isSharpe(boolean b) {
		// The progress view stays up until SharpeHelp's result arrives in getShareInfo, which
		// dismisses it.
		if(b){
			mCustPrpgressLoad.show();
			SharpeHelp help=new SharpeHelp(this);
			help.getData();
		}
	}

	@Override
	public void AddInfo(savePraerInfo info, int currentPage) {
		// Only the index is used; the matching entry's favorite flag becomes "1" here and "0" in
		// DeleteInfo, so the list matches the popup's action.
		parseInfos.get(currentPage).setIsFavorite("1");
	}

	@Override
	public void DeleteInfo(savePraerInfo info, int currentPage) {
		parseInfos.get(currentPage).setIsFavorite("0");
	}

	@Override
	public void getShareInfo(List<SharpeInfo> infos) {
		// The loop does not stop at the first match, so the last entry with business type "10" is
		// used, or null if there is none, together with the current question's id.
		mCustPrpgressLoad.diss();
		savePraerInfo savePraerInfo = parseInfos.get(indicatorViewPager.getCurrentItem());
		SharpeInfo sharpeInfo=null;
		for (SharpeInfo info : infos) {
			if(info.getBussType().equals("10")){
				sharpeInfo=info;
			}
		}
		StartSharpe(null, sharpeInfo, savePraerInfo.getId());
	}

}
