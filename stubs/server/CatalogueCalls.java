// Stand-in for the app's backend: the catalogue of courses, live classes and books (paper and
// e-books, face-to-face classes, essay markings), each with the user's purchase state taken from
// the user's paid orders (Store.owns), and the user's e-books.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class CatalogueCalls extends Calls {

	CatalogueCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("CourseService.findListCoursePage", this::findListCoursePage);
		routes.put("CourseService.findOneCourse", this::findOneCourse);
		routes.put("DirectSeedingService.findListDirectSeedingPage", this::findListDirectSeedingPage);
		routes.put("DirectSeedingService.findDirectSeedingById", this::findDirectSeedingById);
		routes.put("BookService.findBookListPage", this::findBookListPage);
		routes.put("BookService.findBookById", this::findBookById);
		routes.put("BookService.myBook", this::myBook);
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	/** #45: isGratis "1" = free courses only, isPay "1" = the courses the user bought. */
	Object findListCoursePage(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Course c : store.courses) {
			if (r.s("isGratis").equals("1") && !c.isGratis.equals("1")) continue;
			if (r.s("isPay").equals("1") && !store.owns(u.id, "20", c.id)) continue;
			out.add(map("id", c.id, "name", c.name, "isGratis", c.isGratis, "imageSrc", c.imageSrc, "num", c.num,
					"nums", c.nums));
		}
		return map("courseList", page(out, r), "remarks", store.courseRemarks);
	}

	/** #46: isPay and status "1" once the user bought it; the first page of comments. */
	Object findOneCourse(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Course c = store.course(r.s("id"));
		if (c == null) throw new Fail(StandInServer.NOT_FOUND, "课程不存在");
		String paid = flag(store.owns(u.id, "20", c.id));
		List<Object> comments = courseComments(c.id);
		return map("id", c.id, "name", c.name, "content", c.content, "price", c.price, "need", c.need,
				"isPay", paid, "status", paid,
				"courseHours", c.courseHours, "teacherList", c.teacherList,
				"commentList", comments.subList(0, Math.min(10, comments.size())), "vido", c.vido, "notes", c.notes);
	}

	/** #47: myPay "1" = the classes the user signed up for; status "1" = signed up. */
	Object findListDirectSeedingPage(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Live l : store.lives) {
			boolean signed = store.owns(u.id, "30", l.id);
			if (r.s("myPay").equals("1") && !signed) continue;
			out.add(map("id", l.id, "name", l.name, "count", l.count, "num", l.num, "nums", l.nums, "price", l.price,
					"status", flag(signed), "isOld", l.isOld, "startTime", l.startTime, "imageSrc", l.imageSrc));
		}
		return page(out, r);
	}

	/** #48 */
	Object findDirectSeedingById(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Live l = store.live(r.s("id"));
		if (l == null) throw new Fail(StandInServer.NOT_FOUND, "直播课不存在");
		return map("id", l.id, "name", l.name, "content", l.content, "price", l.price, "status", flag(store.owns(u.id, "30", l.id)),
				"need", l.need, "count", l.count, "num", l.num, "nums", l.nums, "startTime", l.startTime,
				"endTime", l.endTime, "period", l.period, "imageSrc", l.imageSrc, "teacherList", l.teacherList,
				"courseHoursList", l.courseHoursList, "notes", l.notes);
	}

	/** #49: by bussType ("10" books, "20" classes, "30" markings) and, when sent, type. */
	Object findBookListPage(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Store.Book b : store.books)
			if (b.bussType.equals(r.s("bussType")) && (!r.has("type") || r.s("type").equals(b.type))) out.add(book(b));
		return page(out, r);
	}

	private static Map<String, Object> book(Store.Book b) {
		return map("id", b.id, "bussType", b.bussType, "type", b.type == null ? "" : b.type, "name", b.name,
				"price", b.price, "imageSrc", b.imageSrc, "count", b.count, "num", b.num, "nums", b.nums,
				"teacherName", b.teacherName);
	}

	/** The order type that buys a book of this bussType (see Store.Order). */
	private static String orderType(Store.Book b) {
		return b.bussType.equals("20") ? "40" : b.bussType.equals("30") ? "50" : "10";
	}

	/** #50: isPay "1" once the user bought it. */
	Object findBookById(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Book b = store.book(r.s("id"));
		if (b == null) throw new Fail(StandInServer.NOT_FOUND, "商品不存在");
		Map<String, Object> m = book(b);
		m.put("content", b.content);
		m.put("url", b.url);
		m.put("isPay", flag(store.owns(u.id, orderType(b), b.id)));
		return m;
	}

	/** #51: the e-books the user bought. */
	Object myBook(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<Object> out = new ArrayList<Object>();
		for (Store.Book b : store.books)
			if (b.url != null && store.owns(u.id, orderType(b), b.id)) out.add(map("id", b.id, "name", b.name, "url", b.url));
		return page(out, r);
	}
}
