// Stand-in for the app's backend: essay-marking calls (the user's marking items, the teacher's
// feedback of one, the upload of answer photos).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class MarkingCalls extends Calls {

	MarkingCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("UserDetailService.findMyDetailPage", this::findMyDetailPage);
		routes.put("UserDetailService.findMyDetailById", this::findMyDetailById);
		routes.put("UserDetailService.addUserDetail", this::addUserDetail);
	}

	/** #52: the user's items, newest first. */
	Object findMyDetailPage(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
		for (Store.Detail d : store.details) {
			if (d.userId.equals(u.id)) all.add(0, map("id", d.id, "bookId", d.bookId, "bookName", d.bookName,
					"createDate", d.createDate, "status", d.status));
		}
		return page(all, r);
	}

	/** #53: the teacher's feedback of one of the user's marked items. */
	Object findMyDetailById(Req r) throws Fail {
		Store.Detail d = store.detail(r.s("id"));
		if (d == null || !d.userId.equals(r.s("userId"))) throw new Fail(StandInServer.NOT_FOUND, "没有找到该批改");
		if (!d.status.equals("1")) throw new Fail(StandInServer.NO_DATA, "暂时无反馈！");
		return map("id", d.id, "bookName", d.bookName, "detail", d.detail, "video", d.video);
	}

	/**
	 * #54 (multipart): photos photo0..n and the remark; the item awaits marking. Without an id (a
	 * marking got for free) it is the user's item of book bookId still awaiting photos; a new item
	 * is made when there is none or the id is unknown.
	 */
	Object addUserDetail(Req r) throws Fail {
		Store.User u = user(r, "userId");
		if (r.files.isEmpty()) throw new Fail(StandInServer.INVALID, "至少上传一张图片!");
		Store.Detail d = store.detail(r.s("id"));
		if (!r.has("id"))
			for (Store.Detail open : store.details)
				if (open.userId.equals(u.id) && open.bookId.equals(r.s("bookId")) && open.status.equals("2")) d = open;
		if (d != null && !d.userId.equals(u.id)) throw new Fail(StandInServer.NOT_FOUND, "没有找到该批改");
		if (d != null && !d.status.equals("2")) throw new Fail(StandInServer.INVALID, "该批改已上传，请等待老师反馈");
		if (d == null) {
			Store.Book b = store.book(r.s("bookId"));
			if (b == null || !"30".equals(b.bussType)) throw new Fail(StandInServer.INVALID, "批改项目不存在");
			d = new Store.Detail();
			d.id = store.newId("d");
			d.userId = u.id;
			d.bookId = b.id;
			d.bookName = b.name;
			d.createDate = Store.now();
			store.details.add(d);
		}
		d.photos.clear();
		d.photos.addAll(new TreeMap<String, byte[]>(r.files).values());
		d.stateDetail = r.s("stateDetail");
		d.status = "0";
		return null;
	}
}
