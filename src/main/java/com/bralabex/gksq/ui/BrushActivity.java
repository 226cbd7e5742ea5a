/*
 * Shows a two-level list of Brush items fetched from a remote API, lets the user open a row's
 * children and jump to a question screen. onCreate either calls initData or posts a message
 * straight away. initData's HTTP callbacks post what=1 messages whose obj (1 list, 2 error or no
 * network, 3 no data) the handler passes to initView, which binds views and lets HindLayout pick
 * which of loader, list and error view are visible. Tapping a non-leaf row calls getChildData,
 * which fills that row's nested list through TestAdapter.setItemUi or, for a nested group, sets
 * the group's knowsList and refreshes morelevelAdapter. exBrushs and morelevelAdapter are set by
 * setItemUi and read by later nested fetches, so those depend on setItemUi having run first.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.MorelevelAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.Brush;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.MyExpandableListView;
import com.bralabex.gksq.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("NewApi")
public class BrushActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Despite its name this is a plain ListView (listView1); it is first assigned in initView, so
	 * it stays null until the handler has processed a message.
	 */
	private ListView mExpandableListView;
	private TestAdapter mAdapter;
	/**
	 * Top-level rows from the latest successful initData; a new list is built on each success and
	 * handed to TestAdapter when initView runs with state 1.
	 */
	private ArrayList<Brush> items;
	
	/**
	 * Progress dialog for child fetches; created in initView, so row taps rely on initView having
	 * run.
	 */
	private CustPrpgressLoad mCustPrpgressLoad;
	/**
	 * Children of the most recently expanded top-level row, filled by setItemUi; getChildData
	 * indexes it by group position when isEx is true.
	 */
	private List<Brush> exBrushs;
	/**
	 * Adapter of the most recently expanded nested list; a nested-group fetch refreshes only this
	 * one.
	 */
	private MorelevelAdapter morelevelAdapter;
	//无网络，无数据的时候的自定义控件
	private ErrorMessageInfo errorMessageInfo;
	// loading 控件；
		private AVLoadingIndicatorView hot_comment_LpLoading;

	/**
	 * Created on the main thread when the activity is built, so messages run on the UI thread;
	 * what 1 carries the display state in obj.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Senders box obj as an Integer (1, 2 or 3); any other type would fail this cast.
				initView((Integer) msg.obj);
				break;

			default:
				break;
			}
		}

	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush);
		// With no network the request is skipped and state 2 is posted, which still sets up the
		// views and shows the retry error view.
		if (PhoneUtils.checkNetwork(this, false)) {
			initData();
		}else {
			Message message = new Message();
			message.what = 1;
			message.obj = 2;
			handler.sendMessage(message);
		}
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.brush, menu);
		return true;
	}

	// 获取数据
	private void initData() {
		// Built from the user id alone, while getChildData also sets a parentId; both send the
		// same service and method header.
		Data data = new Data(mApp.getUserInfo(this).getId());
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems", "KnowsService",
				"findKnowsListPage"), new Body(data));
		
		RequestParams params = new RequestParams();
		// The whole request travels as one JSON string in the jsonData form field.
		params.put("jsonData", GsonTools.GsonToString(info));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {

					//请求成功
					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						String value = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(value, "result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");
						// Branches on body.result.bussinessCode: "200" parses body.data, the
						// ERRORJSON code gives state 2, the UserDown code sends the user to login
						// without posting a message, and any other code gives state 3.
						if (bussinessCode.equals("200")) {
							String mString = GsonTools.getJsonData(value,
									"data");
							
							
							try {
								// A fresh list is assigned before parsing, so an adapter built
								// earlier keeps its own list.
								items = new ArrayList<Brush>();

								Gson gson = new Gson();

								// Gson returns null for empty input and addAll(null) then throws,
								// so empty data, like malformed JSON, ends in the catch and state
								// 2.
								List<Brush> brushs = gson.fromJson(
										mString,
										new TypeToken<List<Brush>>() {
										}.getType());
								
								items.addAll(brushs);
								
								Message message = new Message();
								message.what = 1;
								message.obj = 1;
								handler.sendMessage(message);

							} catch (Exception e) {

								Message message = new Message();
								message.what = 1;
								message.obj = 2;
								handler.sendMessage(message);

							}

						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {

							Message message = new Message();
							message.what = 1;
							message.obj = 2;
							handler.sendMessage(message); 
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {

							UserDownUtils.LoadLogin(BrushActivity.this);
						} else {

							Message message = new Message();
							message.what = 1;
							message.obj = 3;
							handler.sendMessage(message);

						}

					}
					@Override
					@Deprecated
					public void onFailure(int arg0, Header[] arg1,
							Throwable arg2, String content) {
						super.onFailure(arg0, arg1, arg2, content);
						// A network or HTTP failure is shown the same way as no network: state 2
						// with a retry action.
						Message message = new Message();
						message.what = 1;
						message.obj = 2;
						handler.sendMessage(message);
					}
					
				});

	}
	
	// 初始化界面：
		private void initView(int th) {
			// initView runs on every handler message, including each retry from the error view, so
			// listeners and the progress dialog are created again each time.
			mExpandableListView = (ListView) findViewById(R.id.listView1);
			mExpandableListView.setDivider(null);
			mExpandableListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
			mExpandableListView.setDividerHeight(20);
			mExpandableListView.setOnItemClickListener(this);
			mCustPrpgressLoad = new CustPrpgressLoad(this,
					"获取中");
			hot_comment_LpLoading = (AVLoadingIndicatorView) findViewById(R.id.brush_LpLoading);
			// Only state 1 binds an adapter; states 2 and 3 leave any earlier adapter in place and
			// hide the list.
			if (th == 1) {
			
				mAdapter = new TestAdapter(items, this);
				mExpandableListView.setAdapter(mAdapter);
				
			}
			errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.brush_errorMessageInfo1);
			// ishintOtherLayout is passed as true at this call, so the error states hide the list.
			HindLayout(th, true);
		}

		@Override
		protected void onStart() {
			super.onStart();
			// 返回按钮；
			TitleBar titleBar = (TitleBar) findViewById(R.id.brush_tb);
			// Set in onStart, so it is bound again each time the activity becomes visible; the
			// left button finishes the activity.
			titleBar.ShowLeft("模块刷题", R.drawable.public_back_bg,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});

		}


	// 隐藏哪个其他的隐藏
	private void HindLayout(int loadNetIndex, boolean ishintOtherLayout) {
		// State 1 shows the list; 2 and 3 show errorMessageInfo with a retry action; other values
		// change nothing. With ishintOtherLayout false, states 2 and 3 keep the list visible
		// instead.
		switch (loadNetIndex) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (ishintOtherLayout) {
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);

				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// 点击刷新的时候：
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								// The loader is shown on retry because the next initView call,
								// made when the response arrives, hides it again through this
								// method.
								mExpandableListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								
								// 加载数据：
								initData();

							}
						});

			} else {
				mExpandableListView.setVisibility(View.VISIBLE);
			}
			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (ishintOtherLayout) {
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// 点击刷新的时候：
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mExpandableListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								// 加载数据：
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
	
	// 获取下级ListView的内容
	private void getChildData(String parendId, final int postion,
			final boolean isEx) {
		// The dialog is dismissed in both onSuccess and onFailure, so each request closes it once.
		mCustPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		// parentId selects whose children come back; the header matches the top-level request.
		data.setParentId(parendId);
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems", "KnowsService",
				"findKnowsListPage"), new Body(data));

		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));

		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						mCustPrpgressLoad.diss();
						String value = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(value, "result");
						String bussinessCode = GsonTools.getJsonData(result,
								"bussinessCode");
						if (bussinessCode.equals("200")) {
							String mString = GsonTools.getJsonData(value,
									"data");
							try {
								Gson gson = new Gson();
								List<Brush> brushs = gson.fromJson(
										mString,
										new TypeToken<List<Brush>>() {
										}.getType());
								// With isEx true, postion is a group index into exBrushs; with
								// false it is a top-level row index passed on to setItemUi.
								if (isEx) {
									exBrushs.get(postion).setKnowsList(brushs);
									morelevelAdapter.notifyDataSetChanged();
								} else {
									
									mAdapter.setItemUi(postion,
											mExpandableListView, brushs);
								}
							} catch (Exception e) {
								ToastS("服务器繁忙，请稍后尝试！");
							}
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							ToastS("服务器繁忙，请稍后尝试！");
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(BrushActivity.this);
						} else {
							// For unrecognised codes the server's result.msg text is shown as a
							// toast.
							String mString = GsonTools.getJsonData(result, "msg");
							ToastS(mString);
						}

					}

					@Override
					@Deprecated
					public void onFailure(Throwable arg2, String arg1) {
						super.onFailure(arg2, arg1);
						mCustPrpgressLoad.diss();
					}

				});

	}
/*
 * 列表 item 的点击事件
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Nothing happens when checkNetwork returns false.
		if (PhoneUtils.checkNetwork(this,true)) {
			Brush brush = (Brush) parent.getItemAtPosition(position);
			// isLeaf "0" marks a row with children; other rows do nothing here.
			if(brush.getIsLeaf().equals("0")){
				getChildData(brush.getId(),position,false);
			}
		}
	}
	/*
	 * Test 的adapter
	 * 展开的界面 适配器
	 */
	class TestAdapter extends BaseAdapter{

		/**
		 * Holds the same list object as the activity's items field at construction.
		 */
		private List<Brush> mBrushs;
		private Context mContext;
		
		public TestAdapter(List<Brush> mBrushs,
				Context mContext) {
			super();
			this.mBrushs = mBrushs;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return mBrushs.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mBrushs.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The row position doubles as its id.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final TestaHolder holder;
			final Brush brush = (Brush) getItem(position);
			// Views are inflated once per recycled row and cached in a TestaHolder stored as the
			// tag.
			if(convertView == null){
				holder = new TestaHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_test2, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tx_one);
				holder.expandableListView1 = (MyExpandableListView) convertView.findViewById(R.id.expandableListView1);
				holder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
				holder.brush_item_rl = (RelativeLayout) convertView.findViewById(R.id.brush_item_rl);
				holder.line_v2 = convertView.findViewById(R.id.line_v2);
				// This Boolean tag is the expanded flag read by Oncli: false on inflation, set
				// true by setItemUi and false again on collapse.
				holder.brush_item_rl.setTag(false);
				holder.right_ct_img = (ImageView) convertView.findViewById(R.id.right_ct_img);
				holder.tzzt = (RelativeLayout) convertView.findViewById(R.id.tzzt);
				holder.answers_tv = (TextView) convertView.findViewById(R.id.answers_tv);
				holder.knows_tv = (TextView) convertView.findViewById(R.id.knows_tv);
			
				convertView.setTag(holder);
				
			}else {
				holder = (TestaHolder) convertView.getTag();
			}
			// A new Oncli is bound on every getView so a recycled row's listener captures its
			// current position and Brush.
			holder.brush_item_rl.setOnClickListener(new Oncli(holder.img_one
					,holder.line_v2
					,position
					,brush,holder.brush_item_rl
					,holder.expandableListView1));
			holder.textView.setText(brush.getName());
			// answers_tv receives getKnowsQuestion and knows_tv receives getAnswersQuestion;
			// appending "" turns each value into text.
			holder.answers_tv.setText(brush.getKnowsQuestion()+"");
			holder.knows_tv.setText(brush.getAnswersQuestion()+"");
			holder.tzzt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					tzSt(brush.getId());
				}
			});
			// The icon depends only on isLeaf: "1" gets yq_bg, anything else one_no; setItemUi
			// later swaps in one_yes for an expanded row.
			if(brush.getIsLeaf().equals("1")){
				holder.img_one.setImageResource(R.drawable.yq_bg);
			}else {
				holder.img_one.setImageResource(R.drawable.one_no);
			}
			return convertView;
		}

		/*
		 * 跳转知识题目
		 * 
		 * */
		private void tzSt(String KnowsId) {
			// Opens TopicMainActivity with a fixed topic name, the Brush id as knowsId and type
			// "20".
			Intent intent = new Intent();
			intent.putExtra("topicName", "模块刷题");
			intent.putExtra("knowsId", KnowsId);
			intent.putExtra("type", "20");
			intent.setClass(mContext, TopicMainActivity.class);
			mContext.startActivity(intent);
		}
		
		/****
		 * 
		 * 刷新界面,此时展示二级列表
		 * 
		 */
		/**
		 * @param index 哪个item点击
		 * @param mListView 
		 * @param mBrushs 对应的内容
		 */
		public void setItemUi(int index,ListView mListView,List<Brush> mBrushs){
			// exBrushs is replaced rather than shared, so each expanded row keeps the list built
			// here.
			exBrushs=new ArrayList<Brush>();
			try {
				exBrushs.clear();
			} catch (Exception e) {
			}
			exBrushs.addAll(mBrushs);
		    // 获取listview 可视区域内的项目索引 
		    int visiblePostion = mListView.getFirstVisiblePosition();
		    // getChildAt takes an index among on-screen children, so the list position is offset
		    // by the first visible one: index 7 with first visible 5 gives child 2. Rows above the
		    // visible area are skipped.
		    if (index - visiblePostion >= 0) {
		        // 获取指定索引的item view 
		        View view = mListView.getChildAt(index - visiblePostion);     
		        
		        // The holder comes from getView's tag; its fields are looked up again from the row
		        // view before use.
		        final TestaHolder holder = (TestaHolder) view.getTag();
		        holder.expandableListView1 = (MyExpandableListView) view.findViewById(R.id.expandableListView1);
		        holder.expandableListView1.setGroupIndicator(null);
		        holder.img_one = (ImageView) view.findViewById(R.id.img_one);
				holder.img_one.setImageResource(R.drawable.one_yes);
				
				
				// This adapter replaces morelevelAdapter, so later nested fetches refresh this
				// row's list.
				morelevelAdapter = new MorelevelAdapter(mContext,exBrushs);
				holder.expandableListView1.setAdapter(morelevelAdapter);
				
				holder.expandableListView1.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v,
							int groupPosition, long id) {
						// A fetch starts only when an unexpanded non-leaf group is tapped;
						// returning false lets ExpandableListView toggle the group itself.
						boolean isEx = 	parent.isGroupExpanded(groupPosition);
						if(!isEx){
							// mBrushs here is setItemUi's parameter, whose items were copied into
							// exBrushs in the same order, so groupPosition indexes both alike.
							if(mBrushs.get(groupPosition).getIsLeaf().equals("0")){
								getChildData(mBrushs.get(groupPosition).getId(),groupPosition,true);		
							}
						}
						
						return false;
					}
				});
				 holder.brush_item_rl = (RelativeLayout) view.findViewById(R.id.brush_item_rl);
				 // Marks the row expanded so the next tap on it collapses instead of fetching.
				 holder.brush_item_rl.setTag(true);
				 holder.line_v2 = view.findViewById(R.id.line_v2);
				 holder.line_v2.setVisibility(View.VISIBLE);
		    }
		}
			
		
	
	
	/**
	 * Toggles a top-level row. An expanded row is collapsed on the spot by setting an empty
	 * adapter. A collapsed row starts a fetch, and the row expands only after
	 * getChildData succeeds.
	 */
	class Oncli implements View.OnClickListener{
		private ImageView mImageView;
		private int postion;
		private MyExpandableListView expandableListView;
		private Brush brush;
		private RelativeLayout relativeLayout;
		private View view2;
		public Oncli(ImageView mImageView,View v2,int postions,Brush brush,
				RelativeLayout relativeLayout,MyExpandableListView expandableListView){
			this.mImageView = mImageView;
			this.view2 = v2;
			this.postion = postions;
			this.brush = brush;
			this.relativeLayout = relativeLayout;
			this.expandableListView = expandableListView;
		}
		
		@Override
		public void onClick(View arg0) {
			// Only clicks on brush_item_rl act, and only for non-leaf rows.
			switch (arg0.getId()) {
			case R.id.brush_item_rl:
				if(brush.getIsLeaf().equals("0")){
					// The row's Boolean tag, set false in getView and true in setItemUi, decides
					// between collapsing and fetching.
					boolean isEx = (Boolean)relativeLayout.getTag();
					if(isEx){
						relativeLayout.setTag(false);
						// mContext is the enclosing TestAdapter's field; the empty adapter clears
						// the nested list without a request.
						expandableListView.setAdapter(new MorelevelAdapter(mContext,new ArrayList<Brush>()));
						mImageView.setImageResource(R.drawable.one_no);
						view2.setVisibility(View.GONE);
					}else {
						getChildData(brush.getId(), postion,false);
					}
				}
				break;
			}
			
		}
		
	
	}
		
		
		
		

	
		/**
		 * Per-row view cache stored as the convertView tag; setItemUi reads it back from the
		 * visible row.
		 */
		class TestaHolder{
			/*
			 * 布局内容
			 */
			//标题
			TextView textView;
			//展开列表
			MyExpandableListView expandableListView1;
			//图片
			ImageView img_one;
			//item
			RelativeLayout brush_item_rl;
			//对号
			ImageView right_ct_img;
			
			//答题总数
			TextView answers_tv;
			//知识总数
			TextView knows_tv;
			//跳转题目
			RelativeLayout tzzt;
			
			/**
			 * Separator shown only while the row is expanded.
			 */
			View line_v2;
		}
	}
	
	
	


}
