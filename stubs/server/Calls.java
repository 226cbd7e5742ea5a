// Stand-in for the app's backend: helpers shared by the call groups of the stand-in server.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Req;

abstract class Calls {
	final Store store;

	Calls(Store store) {
		this.store = store;
	}

	/** Adds this group's calls, keyed "Service.method". */
	abstract void register(Map<String, StandInServer.Call> routes);

	/** The user named by the key (userId, or id for a few account calls); 109 when unknown. */
	Store.User user(Req r, String key) throws Fail {
		Store.User u = store.user(r.s(key));
		if (u == null) throw new Fail(StandInServer.USER_DOWN, "用户信息已失效，请重新登录");
		return u;
	}

	/** Page pageNo (1-based) of pageSize (default 10) items; everything when no pageNo is sent. */
	static <T> List<T> page(List<T> all, Req r) {
		if (!r.has("pageNo")) return all;
		int size = r.has("pageSize") ? Integer.parseInt(r.s("pageSize")) : 10;
		int from = Math.min(all.size(), (Integer.parseInt(r.s("pageNo")) - 1) * size);
		return all.subList(from, Math.min(all.size(), from + size));
	}

	/** The notes on a question (all users), newest first, as the app reads them (NoteList). */
	List<Object> notes(String quesId) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Note n : store.notes) if (n.quesId.equals(quesId)) out.add(0, note(n));
		return out;
	}

	Map<String, Object> note(Store.Note n) {
		return map("id", n.id, "quesId", n.quesId, "content", n.content, "createDate", n.createDate,
				"praise", String.valueOf(n.praise), "user", author(n.userId));
	}

	/** The comments on a course, oldest first (the app appends new ones at the end), as CommentListInfo. */
	List<Object> courseComments(String courseId) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Comment c : store.comments)
			if (c.bussId.equals(courseId)) out.add(map("content", c.content, "createDate", c.createDate, "user", author(c.userId)));
		return out;
	}

	private Map<String, Object> author(String userId) {
		Store.User a = store.user(userId);
		return map("name", a == null ? "" : a.name);
	}

	/** An ordered JSON object from key, value pairs. */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** "37.5" or "40": a number as the app shows it. */
	static String num(double d) {
		double r = Math.round(d * 10) / 10.0;
		return r == Math.rint(r) ? String.valueOf((long) r) : String.valueOf(r);
	}

	/** "60%" for part of whole (0% for an empty whole). */
	static String percent(int part, int whole) {
		return (whole == 0 ? 0 : Math.round(part * 100f / whole)) + "%";
	}
}
