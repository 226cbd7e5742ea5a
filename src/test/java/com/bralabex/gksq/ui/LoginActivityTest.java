/*
 * Tests the login screen. login() fills the account and password and taps the button, and
 * nextScreen() waits for the screen to finish and returns the intent it started. A user with a
 * mobile number reaches the main screen, with the user and the typed credentials stored. A user
 * without one is sent to bind a phone, with no user stored. A wrong password keeps the screen open
 * with the server's message, and empty fields give a toast at once.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.tools.AginaUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestBase {

	/**
	 * Does not wait for the result, so callers decide whether to wait for finishing or for a
	 * toast.
	 */
	private LoginActivity login(String account, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username_et)).setText(account);
		((EditText) activity.findViewById(R.id.password_et)).setText(password);
		activity.findViewById(R.id.login_tx).performClick();
		return activity;
	}

	private Intent nextScreen(final LoginActivity activity) throws Exception {
		// The screen finishes once login has been handled, and only then is its started intent
		// read.
		waitUntil(() -> activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void userWithExamLogsInToMainScreen() throws Exception {
		LoginActivity activity = login("13800000001", "123456");
		Intent next = nextScreen(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		UserInfo user = mApp.getUserInfo(activity);
		assertEquals("1", user.getId());
		assertEquals("13800000001", user.getMobile());
		// The typed account and password are kept exactly as entered.
		assertEquals("13800000001", AginaUserInfo.get(activity, "userName", ""));
		assertEquals("123456", AginaUserInfo.get(activity, "userPwd", ""));
	}

	@Test
	public void userWithoutMobileIsSentToBindOne() throws Exception {
		LoginActivity activity = login("wangwu", "123456");
		Intent next = nextScreen(activity);
		assertEquals(BinPhoneActivity.class.getName(), next.getComponent().getClassName());
		// The bind screen receives the server's user id and the typed login name.
		assertEquals("3", next.getStringExtra("userId"));
		assertEquals("wangwu", next.getStringExtra("LoginName"));
		assertNull("no user is kept before the phone is bound", mApp.getUserInfo(activity));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity activity = login("zhangsan", "wrong");
		waitUntil(() -> "账号或密码错误".equals(latestToast()));
		assertFalse(activity.isFinishing());
		assertNull(mApp.getUserInfo(activity));
	}

	@Test
	public void emptyFieldsAreCaughtBeforeAnyRequest() {
		LoginActivity activity = login("", "123456");
		// Read right after the tap with no wait, so the message must be set synchronously.
		assertEquals("账号不能为空", latestToast());
		login("zhangsan", "");
		assertEquals("密码不能为空", latestToast());
		// Only the first screen's state is checked; the second login() call builds another
		// activity.
		assertFalse(activity.isFinishing());
	}
}
