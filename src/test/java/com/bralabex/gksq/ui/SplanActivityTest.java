/*
 * Launches the splash screen in several saved-preference states and checks which screen it opens
 * next. Launching lets main-looper time pass in 100 ms steps until an activity starts, and saving
 * a login sets the preferences the splash reads. Preferences carry over between launches within
 * one test, so the later branches depend on what the earlier saves left behind.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.AginaUserInfo;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplanActivityTest extends ServerTestBase {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The last splash started is kept so a test can check that it finishes.
	 */
	private SplanActivity splash;

	/** Starts the launcher and lets time pass until it opens the next screen. */
	private Intent launch() throws Exception {
		splash = Robolectric.buildActivity(SplanActivity.class).setup().get();
		// A one-element array carries the started intent out of the lambda, which cannot assign a
		// local.
		final Intent[] next = new Intent[1];
		waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next[0] = shadowOf(app).getNextStartedActivity();
			return next[0] != null;
		});
		return next[0];
	}

	private void saveLogin(String account, String password, String userJson) {
		// Marks the app as already run and stores the account, password and user JSON that the
		// splash reads back.
		SharedPreferenceUtils.put(app, "fristApp", false);
		AginaUserInfo.put(app, "userName", account);
		AginaUserInfo.put(app, "userPwd", password);
		SharedPreferenceUtils.put(app, AppConfigs.USERINFO, userJson);
	}

	@Test
	public void firstRunLoadsShareRulesThenOpensTheGuide() throws Exception {
		// With no saved state, the splash must open the guide. It must also have stored share
		// rules, with at least one bussType 10 entry.
		Intent next = launch();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		String rules = (String) SharedPreferenceUtils.get(app, AppConfigs.SHARPEINFO, "");
		assertTrue(rules, rules.contains("\"bussType\":\"10\""));
	}

	@Test
	public void savedCredentialsSignInAgain() throws Exception {
		saveLogin("13800000001", "123456", "{\"id\":\"1\",\"mobile\":\"13800000001\",\"isNoExam\":\"1\"}");
		Intent next = launch();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Signing in again replaces the saved user JSON with the server's fuller record, which
		// includes loginName.
		assertTrue(((String) SharedPreferenceUtils.get(app, AppConfigs.USERINFO, "")).contains("\"loginName\":\"zhangsan\""));
	}

	@Test
	public void launchBranches() throws Exception {
		SharedPreferenceUtils.put(app, "fristApp", false);
		// With the first run marked done and no saved login, the splash opens the login screen.
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());

		// A user with isNoExam 0 is sent to pick an exam, with isFrist true, while user 1 with
		// isNoExam 1 reaches MainActivity.
		saveLogin("13800000002", "123456", "{\"id\":\"2\",\"mobile\":\"13800000002\",\"isNoExam\":\"0\"}");
		Intent next = launch();
		assertEquals(SelectTestActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFrist", false));
		assertTrue("the splash screen closes", splash.isFinishing());

		// A changed password fails the sign-in. The splash then falls back to login and clears the
		// stored password.
		saveLogin("13800000001", "changed", "{\"id\":\"1\",\"mobile\":\"13800000001\",\"isNoExam\":\"1\"}");
		assertEquals(LoginActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals("a refused password is forgotten", "", AginaUserInfo.get(app, "userPwd", ""));
	}
}
