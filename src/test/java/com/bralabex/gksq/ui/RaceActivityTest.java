/*
 * Drives mock contests end to end, with an MQTT broker shared by the whole class. The first test
 * registers for a contest from the me tab, lets time pass until answering opens, then sits and
 * submits the paper over MQTT. The second test points the MQTT client at a refused port, so the
 * paper stays unsent. It then resends that paper over HTTP from the ended-contest list and reads
 * the ranked result. The helpers find lists by the class of their wrapped adapter, read dialog
 * text, and read or write contest entries in the server store while holding the store's lock.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.MqttBroker;
import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.adapter.beginRaceAdapter;
import com.bralabex.gksq.adapter.stopedRaceAdapter;
import com.bralabex.gksq.bean.AnswerInfo;
import com.bralabex.gksq.bean.HostorivslInfo;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.bean.ReportInfo;
import com.bralabex.gksq.bean.myInfo;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.fragments.myserfFragment;
import com.bralabex.gksq.tools.GsonTools;
import com.bralabex.gksq.tools.SharedPreferenceRaceInfoUtils;
import com.bralabex.gksq.view.Anticlockwise;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class RaceActivityTest extends ServerTestBase {

	/**
	 * One broker serves every test in the class. It is started and stopped around the class, not
	 * around each test.
	 */
	@ClassRule
	public static final MqttBroker BROKER = new MqttBroker();

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void registerSitAndSubmitOverMqtt() throws Exception {
		login("1");
		// MainActivity's me tab
		final MainActivity profile = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		profile.mTabHost.setCurrentTab(3);
		waitUntil(() -> profile.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof myserfFragment);
		ListView menu = (ListView) profile.findViewById(R.id.indexlv);
		int row = 0;
		while (!"模考大赛".equals(((myInfo) menu.getItemAtPosition(row)).getTitle())) row++;
		menu.performItemClick(null, row, 0);
		RaceActivity races = next(profile, RaceActivity.class);

		final ListView open = list(races, beginRaceAdapter.class);
		waitUntil(() -> items(open).getCount() == 3);
		// Of the three open contests, the one at index 1 of the wrapped adapter is the contest the
		// test registers for, r4.
		assertEquals("国考模考周赛", ((HostorivslInfo) items(open).getItem(1)).getName());
		// The count is read before joining, so the button text can be checked as that count plus
		// one.
		int before = race("r4").alreadyCount;
		// List positions include header views but items() unwraps them, so adapter index 1 is
		// clicked at 1 plus the header count.
		open.performItemClick(null, 1 + open.getHeaderViewsCount(), 0);
		RaceInfoActivity info = next(races, RaceInfoActivity.class);
		final TextView join = (TextView) info.findViewById(R.id.paceinfo_join);
		waitUntil(() -> join.isShown());
		assertEquals("我要报名", join.getText().toString());
		join.performClick();
		waitUntil(() -> join.getText().toString().equals("已" + (before + 1) + "人报名"));
		// After registering, the r4 paper is kept in shared preferences, and it must hold 4
		// questions.
		String kept = (String) SharedPreferenceRaceInfoUtils.get(info, "r4", "", "r4");
		assertEquals(4, GsonTools.getBean(kept, AnswerInfo.class).getQuestionList().size());

		// Five minutes of main-looper time are run through. After that the button must offer to
		// start answering.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals("立即答题", join.getText().toString());
		join.performClick();
		Intent sitting = started(info, TopicMainActivity.class);
		assertEquals("r4", sitting.getStringExtra("raceId"));
		// Starting the sitting must empty the kept paper.
		assertEquals("", SharedPreferenceRaceInfoUtils.get(info, "r4", "", "r4"));

		Anticlockwise timer = (Anticlockwise) sitFirstQuestion(sitting).findViewById(R.id.id_timer);
		assertEquals("试卷已经提交成功！", dialogMessage());
		// The server marks the entry ended with an end above 0. The first question answered is q2,
		// with option id q2-A, and the entry scores 25.
		waitUntil(() -> entry("1", "r4").end > 0);
		assertEquals(25.0, entry("1", "r4").score, 0);
		assertEquals("q2-A", entry("1", "r4").answers.get(0).answer);
		// The countdown running out after the paper was handed in does not hand it in again (the
		// timer ticks only in a shown window, so its tick is called here).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		// The timer is only idled, not shown, so its tick is called by hand to play out the
		// expiry.
		timer.onChronometerTick(timer);
		assertNotEquals("考试时间到，收卷~~~~", latestToast());
	}

	@Test
	public void endedContestResendsUnsentAnswersOverHttpThenShowsTheRankedResult() throws Exception {
		// Users 2 and 4 enter r3 over HTTP. User 2 answers all 4 questions right and user 4
		// answers none right.
		enter("2", "r3", 4);
		enter("4", "r3", 0);
		login("1");
		// User 1 registers directly, and the returned userTest becomes the paper handed to the
		// sitting screen.
		JsonObject test = data(api("RaceService", "registerExam", "{userId:'1',raceId:'r3'}")).getAsJsonObject("userTest");
		Intent sitting = new Intent(app, TopicMainActivity.class).putExtra("type", "40").putExtra("raceId", "r3")
				.putExtra("answerInfo", GsonTools.getBean(test.toString(), AnswerInfo.class));
		String broker = System.getProperty("gksq.mqtt");
		// Binding port 0 takes a free port. Closing the socket leaves that address refusing
		// connections, so the MQTT client set through gksq.mqtt cannot connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("gksq.mqtt", "tcp://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			sitFirstQuestion(sitting);
		} finally {
			// The broker address is put back even if the sitting fails, so later tests reach the
			// class broker.
			System.setProperty("gksq.mqtt", broker);
		}
		assertEquals("试卷未能提交，比赛结束后可在已结束的比赛中重新提交！", dialogMessage());
		// The failed hand-in leaves the entry unended, with end still 0.
		assertEquals(0, entry("1", "r3").end);

		RaceActivity races = Robolectric.buildActivity(RaceActivity.class).setup().get();
		// This control switches the screen to the ended contests.
		races.findViewById(R.id.cgws_top_re2).performClick();
		waitUntil(() -> list(races, stopedRaceAdapter.class) != null && items(list(races, stopedRaceAdapter.class)).getCount() == 1);
		ListView ended = list(races, stopedRaceAdapter.class);
		// Status is 10 while the paper is unsent. After the confirmed resend it must read 30.
		assertEquals("10", ((HostorivslInfo) items(ended).getItem(0)).getStatus());
		ended.performItemClick(null, ended.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		ReportInfo sent = (ReportInfo) started(races, ReprotActivity.class).getSerializableExtra("report");
		assertEquals("25", sent.getScore());
		assertEquals("30", ((HostorivslInfo) items(ended).getItem(0)).getStatus());
		// The resend must also clear user 1's locally stored KonwsInfo rows for r3.
		assertTrue(DbHelper.getInstance(app).searchsBy(KonwsInfo.class, "1", "userId", "r3", "raceId").isEmpty());
		assertEquals(25.0, entry("1", "r3").score, 0);

		// Clicking the same row again now opens the result directly, without a resend dialog.
		ended.performItemClick(null, ended.getHeaderViewsCount(), 0);
		ReportInfo result = (ReportInfo) started(races, ReprotActivity.class).getSerializableExtra("report");
		assertEquals("25", result.getScore());
		assertEquals("3", result.getTestNum());
		// Three entries took part. A mean of 41.7 means the three scores add up to about 125, with
		// user 1's 25 among them.
		assertEquals("41.7", result.getAvageScore());
		assertEquals("33%", result.getWinRatio());
	}

	// ---- acting in the app ----

	/** Sits the race paper: answers the first question with its first option and hands in the answer card. */
	private TopicMainActivity sitFirstQuestion(Intent intent) throws Exception {
		TopicMainActivity sitting = Robolectric.buildActivity(TopicMainActivity.class, intent).setup().get();
		((ListView) sitting.findViewById(R.id.indexlv)).performItemClick(null, 1, 0);
		sitting.findViewById(R.id.img2).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.post_test).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		// Both the success message and the failure message start with 试卷, so this wait ends on
		// either outcome.
		waitUntil(() -> dialogMessage() != null && dialogMessage().startsWith("试卷"));
		return sitting;
	}

	private static String dialogMessage() {
		// Returns null when there is no dialog or the latest dialog has no txt_msg view.
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.txt_msg);
		return msg == null ? null : msg.getText().toString();
	}

	/** The pull list whose rows come from an adapter of this class, or null. */
	private static ListView list(Activity activity, Class<?> adapter) {
		// Searches the whole window, starting at the decor view.
		return find(activity.getWindow().getDecorView(), adapter);
	}

	private static ListView find(View view, Class<?> adapter) {
		// Depth-first search that returns the first list, in child order, with an adapter that
		// wraps an instance of the given class. Lists with no adapter yet are skipped.
		if (view instanceof ListView && ((ListView) view).getAdapter() != null && adapter.isInstance(items((ListView) view))) return (ListView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = find(((ViewGroup) view).getChildAt(i), adapter);
			if (found != null) return found;
		}
		return null;
	}

	private static ListAdapter items(ListView list) {
		// Expects the list's adapter to be a HeaderViewListAdapter, and returns the adapter it
		// wraps.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	// ---- the stand-in server ----

	private static JsonObject data(JsonObject body) {
		return body.getAsJsonObject("data");
	}

	/** Registers the user and submits over HTTP: the first `right` questions answered right, the rest wrong. */
	private static void enter(String userId, String raceId, int right) throws Exception {
		// Relaxed JSON fragment with single quotes and unquoted keys, shared by the registration
		// call and the submission call.
		String ids = "userId:'" + userId + "',raceId:'" + raceId + "'";
		JsonArray questions = data(api("RaceService", "registerExam", "{" + ids + "}")).getAsJsonObject("userTest").getAsJsonArray("questionList");
		StringBuilder answers = new StringBuilder();
		for (int i = 0; i < questions.size(); i++) {
			JsonObject q = questions.get(i).getAsJsonObject();
			for (JsonElement o : q.getAsJsonArray("options")) {
				// For the first `right` questions it takes the first option marked isRight 1, and
				// for the rest the first option marked 0. With right 4 on a four-question paper,
				// every answer is right.
				if (o.getAsJsonObject().get("isRight").getAsString().equals(i < right ? "1" : "0")) {
					answers.append(i == 0 ? "" : ",").append("{quesId:'").append(q.get("id").getAsString()).append("',answer:'")
							.append(o.getAsJsonObject().get("id").getAsString()).append("'}");
					break;
				}
			}
		}
		// Submits as type 40, the same type that entry() filters on.
		api("RaceService", "submitRace", "{type:'40'," + ids + ",userTestinfoList:[" + answers + "]}");
	}

	private static Store.Race race(String id) {
		// Locks the store object, so the scan does not interleave with other code that
		// synchronizes on it. Returns null when no contest has the id.
		synchronized (server.store()) {
			for (Store.Race r : server.store().races) if (r.id.equals(id)) return r;
		}
		return null;
	}

	private static Store.UserTest entry(String userId, String raceId) {
		// Matches only type-40 entries for both the contest and the user. Returns null if there is
		// none.
		synchronized (server.store()) {
			for (Store.UserTest t : server.store().tests) if ("40".equals(t.type) && t.raceId.equals(raceId) && t.userId.equals(userId)) return t;
		}
		return null;
	}
}
