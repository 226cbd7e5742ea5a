// Stand-in for the app's backend: articles (hot commentary list, home banner, a user's saved
// articles) and one article with the user's favourite flag.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class ArticleCalls extends Calls {

	ArticleCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("ArticleService.findActicleListPages", this::findActicleListPages);
		routes.put("ArticleService.getArticleById", this::getArticleById);
	}

	/** #34: newest first; posid = the articles of that banner slot; favoriteUserId = that user's saved ones, latest saved first. */
	Object findActicleListPages(Req r) throws Fail {
		if (r.has("userId")) user(r, "userId");
		List<Store.Article> found = new ArrayList<Store.Article>();
		if (r.has("favoriteUserId")) {
			String userId = user(r, "favoriteUserId").id;
			for (Store.Favorite f : store.favorites)
				if (f.userId.equals(userId) && f.bussType.equals("20") && store.article(f.bussId) != null)
					found.add(0, store.article(f.bussId));
		} else {
			for (Store.Article a : store.articles) if (!r.has("posid") || r.s("posid").equals(a.posid)) found.add(a);
			Collections.sort(found, (a, b) -> b.updateDate.compareTo(a.updateDate));
		}
		List<Object> out = new ArrayList<Object>();
		for (Store.Article a : page(found, r)) out.add(summary(a));
		return out;
	}

	private static Map<String, Object> summary(Store.Article a) {
		return map("id", a.id, "title", a.title, "categoryName", a.categoryName, "updateDate", a.updateDate,
				"hits", String.valueOf(a.hits), "imageSrc", a.imageSrc);
	}

	/** #35: counts the read. */
	Object getArticleById(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Article a = store.article(r.s("id"));
		if (a == null) throw new Fail(StandInServer.NOT_FOUND, "文章不存在");
		a.hits++;
		Map<String, Object> m = summary(a);
		m.put("isFavorite", store.favorite(u.id, "20", a.id) != null ? "1" : "0");
		m.put("articleData", map("content", a.content, "copyfrom", a.copyfrom));
		return m;
	}
}
