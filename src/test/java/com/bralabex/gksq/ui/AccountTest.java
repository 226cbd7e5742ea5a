/*
 * Robolectric tests that drive the account screens against the shared test server and check both
 * the server's store and what the device saved. Each test builds real activities, types into their
 * fields and taps their buttons, then uses waitUntil to wait for the asynchronous effect: a screen
 * finishing, a toast or a changed view. The helpers build on each other: submitForm calls askCode,
 * which reads the code the server stored for the mobile. loggedIn adds a user to the store and
 * logs it in through the inherited one-argument login. login(account, password) goes through the
 * real login screen. The tests expect users "2" to "4" and exams e1 to e3 to exist in the store
 * already.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.bean.UserInfo;
import com.bralabex.gksq.bean.Values;
import com.bralabex.gksq.tools.AginaUserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Register, reset password, bind phone, choose exam, account info, password, phone, feedback, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/**
	 * setup() runs the activity through its lifecycle up to resumed, so the returned screen has
	 * its views and has begun any loading it starts on its own.
	 */
	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Taps the code button (a TimeButton) and returns the code the server made once the countdown runs. */
	static String askCode(Activity a, int buttonId, String mobile) throws Exception {
		// Disabling the button is taken as the sign that the countdown began after the server
		// issued a code. The code is then read from the store under mobile, so the screen must
		// send that same mobile; otherwise get gives null and reading .code throws a
		// NullPointerException.
		final View button = a.findViewById(buttonId);
		button.performClick();
		waitUntil(() -> !button.isEnabled());
		return server.store().codes.get(mobile).code;
	}

	/** Fills the register, reset or bind form (a null nickname is left out) with a fresh code and submits it. */
	static void submitForm(Activity a, String mobile, String password, String nickname) throws Exception {
		// The mobile is typed before askCode so the code request goes to that number.
		type(a, R.id.username_regis_et, mobile);
		type(a, R.id.yzm_regis_et, askCode(a, R.id.send_regis_tx, mobile));
		type(a, R.id.password_regis_et, password);
		if (nickname != null) type(a, R.id.nickname_et, nickname);
		a.findViewById(R.id.post_regis_tx).performClick();
	}

	static Intent finished(final Activity a) throws Exception {
		// Waits for finish(), then returns the next started intent, which is null if the screen
		// finished without starting another one.
		waitUntil(() -> a.isFinishing());
		return shadowOf(a).getNextStartedActivity();
	}

	/** The screen the title bar of a starts: its right side, or its left. */
	static Intent titleBarOpens(Activity a, int barId, boolean right) {
		// The returned intent is the next one started, or null if the tap started nothing.
		a.findViewById(barId).findViewById(right ? R.id.right_ll : R.id.left_ll).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Logs in through the login screen; the screen that follows, or null when refused with the server's message. */
	static Intent login(String account, String password) throws Exception {
		// The toast history is cleared first so a refusal toast left by an earlier login cannot
		// end the wait early.
		ShadowToast.reset();
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(a, R.id.username_et, account);
		type(a, R.id.password_et, password);
		a.findViewById(R.id.login_tx).performClick();
		// The wait ends on either outcome; null from the line below means the refusal toast
		// appeared without another screen being started.
		waitUntil(() -> a.isFinishing() || "账号或密码错误".equals(latestToast()));
		return shadowOf(a).getNextStartedActivity();
	}

	/** A fresh user in the server's store, saved on the device as logged in (as LoginActivity saves it). */
	static Store.User loggedIn(String id, String mobile) {
		// The password is 123456, the exam is e1 with its name taken from the store, and isNoExam
		// is "1"; the user is added straight to the store's users, and login(u.id) is the
		// inherited helper rather than the login screen.
		Store.User u = new Store.User();
		u.id = id;
		u.loginName = "user" + id;
		u.mobile = mobile;
		u.password = "123456";
		u.name = "昵称" + id;
		u.examId = "e1";
		u.examName = server.store().exam("e1").name;
		u.isNoExam = "1";
		server.store().users.add(u);
		login(u.id);
		return u;
	}

	static UserInfo savedUser() {
		return mApp.getUserInfo(RuntimeEnvironment.getApplication());
	}

	@Test
	public void registerFromLoginTitleBar() throws Exception {
		LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		ReginActivity a = start(ReginActivity.class, titleBarOpens(loginScreen, R.id.top_login, true));
		// The nickname row is shown when registering; the reset flow below checks that it is gone.
		assertEquals(View.VISIBLE, a.findViewById(R.id.nick_rl).getVisibility());
		submitForm(a, "13900000011", "abcdef", "新人");
		assertEquals(MainActivity.class.getName(), finished(a).getComponent().getClassName());
		Store.User u = server.store().userByMobile("13900000011");
		assertEquals("新人", u.name);
		assertEquals(u.id, savedUser().getId());
		// A new account is saved with isNoExam "0", and logging in with it afterwards leads to
		// SelectTestActivity rather than the main screen.
		assertEquals("0", savedUser().getIsNoExam());
		assertEquals("abcdef", AginaUserInfo.get(a, "userPwd", ""));
		assertEquals(SelectTestActivity.class.getName(), login("13900000011", "abcdef").getComponent().getClassName());
	}

	@Test
	public void resetForgottenPasswordFromLoginLink() throws Exception {
		LoginActivity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		loginScreen.findViewById(R.id.forget_tx).performClick();
		ReginActivity a = start(ReginActivity.class, shadowOf(loginScreen).getNextStartedActivity());
		assertEquals(View.GONE, a.findViewById(R.id.nick_rl).getVisibility());
		submitForm(a, "13800000004", "654321", null);
		finished(a);
		assertEquals(a.getString(R.string.forgetPwd), latestToast());
		assertEquals("654321", server.store().user("4").password);
		// The old password is refused, so login returns null; the new one then works with the
		// login name as well as with the mobile.
		assertNull("old password fails", login("13800000004", "123456"));
		assertEquals(MainActivity.class.getName(), login("zhaoliu", "654321").getComponent().getClassName());
	}

	@Test
	public void bindPhoneAfterLoginWithoutMobile() throws Exception {
		// For this preloaded user, the screen after login is BinPhoneActivity; its form uses the
		// same field ids as registering, so submitForm fills it.
		BinPhoneActivity a = start(BinPhoneActivity.class, login("wangwu", "123456"));
		submitForm(a, "13900000033", "333333", "小五");
		assertEquals(MainActivity.class.getName(), finished(a).getComponent().getClassName());
		assertEquals("13900000033", server.store().user("3").mobile);
		assertEquals("13900000033", savedUser().getMobile());
		assertEquals("小五", server.store().user("3").name);
		assertEquals("小五", savedUser().getName());
		assertEquals("333333", AginaUserInfo.get(a, "userPwd", ""));
		assertEquals(MainActivity.class.getName(), login("13900000033", "333333").getComponent().getClassName());
	}

	@Test
	public void chooseExamAfterFirstLogin() throws Exception {
		// Logging in as this user leads to the exam choice screen, so that screen is built from
		// the returned intent.
		SelectTestActivity a = start(SelectTestActivity.class, login("lisi", "123456"));
		final ListView list = (ListView) a.findViewById(R.id.select_list_view);
		waitUntil(() -> rows(list) > 1);
		// Rows count from the header, so e2Row is the second data row, which the assertions below
		// read as exam e2.
		int e2Row = list.getHeaderViewsCount() + 1;
		list.performItemClick(null, e2Row, e2Row);
		titleBarOpens(a, R.id.select_titleBar1, true);
		assertEquals(MainActivity.class.getName(), finished(a).getComponent().getClassName());
		Store.User u = server.store().user("2");
		assertEquals("e2", u.examId);
		assertEquals("1", savedUser().getIsNoExam());
		assertEquals(u.examName, savedUser().getExamName());

		// change it from the account screen
		AccountInfoActivity info = start(AccountInfoActivity.class, null);
		info.findViewById(R.id.exam_ll).performClick();
		Intent change = shadowOf(info).getNextStartedActivity();
		assertEquals(u.examName, change.getStringExtra("examName"));
		final SelectTestActivity b = start(SelectTestActivity.class, change);
		final ListView list2 = (ListView) b.findViewById(R.id.select_list_view);
		// The second list must have more than two rows because the row after e2Row is picked next,
		// which the assertions read as e3.
		waitUntil(() -> rows(list2) > 2);
		list2.performItemClick(null, e2Row + 1, e2Row + 1);
		titleBarOpens(b, R.id.select_titleBar1, true);
		finished(b);
		assertEquals("e3", u.examId);
		// receiveResult runs info's onActivityResult with b's result intent; the refreshed exam
		// name checked next depends on that call.
		shadowOf(info).receiveResult(change, Activity.RESULT_OK, shadowOf(b).getResultIntent());
		assertEquals(u.examName, text(info, R.id.examName_tv));
		assertEquals(u.examName, savedUser().getExamName());
	}

	@Test
	public void codeAndMobileRules() throws Exception {
		Intent regin = new Intent().putExtra("a", new Values(1, "注册"));
		final ReginActivity a = start(ReginActivity.class, regin);
		// a registered mobile gets no code: 220 and the server's message
		type(a, R.id.username_regis_et, "13800000001");
		a.findViewById(R.id.send_regis_tx).performClick();
		waitUntil(() -> "该手机号已注册，可直接登录或找回密码".equals(latestToast()));
		// When the server refuses, no countdown starts, so the button stays enabled and no code is
		// stored.
		assertTrue(a.findViewById(R.id.send_regis_tx).isEnabled());
		assertNull(server.store().codes.get("13800000001"));

		type(a, R.id.username_regis_et, "13900000055");
		String code = askCode(a, R.id.send_regis_tx, "13900000055");
		type(a, R.id.password_regis_et, "555555");
		type(a, R.id.nickname_et, "五五");
		// a wrong code is caught on the device
		type(a, R.id.yzm_regis_et, code + "1");
		// The code was typed with a digit appended, so it differs from the real one; the device
		// catches this before any request, so the toast can be checked without waiting.
		a.findViewById(R.id.post_regis_tx).performClick();
		assertEquals("验证码错误！", latestToast());
		// an expired code is refused by the server
		server.store().codes.get("13900000055").sentAt -= 11 * 60 * 1000;
		type(a, R.id.yzm_regis_et, code);
		a.findViewById(R.id.post_regis_tx).performClick();
		waitUntil(() -> "验证码错误或已过期".equals(latestToast()));
		assertNull(server.store().userByMobile("13900000055"));

		// after the countdown a new code can be asked; the mobile taken meanwhile gives 220 and the forget link
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", text(a, R.id.send_regis_tx));
		type(a, R.id.yzm_regis_et, askCode(a, R.id.send_regis_tx, "13900000055"));
		// Another user takes the mobile after the code was issued. Submitting then gets the
		// already-registered reply: the screen stays open and the forget link appears.
		loggedIn("56", "13900000055");
		assertEquals(View.GONE, a.findViewById(R.id.post_forget_tx).getVisibility());
		a.findViewById(R.id.post_regis_tx).performClick();
		waitUntil(() -> a.findViewById(R.id.post_forget_tx).getVisibility() == View.VISIBLE);
		assertEquals("该手机号已注册，可直接登录或找回密码", latestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void accountInfoAndNickname() throws Exception {
		Store.User u = loggedIn("81", "13900000081");
		final AccountInfoActivity a = start(AccountInfoActivity.class, null);
		assertEquals("13900000081", text(a, R.id.phoneName_tv));
		assertEquals("昵称81", text(a, R.id.username_tv));
		assertEquals(u.examName, text(a, R.id.examName_tv));
		a.findViewById(R.id.update_nick).performClick();
		// The nickname editor is a PopupWindow, found as the latest one the application shadow
		// recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) popup.getContentView().findViewById(R.id.addBook_et)).setText("小明");
		popup.getContentView().findViewById(R.id.addbook_save).performClick();
		// The new name must reach the screen, the server store and the saved user; the popup must
		// also close.
		waitUntil(() -> "小明".equals(text(a, R.id.username_tv)));
		assertFalse(popup.isShowing());
		assertEquals("小明", u.name);
		assertEquals("小明", savedUser().getName());
	}

	@Test
	public void changePasswordLogsOut() throws Exception {
		Store.User u = loggedIn("91", "13900000091");
		UpdatePassWordActivity a = start(UpdatePassWordActivity.class, null);
		type(a, R.id.update_yzm, askCode(a, R.id.update_yzm_tx, "13900000091"));
		type(a, R.id.update_pwd, "999999");
		a.findViewById(R.id.post_updata_tx).performClick();
		// Changing the password logs out: the login screen starts and the saved user is cleared.
		assertEquals(LoginActivity.class.getName(), finished(a).getComponent().getClassName());
		assertNull(savedUser());
		assertEquals("999999", u.password);
	}

	@Test
	public void changeBoundPhone() throws Exception {
		Store.User u = loggedIn("92", "13900000092");
		UpdatePhoneActivity a = start(UpdatePhoneActivity.class, null);
		type(a, R.id.updatePhone_username, "13900000093");
		type(a, R.id.updatePhone_yzm, askCode(a, R.id.updatePhone_yzm_tx, "13900000093"));
		a.findViewById(R.id.post_updataPhone_tx).performClick();
		finished(a);
		// RESULT_OK is the result left for the screen that opened this one.
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("13900000093", u.mobile);
		assertEquals("13900000093", savedUser().getMobile());
	}

	@Test
	public void sendFeedback() throws Exception {
		loggedIn("93", "13900000094");
		FeedBackActivity a = start(FeedBackActivity.class, null);
		// The first tap on the bar's right side sends an empty form, which the device refuses with
		// a toast; only the second tap stores feedback, so the store ends with exactly one entry.
		titleBarOpens(a, R.id.feedback_tb, true);
		assertEquals("反馈信息不能为空！", latestToast());
		type(a, R.id.feekback_et, "希望增加夜间模式");
		titleBarOpens(a, R.id.feedback_tb, true);
		finished(a);
		Store.Feedback f = server.store().feedbacks.get(0);
		assertEquals("93", f.userId);
		assertEquals("希望增加夜间模式", f.content);
		assertEquals(1, server.store().feedbacks.size());
	}

	@Test
	public void aboutShowsItsAssets() throws Exception {
		// Types 1 and 2 load different texts into msg_tv, checked by their opening words; the
		// version line is the same for both.
		for (int type = 1; type <= 2; type++) {
			final AboutOurActivity a = start(AboutOurActivity.class, new Intent().putExtra("aboutType", type));
			waitUntil(() -> text(a, R.id.msg_tv).length() > 0);
			assertTrue(text(a, R.id.msg_tv).startsWith(type == 1 ? "关于我们" : "版本说明"));
			assertEquals("版本号：V1.0", text(a, R.id.tv_a1));
		}
	}
}
