package com.bralabex.gksq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.ui.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;
import server.StandInServer;

/** Starts the stand-in server on a free port and points the app at it. */
public abstract class ServerTestBase {

	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("gksq.api", "http://127.0.0.1:" + server.port() + "/OfficialExam/app/api");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** Billing answers unpaid again after a test that set it paid. */
	@After
	public void unpaid() {
		Billing.paid = false;
	}

	/** Runs the paused main looper until the condition holds (replies arrive on it). */
	protected static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle();
			Thread.sleep(20);
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Stores the seed user as LoginActivity does after a login. */
	protected static void login(String id) {
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConfigs.USERINFO, new Gson().toJson(server.store().user(id)));
	}

	/** The intent of the screen the activity started next (waiting for it), checked to open this screen. */
	protected static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen the activity started next, created and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	protected static PopupWindow popup() {
		idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button (btn_pos / btn_neg) of the latest app dialog. */
	protected static void dialogButton(int id) {
		idle();
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle();
	}

	/** Rows of a list without its header and footer rows (0 before it has an adapter). */
	protected static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Posts one call (data: a JsonObject or JSON text) to the stand-in server the way the app does; returns body (result and data). */
	protected static JsonObject api(String service, String method, Object data) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("gksq.api")).openConnection();
		c.setDoOutput(true);
		String env = "{\"header\":{\"module\":\"ems\",\"service\":\"" + service + "\",\"method\":\"" + method
				+ "\"},\"body\":{\"data\":" + data + "}}";
		c.getOutputStream().write(("jsonData=" + URLEncoder.encode(env, "UTF-8")).getBytes("UTF-8"));
		return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject().getAsJsonObject("body");
	}

	/** Text of the latest toast, shown through ToastCommom's own view. */
	protected static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		View view = toast.getView();
		return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.message)).getText().toString();
	}
}
