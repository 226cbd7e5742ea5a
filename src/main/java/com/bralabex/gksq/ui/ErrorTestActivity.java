/*
 * Loads the signed-in user's wrong-answer items from the exam API and shows them in an expandable
 * list, or an error panel with a retry button. The HTTP callback never touches views itself. It
 * posts a message with what 1 and a status code in obj (1 loaded, 2 network or server error, 3 bad
 * or empty data) to the handler. The handler calls initView, which calls HindLayout to choose the
 * visible view. Retry buttons call initData again, repeating the same request, message and layout
 * cycle.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.errorTestAdapter;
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
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题练习页面
 */
public class ErrorTestActivity extends BaseActivity {
	private ExpandableListView mExpandableListView;// 列表控件对象
	private List<Brush> mBrushs;
	private AdapterView.OnItemClickListener mOnItemClickListener;//每一项点击事件
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private ErrorMessageInfo errorMessageInfo;
	/**
	 * Created on the activity's thread, so initView and every layout change run there, whichever
	 * thread delivered the HTTP callback. Only what 1 is handled, and obj must be an Integer
	 * status or the cast fails.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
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
		setContentView(R.layout.activity_error_test);
		// With no network the request is skipped and status 2 is posted, so the no-network panel
		// appears at once instead of a spinner.
		if(PhoneUtils.checkNetwork(ErrorTestActivity.this, false)){
			initData();
		}else{
			Message message = new Message();
			message.what = 1;
			message.obj = 2;
			handler.sendMessage(message);
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.error_test, menu);
		return true;
	}
	
	private void initData() {
		// The header names module ems, service KnowsService and method findWrongKnowsListPage, and
		// the body carries only the current user's id. The envelope is serialized to JSON and sent
		// as the single form field jsonData.
		MeshInfo info = new MeshInfo(mApp.getHeader(this, "ems", "KnowsService", "findWrongKnowsListPage"), new Body(new Data(mApp.getUserInfo(this).getId())));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(info));
		HttpTools.HttpPostImage("http://203.0.113.10:8080/OfficialExam/app/api",params, new AsyncHttpResponseHandler(){
			@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						// Any transport failure becomes status 2, the network error panel.
						Message message = new Message();
						message.what = 1;
						message.obj = 2;
						handler.sendMessage(message);
						
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
					// The reply is read as nested JSON. body.result.bussinessCode picks the
					// outcome, and on 200, body.data holds the array of Brush items.
					String body = GsonTools.getJsonData(content, "body");
					String jsonData2 = GsonTools.getJsonData(body, "result");
					String msg = GsonTools.getJsonData(jsonData2, "bussinessCode");
					if(msg.equals("200")){
							String bodyData = GsonTools.getJsonData(content,
									"body");
							String data = GsonTools.getJsonData(bodyData,
									"data");
					try {
						 // A fresh list on each success keeps a retry from appending to the items
						 // of an earlier load.
						 mBrushs = new ArrayList<Brush>();
						Gson gson = new Gson();
						List<Brush> brushs = gson.fromJson(data, new TypeToken<List<Brush>>() {
						}.getType());
						mBrushs.addAll(brushs);
						Message message = new Message();
						message.what = 1;
						message.obj = 1;
						handler.sendMessage(message);
					} catch (Exception e) {
						// A data field that cannot be parsed as a Brush array is shown as status
						// 3.
						Message message = new Message();
						message.what = 1;
						message.obj = 3;
						handler.sendMessage(message);
					}
					}else if(msg.equals(AppConfigs.ERRORJSON)){
						Message message = new Message();
						message.what = 1;
						message.obj = 2;
						handler.sendMessage(message);
					}else if(msg.equals(AppConfigs.UserDown)){
						// For the logged-out code the login flow starts and no message is posted,
						// so this screen's layout is left as it was.
						UserDownUtils.LoadLogin(ErrorTestActivity.this);
					}else{
						Message message = new Message();
						message.what = 1;
						message.obj = 3;
						handler.sendMessage(message);
					}
					}
		});
	}
	/**
	 * <h3>方法说明：</h3>初始化视图和数据
	 */
	private void initView(int i) {
		// 初始化ExpandableListView控件对象
		mExpandableListView = (ExpandableListView) this.findViewById(R.id.errorTest_el);
		hot_comment_LpLoading = (AVLoadingIndicatorView)findViewById(R.id.errorTest_LpLoading);
		//去掉ExpandableListView默认的展开箭头
		mExpandableListView.setGroupIndicator(null);
		// 创建列表项点击监听器
		mOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		};
		// Only status 1 attaches the adapter; for statuses 2 and 3 the list keeps whatever adapter
		// it already had.
		if(i == 1){
		//为控件指定系适配器
		mExpandableListView.setAdapter(new errorTestAdapter(this, mBrushs,"50"));
		}
		errorMessageInfo = (ErrorMessageInfo)findViewById(R.id.error_errorMessageInfo1);
		// The literal true means failures swap the list for the error panel rather than showing a
		// toast over it.
		HindLayout(i, true);
	}
	@Override
	protected void onStart() {
		super.onStart();
		TitleBar tb = (TitleBar)this.findViewById(R.id.error_tb);
		tb.ShowLeft("错题练习", R.drawable.public_back_bg, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ErrorTestActivity.this.finish();
			}
		});
	}
	/**
	 * <h3>方法说明：</h3>根据接口显示布局
	 * @param i 1 成功  2 网络错误   3 信息有误
	 * @param isRel true  使用当前界面布局     false   使用原界面布局
	 */
	private void HindLayout(int i, boolean isRel){
		// Each handled status first hides the spinner. Values other than 1 to 3 change nothing.
		switch (i) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mExpandableListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				// The retry listener restores the loading state before calling initData, whose
				// reply posts a new status and lays the screen out again.
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mExpandableListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			}else{
				//进行数据以及视图更新
				mExpandableListView.setVisibility(View.VISIBLE);
				Toast.makeText(ErrorTestActivity.this, "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if(isRel){
				mExpandableListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				// This is the same retry cycle as the network case, with the no-data message
				// instead.
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						hot_comment_LpLoading.setVisibility(View.VISIBLE);
						mExpandableListView.setVisibility(View.GONE);
						errorMessageInfo.setVisibility(View.GONE);
						initData();
					}
				});
			}else{
				//进行数据以及视图更新
				mExpandableListView.setVisibility(View.VISIBLE);
				Toast.makeText(ErrorTestActivity.this, "加载失败！请稍后尝试！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
