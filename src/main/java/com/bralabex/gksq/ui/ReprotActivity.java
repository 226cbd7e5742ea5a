/*
 * Shows the test report passed in the "report" extra as a list built by reportAdapter, and opens
 * ParseActivity to review answers. Review can cover all answers, only wrong ones, or start from a
 * position reported back through TopicCall.getResult. The title bar's right icon asks SharpeHelp
 * for share options, and getShareInfo receives the list, picks entry "30" and starts sharing.
 * TopicName comes from the launching intent and is forwarded on each ParseActivity launch.
 */
package com.bralabex.gksq.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.adapter.reportAdapter;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.bean.SharpeInfo;
import com.bralabex.gksq.callback.ShareDataCall;
import com.bralabex.gksq.callback.TopicCall;
import com.bralabex.gksq.tools.SharpeHelp;
import com.bralabex.gksq.view.TitleBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 测试报告详情
 */
@SuppressLint("NewApi")
public class ReprotActivity extends BaseActivity implements OnClickListener, TopicCall, ShareDataCall{

	private ListView mListView;
	private reportAdapter mAdapter;
	private ReportInfo info;
	private TextView allAnswer;
	private TextView errorAnswer;
	private String TopicName;
	private String Type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reprot);
		TopicName = (String) getIntent().getSerializableExtra("topicName");
		Type = (String) getIntent().getSerializableExtra("type");
		// initData must run before initView, which reads info to build the adapter.
		initData();
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.reprot, menu);
		return true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		TitleBar tb = (TitleBar) findViewById(R.id.report_tb);
		tb.ShowAllImage("智能分析报告", R.drawable.public_back_bg, R.drawable.zlfx_item_shape_bg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed in getShareInfo once SharpeHelp delivers the list.
				ShowProgressDialog("请稍后");
				SharpeHelp sharpe = new SharpeHelp(ReprotActivity.this);
				sharpe.getData();
			}
		});
	}
	/**
	 * 获取数据
	 */
	private void initData() {
		info = (ReportInfo) getIntent().getSerializableExtra("report");
	}
	/**
	 * 视图初始化
	 */
	private void initView() {
		mListView = (ListView) findViewById(R.id.report_lv);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mAdapter = new reportAdapter(this, info,info.getType());
		mListView.setAdapter(mAdapter);
		
		allAnswer = (TextView) findViewById(R.id.allAnswer);
		allAnswer.setOnClickListener(this);
		errorAnswer = (TextView) findViewById(R.id.errorAnswer);
		errorAnswer.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.allAnswer:
			Map<String, Serializable> map = new HashMap<String, Serializable>();
			// The two buttons send the same extras and differ only in TopicFlags: "0" for
			// allAnswer and "1" for errorAnswer.
			map.put("TopicFlags", "0");
			map.put("topicName", TopicName);
			map.put("testId", info.getTestId());
			ToActivity(ParseActivity.class, map);
			break;
		case R.id.errorAnswer:
			Map<String, Serializable> maps = new HashMap<String, Serializable>();
			maps.put("TopicFlags", "1");
			maps.put("topicName", TopicName);
			maps.put("testId", info.getTestId());
			ToActivity(ParseActivity.class, maps);
			break;
		default:
			break;
		}
	}
	@Override
	public void getResult(int postion, String result) {
		// Uses the same extras as the all-answers button plus the position from the callback under
		// "isFlags".
		Map<String, Serializable> maps = new HashMap<String, Serializable>();
		maps.put("TopicFlags", "0");
		maps.put("topicName", TopicName);
		maps.put("testId", info.getTestId());
		maps.put("isFlags", postion);
		ToActivity(ParseActivity.class, maps);
	}
	@Override
	public void getShareInfo(List<SharpeInfo> list) {
		CloseProgressDialog();
		// Looks up the share entry keyed "30"; null means no entry matched, so the user is told
		// sharing is unavailable.
		SharpeInfo shareinfo = SharpeHelp.getSharpeInfo("30", list);
		if(shareinfo==null){
			ToastS("分享失败，您暂时不能分享");
		}else{
			// Passes the list view, the chosen entry and the current user's id from mApp to the
			// base class's sharing routine.
			StartSharpe(mListView, shareinfo,mApp.getUserInfo(this).getId());
		}
	}

}
