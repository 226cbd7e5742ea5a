// Stand-in for the app's backend: favourites (questions and articles), notes on questions with
// their likes, and course comments.
package server;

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
		if (store.favorite(u.id, type, id) == null) {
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
		store.favorites.remove(store.favorite(u.id, r.s("bussType"), r.s("bussId")));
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

	/** #39 */
	Object findListNotePage(Req r) throws Fail {
		user(r, "userId");
		return page(notes(r.s("quesId")), r);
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
			return null;
		}
		if (!r.s("bussType").equals("20")) throw new Fail(StandInServer.INVALID, "未知的评论类型");
		if (store.course(r.s("bussId")) == null) throw new Fail(StandInServer.NOT_FOUND, "课程不存在");
		if (!r.has("content")) throw new Fail(StandInServer.INVALID, "评论内容不能为空");
		Store.Comment c = new Store.Comment();
		c.bussId = r.s("bussId");
		c.userId = u.id;
		c.content = r.s("content");
		c.createDate = Store.now();
		store.comments.add(c);
		return null;
	}

	/** #41 */
	Object findCommentlistPage(Req r) {
		return page(courseComments(r.s("bussId")), r);
	}
}
