// Stand-in for the app's backend: favourites (questions and articles), notes on questions with
// their likes, and course comments.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class FavoriteCalls extends Calls {

	FavoriteCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("EmsFavoriteService.addFavorite", this::addFavorite);
		routes.put("EmsFavoriteService.removeFavorite", this::removeFavorite);
		routes.put("NoteService.addNote", this::addNote);
		routes.put("NoteService.findListNotePage", this::findListNotePage);
		routes.put("EmsCommentService.addComment", this::addComment);
		routes.put("EmsCommentService.findCommentlistPage", this::findCommentlistPage);
	}

	/** #36: bussType "10" question, "20" article; adding twice keeps one. */
	Object addFavorite(Req r) throws Fail {
		Store.User u = user(r, "userId");
		String type = r.s("bussType"), id = r.s("bussId");
		if (type.equals("10") ? store.question(id) == null : type.equals("20") ? store.article(id) == null : true)
			throw new Fail(StandInServer.NOT_FOUND, "收藏的内容不存在");
		if (find(u.id, type, id) == null) {
			Store.Favorite f = new Store.Favorite();
			f.userId = u.id;
			f.bussType = type;
			f.bussId = id;
			store.favorites.add(f);
		}
		return null;
	}

	/** #37 */
	Object removeFavorite(Req r) throws Fail {
		Store.User u = user(r, "userId");
		store.favorites.remove(find(u.id, r.s("bussType"), r.s("bussId")));
		return null;
	}

	private Store.Favorite find(String userId, String type, String id) {
		for (Store.Favorite f : store.favorites)
			if (f.userId.equals(userId) && f.bussType.equals(type) && f.bussId.equals(id)) return f;
		return null;
	}

	/** #38 */
	Object addNote(Req r) throws Fail {
		Store.User u = user(r, "userId");
		if (store.question(r.s("quesId")) == null) throw new Fail(StandInServer.NOT_FOUND, "题目不存在");
		if (!r.has("content")) throw new Fail(StandInServer.INVALID, "笔记内容不能为空");
		Store.Note n = new Store.Note();
		n.id = store.newId("n");
		n.quesId = r.s("quesId");
		n.userId = u.id;
		n.content = r.s("content");
		n.createDate = Store.now();
		store.notes.add(n);
		return note(n);
	}

	/** #39: everyone's notes on the question, newest first. */
	Object findListNotePage(Req r) throws Fail {
		user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Note n : store.notes) if (n.quesId.equals(r.s("quesId"))) out.add(0, note(n));
		return page(out, r);
	}

	private Map<String, Object> note(Store.Note n) {
		return map("id", n.id, "quesId", n.quesId, "content", n.content, "createDate", n.createDate,
				"praise", String.valueOf(n.praise), "user", author(store, n.userId));
	}

	private static Map<String, Object> author(Store store, String userId) {
		Store.User a = store.user(userId);
		return map("name", a == null ? "" : a.name);
	}

	/** #40: bussType "10" likes note bussId (once per user); "20" comments on course bussId. */
	Object addComment(Req r) throws Fail {
		Store.User u = user(r, "userId");
		if (r.s("bussType").equals("10")) {
			Store.Note n = store.note(r.s("bussId"));
			if (n == null) throw new Fail(StandInServer.NOT_FOUND, "笔记不存在");
			if (n.praisedBy.contains(u.id)) throw new Fail(StandInServer.INVALID, "您已经赞过了");
			n.praisedBy.add(u.id);
			n.praise++;
			return map("praise", String.valueOf(n.praise));
		}
		if (!r.s("bussType").equals("20")) throw new Fail(StandInServer.INVALID, "未知的评论类型");
		if (store.course(r.s("bussId")) == null) throw new Fail(StandInServer.NOT_FOUND, "课程不存在");
		if (!r.has("content")) throw new Fail(StandInServer.INVALID, "评论内容不能为空");
		Store.Comment c = new Store.Comment();
		c.id = store.newId("m");
		c.bussId = r.s("bussId");
		c.userId = u.id;
		c.content = r.s("content");
		c.createDate = Store.now();
		store.comments.add(c);
		return comment(store, c);
	}

	/** #41: the comments of course bussId, oldest first (the app appends new ones at the end). */
	Object findCommentlistPage(Req r) {
		return page(courseComments(store, r.s("bussId")), r);
	}

	/** All comments of a course, oldest first; the course detail shows the first page. */
	static List<Object> courseComments(Store store, String courseId) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Comment c : store.comments) if (c.bussId.equals(courseId)) out.add(comment(store, c));
		return out;
	}

	private static Map<String, Object> comment(Store store, Store.Comment c) {
		return map("id", c.id, "bussId", c.bussId, "bussType", "20", "content", c.content, "createDate", c.createDate,
				"user", author(store, c.userId));
	}
}
