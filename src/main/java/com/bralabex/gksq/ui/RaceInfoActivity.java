/*
 * Shows one mock-exam race fetched by id and lets the user register for it or start answering it.
 * onCreate reads the "raceId" extra and binds the views, then calls initData when the network
 * check passes. initData posts a findRaceById request, and its response handler turns the reply
 * into Messages for the Handler, which fills the views, sets FLAGS, starts the countdown or shows
 * an error panel through HindLayout. The isBeginTest callback advances FLAGS, and the join
 * button's onClick branches on FLAGS to register (joinTest), open a cached paper, or fetch the
 * paper (getTestData). Paper replies are cached through SharedPreferenceRaceInfoUtils under the
 * race's id and cleared once TopicMainActivity is opened.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.bean.AnswerInfo;
import com.bralabex.gksq.bean.HotInfo;
import com.bralabex.gksq.callback.TimerCall;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.https.Body;
import com.bralabex.gksq.https.Data;
import com.bralabex.gksq.https.HttpTools;
import com.bralabex.gksq.https.MeshInfo;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.tools.SharedPreferenceRaceInfoUtils;
import com.bralabex.gksq.tools.UserDownUtils;
import com.bralabex.gksq.view.CustPrpgressLoad;
import com.bralabex.gksq.view.ErrorMessageInfo;
import com.bralabex.gksq.view.TimerTextView;
import com.bralabex.gksq.view.TitleBar;

/**
 * Implementing TimerCall supplies isBeginTest, which moves the join state forward when the exam
 * start is reported.
 */
public class RaceInfoActivity extends BaseActivity implements OnClickListener,
		TimerCall {
	private AVLoadingIndicatorView hot_comment_LpLoading;
	private CustPrpgressLoad custPrpgressLoad;
	private TimerTextView cusult_date;
	private TextView cusult_title;
	private ScrollView mListView;
	private ErrorMessageInfo errorMessageInfo;
	private TextView paceinfo_join;
	private String raceId;
	private HotInfo hotInfo;

	/**
	 * Join state, one of AppConfigs' NOJOIN, YESJOIN, BIGINJOIN and ENDJOIN. It is assigned only
	 * in the Handler's case 1, in isBeginTest, and in the success replies of joinTest and
	 * getTestData, so it is null until one of those runs.
	 */
	private String FLAGS;
	private TextView raceinfo_ks;
	private TextView raceinfo_jx;
	/**
	 * The Handler is created on the activity's thread, so the response callbacks reach the views
	 * only by sending it Messages. what 1 carries a parsed HotInfo; what 2 carries a boxed Integer
	 * that is passed to HindLayout as its flag.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hotInfo = (HotInfo) msg.obj;
				cusult_title.setText(hotInfo.getContent());
				// A status of "0" is treated as not registered. Any other status is treated as
				// registered, and the button then shows the server's already-registered count.
				if (hotInfo.getStatus().equals("0")) {
					FLAGS = AppConfigs.NOJOIN;
					paceinfo_join.setText("我要报名");
				} else {

					FLAGS = AppConfigs.YESJOIN;
					paceinfo_join.setText("已报名" + hotInfo.getAlreadyCount()
							+ "人");
				}
				// The countdown is started only once, so a retried load that arrives while the
				// timer runs does not reset its times.
				if (!cusult_date.isRun()) {
					long[] times = getTimeDaya(hotInfo);
					cusult_date.setTimes(times);
					cusult_date.beginRun();
				}
				raceinfo_ks.setText(hotInfo.getExamShow());
				raceinfo_jx.setText(hotInfo.getAwardSetting());
				paceinfo_join.setVisibility(View.VISIBLE);
				// Content is revealed only after every field has been filled, which keeps a
				// half-populated screen hidden.
				HindLayout(1, true);

				break;
			case 2:
				// The flag is 2 for a transport or parse failure and 3 for an unexpected business
				// code, as posted by initData.
				int flag = (Integer) msg.obj;
				HindLayout(flag, true);

				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_race_info);
		raceId = getIntent().getStringExtra("raceId");
		initView();
		// Without a network the request is skipped and the network-error panel, with its retry
		// button, appears straight away.
		if (PhoneUtils.checkNetwork(this, false)) {
			initData();
		} else {
			HindLayout(2, true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cusultinfo, menu);
		return true;
	}

	private void initData() {
		Data data = new Data();
		// The request body holds the user id and race id. It is wrapped in a MeshInfo whose header
		// names the service and method, serialized with Gson, and sent as the single "jsonData"
		// form field; joinTest and getTestData build their requests the same way.
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setId(raceId);
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "ems",
				"RaceService", "findRaceById"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage(
				"http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					// A transport failure maps to flag 2, the network-error panel.
					@Override
					@Deprecated
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						Message message = new Message();
						message.what = 2;
						message.obj = 2;
						handler.sendMessage(message);
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// The reply is unwrapped layer by layer: body, then result, then
						// bussinessCode. Only "200" leads on to parsing body.data as a HotInfo.
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(
								body, "result");
						String bussinessCode = GsonTools.getJsonData(
								result, "bussinessCode");
						if (bussinessCode.equals("200")) {
							String body2 = GsonTools.getJsonData(content,
									"body");
							String data = GsonTools.getJsonData(
									body2, "data");
							// If body.data cannot be turned into a HotInfo, the network-error
							// panel is shown instead of letting the exception escape the callback.
							try {
								HotInfo hotInfo = GsonTools.getBean(
										data, HotInfo.class);
								Message message = new Message();
								message.what = 1;
								message.obj = hotInfo;
								handler.sendMessage(message);
							} catch (Exception e) {
								Message message = new Message();
								message.what = 2;
								message.obj = 2;
								handler.sendMessage(message);

							}
						} else if (bussinessCode.equals(AppConfigs.ERRORJSON)) {
							Message message = new Message();
							message.what = 2;
							message.obj = 2;
							handler.sendMessage(message);
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(RaceInfoActivity.this);
						} else {
							Message message = new Message();
							message.what = 2;
							message.obj = 3;
							handler.sendMessage(message);

						}
					}

				});
	}

	private void initView() {
		cusult_title = (TextView) findViewById(R.id.raceinfo_titile);
		cusult_date = (TimerTextView) findViewById(R.id.raceinfo_date);
		hot_comment_LpLoading = (com.wang.avi.AVLoadingIndicatorView) findViewById(R.id.raceinfo_load);
		mListView = (ScrollView) findViewById(R.id.raceinfo_sl);
		errorMessageInfo = (ErrorMessageInfo) findViewById(R.id.raceinfo_errorMessageInfo1);
		// This progress dialog is shared by joinTest and getTestData: each shows it before posting
		// and dismisses it in both the failure and the success callback.
		custPrpgressLoad = new CustPrpgressLoad(this, "请求中");
		paceinfo_join = (TextView) findViewById(R.id.paceinfo_join);
		paceinfo_join.setOnClickListener(this);
		raceinfo_ks = (TextView) findViewById(R.id.raceinfo_ks);
		raceinfo_jx = (TextView) findViewById(R.id.raceinfo_jx);

	}

	/**
	 * flags: 1 shows the content, 2 a network error, 3 no data found.
	 */
	private void HindLayout(int flags, boolean isRel) {
		// When isRel is false, cases 2 and 3 only reveal the content instead of the error panel;
		// every call in this class passes true. Both retry listeners restore the loading state
		// before calling initData again, so the reply's HindLayout(1, …) or error case is what
		// hides the loader.
		switch (flags) {
		case 1:
			hot_comment_LpLoading.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			errorMessageInfo.setVisibility(View.GONE);
			break;
		case 2:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoNetAndNo("");
				errorMessageInfo.CurrentNoNetAndYes("哦！您的网络似乎去了火星",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData();
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);

			}

			break;
		case 3:
			hot_comment_LpLoading.setVisibility(View.GONE);
			if (isRel) {
				mListView.setVisibility(View.GONE);
				errorMessageInfo.setVisibility(View.VISIBLE);
				errorMessageInfo.CurrentNoDataAndYes("没有找到相关信息！",
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								hot_comment_LpLoading.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
								errorMessageInfo.setVisibility(View.GONE);
								initData();
							}
						});
			} else {
				mListView.setVisibility(View.VISIBLE);
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.culut_back:
			finish();
			break;

		case R.id.paceinfo_join:
			// NOJOIN registers without opening the paper. BIGINJOIN opens the paper: it uses the
			// cached userTest JSON for this race if one exists, and otherwise fetches it with
			// getTestData(raceId, true). Any other state only shows a toast.
			if (FLAGS.equals(AppConfigs.NOJOIN)) {
				joinTest(raceId, false);
			} else if (FLAGS.equals(AppConfigs.BIGINJOIN)) {

				// This reads the userTest JSON that joinTest or getTestData cached under hotInfo's
				// id; hotInfo is set once the first race reply has been handled.
				String data = (String) SharedPreferenceRaceInfoUtils.get(this,
						hotInfo.getId(), "", hotInfo.getId());
				if (data!=null&&!data.equals("")) {
					AnswerInfo answerInfo = GsonTools.getBean(data,
							AnswerInfo.class);
					Intent intent=new Intent();
					intent.putExtra("topicName", "模拟考试");
					intent.putExtra("knowsId", answerInfo.getPaperId());
					intent.putExtra("type", "40");
					intent.putExtra("typeName", "模考大赛");
					intent.putExtra("answerInfo", answerInfo);
					intent.putExtra("raceId", raceId);
					intent.setClass(this, TopicMainActivity.class);
					startActivity(intent);
					// The cache is cleared after the hand-off, so a later visit to this race
					// fetches the paper again.
					SharedPreferenceRaceInfoUtils.clear(this, hotInfo.getId());
					finish();
				}else{
					getTestData(raceId, true);
				}

			} else if (FLAGS == AppConfigs.ENDJOIN) {
				ToastS("您已经错过本次考试，敬请期待下次考试！");
			} else {
				ToastS("考试时间尚未开始，无需重复报名！");
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The title bar is configured in onStart, so this runs every time the activity becomes
		// visible. The left button closes the screen and the right listener does nothing.
		TitleBar mTitleBar = (TitleBar) findViewById(R.id.raceinfo_tb);
		mTitleBar.ShowAllImage("模考报名", R.drawable.public_back_bg,
				R.drawable.zlfx_item_shape_bg, new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
	}

	/**
	 * Registers the user for the race; with startTest set, opens the paper
	 * afterwards.
	 */
	private void joinTest(String raceId, final boolean startTest) {
		custPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setRaceId(raceId);
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "ems",
				"RaceService", "registerExam"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage(
				"http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						custPrpgressLoad.diss();
						ToastS("服务器繁忙，请稍后尝试！");
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						custPrpgressLoad.diss();
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(
								body, "result");
						String bussinessCode = GsonTools.getJsonData(
								result, "bussinessCode");
						String msg = GsonTools.getJsonData(result,
								"msg");
						// On success, the userTest JSON is cached under the race id, FLAGS becomes
						// YESJOIN, and with startTest the paper opens in TopicMainActivity.
						// Otherwise the button shows the registration count taken from the reply's
						// race object.
						if (bussinessCode.equals("200")) {
							String data2 = GsonTools.getJsonData(
									body, "data");
							String userTest = GsonTools.getJsonData(
									data2, "userTest");
							SharedPreferenceRaceInfoUtils.put(
									RaceInfoActivity.this, hotInfo.getId(),
									userTest, hotInfo.getId());
							String race = GsonTools.getJsonData(
									data2, "race");
							// This local hotInfo is parsed from the reply and hides the field
							// within this block, so the count on the button and the later clear
							// call both use the reply's race.
							HotInfo hotInfo = GsonTools.getBean(
									race, HotInfo.class);
							FLAGS = AppConfigs.YESJOIN;
							if (startTest) {
								AnswerInfo answerInfo = GsonTools.getBean(
										userTest, AnswerInfo.class);
								Intent intent = new Intent();
								intent.putExtra("topicName", "模拟考试");
								intent.putExtra("knowsId",
										answerInfo.getPaperId());
								intent.putExtra("type", "40");
								intent.putExtra("typeName", "模考大赛");
								intent.putExtra("answerInfo", answerInfo);
								intent.setClass(RaceInfoActivity.this,
										TopicMainActivity.class);
								startActivity(intent);
								SharedPreferenceRaceInfoUtils.clear(
										RaceInfoActivity.this, hotInfo.getId());
								// The activity is finished after opening the paper, so back
								// navigation from the paper skips this screen.
								finish();
							} else {
								paceinfo_join.setText("已"
										+ hotInfo.getAlreadyCount()
										+ "人报名");
							}
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(RaceInfoActivity.this);
						} else {
							// Business failures other than an expired session show the server's
							// msg text as a toast.
							ToastS(msg);
						}
					}

				});
	}

	/**
	 * Loads the race paper; with startTest set, opens it.
	 */
	private void getTestData(final String raceId, final boolean startTest) {
		// Follows the same flow as joinTest but calls findRacePaper, and it also passes raceId to
		// TopicMainActivity. Its only caller passes startTest true, so a success opens the paper.
		custPrpgressLoad.show();
		Data data = new Data();
		data.setUserId(mApp.getUserInfo(this).getId());
		data.setRaceId(raceId);
		MeshInfo meshInfo = new MeshInfo(mApp.getHeader(this, "ems",
				"RaceService", "findRacePaper"), new Body(data));
		RequestParams params = new RequestParams();
		params.put("jsonData", GsonTools.GsonToString(meshInfo));
		HttpTools.HttpPostImage(
				"http://203.0.113.10:8080/OfficialExam/app/api", params,
				new AsyncHttpResponseHandler() {
					@Override
					@Deprecated
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						custPrpgressLoad.diss();
						ToastS("服务器繁忙，请稍后尝试！");
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						custPrpgressLoad.diss();
						String body = GsonTools.getJsonData(content, "body");
						String result = GsonTools.getJsonData(
								body, "result");
						String bussinessCode = GsonTools.getJsonData(
								result, "bussinessCode");
						String msg = GsonTools.getJsonData(result,
								"msg");
						if (bussinessCode.equals("200")) {
							String data2 = GsonTools.getJsonData(
									body, "data");
							String userTest = GsonTools.getJsonData(
									data2, "userTest");
							SharedPreferenceRaceInfoUtils.put(
									RaceInfoActivity.this, hotInfo.getId(),
									userTest, hotInfo.getId());
							String race = GsonTools.getJsonData(
									data2, "race");
							HotInfo hotInfo = GsonTools.getBean(
									race, HotInfo.class);
							FLAGS = AppConfigs.YESJOIN;
							if (startTest) {
								AnswerInfo answerInfo = GsonTools.getBean(
										userTest, AnswerInfo.class);
								Intent intent = new Intent();
								intent.putExtra("topicName", "模拟考试");
								intent.putExtra("knowsId",
										answerInfo.getPaperId());
								intent.putExtra("type", "40");
								intent.putExtra("typeName", "模考大赛");
								intent.putExtra("answerInfo", answerInfo);

								intent.putExtra("raceId", raceId);
								intent.setClass(RaceInfoActivity.this,
										TopicMainActivity.class);
								startActivity(intent);
								SharedPreferenceRaceInfoUtils.clear(
										RaceInfoActivity.this, hotInfo.getId());
								finish();
							} else {
								paceinfo_join.setText("已"
										+ hotInfo.getAlreadyCount()
										+ "人报名");
							}
						} else if (bussinessCode.equals(AppConfigs.UserDown)) {
							UserDownUtils.LoadLogin(RaceInfoActivity.this);
						} else {
							ToastS(msg);
						}
					}

				});
	}

	@Override
	public void isBeginTest(boolean isBegin) {
		// The isBegin argument is not read. A user still unregistered when this fires moves to
		// ENDJOIN and is told registration is closed; any other state moves to BIGINJOIN, and the
		// button changes to start answering.
		if (FLAGS == AppConfigs.NOJOIN) {
			FLAGS = AppConfigs.ENDJOIN;
			ToastS("考试已经开始后，不能报名考试！");
		} else {
			FLAGS = AppConfigs.BIGINJOIN;
			paceinfo_join.setText("立即答题");
		}

	}

	/**
	 * Each of the day, hour, min and s strings is parsed on its own, and anything unparsable,
	 * including null, becomes 0. For example, "2", "x", "30" and null give {2, 0, 30, 0}.
	 */
	private long[] getTimeDaya(HotInfo deadLine) {
		long day = 0;
		try {
			day = Long.parseLong(deadLine.getDay());
		} catch (Exception e) {
			day = 0;
		}
		long hour = 0;
		try {
			hour = Long.parseLong(deadLine.getHour());
		} catch (Exception e) {
			hour = 0;
		}
		long min = 0;
		try {
			min = Long.parseLong(deadLine.getMin());
		} catch (Exception e) {
			min = 0;
		}

		long sec = 0;
		try {
			sec = Long.parseLong(deadLine.getS());
		} catch (Exception e) {
			sec = 0;
		}
		// The order day, hour, minute, second is the layout that cusult_date.setTimes receives.
		long[] times = { day, hour, min, sec };
		return times;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the countdown inside try means an exception from the timer during teardown is
		// ignored rather than thrown out of onDestroy.
		try {
			cusult_date.stopRun();
		} catch (Exception e) {
		}
	}
}
