// Stand-in for the app's backend: account calls (login, SMS codes, registration, password,
// phone and nickname changes, feedback), the exam choice and the share rules.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class AccountCalls extends Calls {
	static final long CODE_MILLIS = 10 * 60 * 1000;
	private final Random random = new Random();

	AccountCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("SystemService.login", this::login);
		routes.put("SmsService.sendRegCode", this::sendRegCode);
		routes.put("SystemService.regByMobile", this::regByMobile);
		routes.put("SystemService.resetPassword", this::resetPassword);
		routes.put("SystemService.boundMobile", this::boundMobile);
		routes.put("SystemService.resetMobile", this::resetMobile);
		routes.put("SystemService.resetName", this::resetName);
		routes.put("FeedbackService.addFeedback", this::addFeedback);
		routes.put("ExamService.findExamListPage", this::findExamListPage);
		routes.put("UserExamService.addUserExam", this::addUserExam);
		routes.put("EmsShareDeployService.findListShareDeploy", r -> store.shareRules);
	}

	/** The user as the app stores it (all strings). */
	static Map<String, Object> view(Store.User u) {
		return map("id", u.id, "name", u.name, "mobile", u.mobile, "loginName", u.loginName,
				"isNoExam", u.isNoExam, "examName", u.examName);
	}

	/** #1: the account is a login name or a mobile. */
	Object login(Req r) throws Fail {
		String account = r.s("loginName");
		for (Store.User u : store.users) {
			if (!account.isEmpty() && (account.equals(u.loginName) || account.equals(u.mobile))) {
				if (!u.password.equals(r.s("password"))) break;
				return view(u);
			}
		}
		throw new Fail(StandInServer.INVALID, "账号或密码错误");
	}

	/** #2: a 4-digit code per mobile, printed and returned; isRegis "1" needs a mobile no other user (id) holds. */
	Object sendRegCode(Req r) throws Fail {
		String mobile = r.s("mobile");
		if (mobile.isEmpty()) throw new Fail(StandInServer.INVALID, "请输入手机号");
		if (r.s("isRegis").equals("1")) free(mobile, store.user(r.s("id")));
		Store.SmsCode c = new Store.SmsCode();
		c.code = String.valueOf(1000 + random.nextInt(9000));
		c.sentAt = System.currentTimeMillis();
		store.codes.put(mobile, c);
		System.out.println("[stand-in] SMS code for " + mobile + ": " + c.code);
		return map("code", c.code);
	}

	/** Checks the SMS code sent to mobile and uses it up. */
	private void useCode(String mobile, String code) throws Fail {
		Store.SmsCode c = store.codes.get(mobile);
		if (c == null || !c.code.equals(code) || System.currentTimeMillis() - c.sentAt > CODE_MILLIS)
			throw new Fail(StandInServer.INVALID, "验证码错误或已过期");
		store.codes.remove(mobile);
	}

	/** Fails with 220 when another user holds the mobile. */
	private void free(String mobile, Store.User self) throws Fail {
		Store.User holder = store.userByMobile(mobile);
		if (holder != null && holder != self) throw new Fail(StandInServer.TAKEN, "该手机号已注册，可直接登录或找回密码");
	}

	/** #3 */
	Object regByMobile(Req r) throws Fail {
		String mobile = r.s("mobile");
		free(mobile, null);
		useCode(mobile, r.s("code"));
		Store.User u = new Store.User();
		u.id = store.newId("");
		u.loginName = mobile;
		u.mobile = mobile;
		u.password = r.s("password");
		u.name = r.has("name") ? r.s("name") : mobile;
		store.users.add(u);
		return view(u);
	}

	/** #4 */
	Object resetPassword(Req r) throws Fail {
		Store.User u = store.userByMobile(r.s("mobile"));
		if (u == null) throw new Fail(StandInServer.INVALID, "该手机号未注册");
		useCode(u.mobile, r.s("code"));
		u.password = r.s("password");
		return null;
	}

	/** #5: id is the user id. */
	Object boundMobile(Req r) throws Fail {
		Store.User u = user(r, "id");
		free(r.s("mobile"), u);
		useCode(r.s("mobile"), r.s("code"));
		u.mobile = r.s("mobile");
		u.password = r.s("password");
		if (r.has("name")) u.name = r.s("name");
		return view(u);
	}

	/** #6: id is the user id, mobile the new one. */
	Object resetMobile(Req r) throws Fail {
		Store.User u = user(r, "id");
		free(r.s("mobile"), u);
		useCode(r.s("mobile"), r.s("code"));
		u.mobile = r.s("mobile");
		return view(u);
	}

	/** #7: the user is found by the current mobile. */
	Object resetName(Req r) throws Fail {
		Store.User u = store.userByMobile(r.s("mobile"));
		if (u == null) throw new Fail(StandInServer.USER_DOWN, "用户信息已失效，请重新登录");
		if (!r.has("name")) throw new Fail(StandInServer.INVALID, "昵称不能为空");
		u.name = r.s("name");
		return view(u);
	}

	/** #8 */
	Object addFeedback(Req r) throws Fail {
		user(r, "userId");
		if (!r.has("content")) throw new Fail(StandInServer.INVALID, "反馈内容不能为空");
		Store.Feedback f = new Store.Feedback();
		f.userId = r.s("userId");
		f.content = r.s("content");
		store.feedbacks.add(f);
		return null;
	}

	/** #9 */
	Object findExamListPage(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Exam e : page(store.exams, r)) out.add(map("id", e.id, "name", e.name, "shortName", e.shortName));
		return out;
	}

	/** #10 */
	Object addUserExam(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Exam e = store.exam(r.s("examId"));
		if (e == null) throw new Fail(StandInServer.INVALID, "考试不存在");
		u.examId = e.id;
		u.examName = e.name;
		u.isNoExam = "1";
		return null;
	}
}
