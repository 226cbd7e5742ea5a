// Stand-in for the app's backend: practice calls. Papers, question sets for each practice type,
// grading from option ids, reports, answer review, the knowledge-point trees, favourite
// questions, search and error reports.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.StandInServer.Call;
import server.StandInServer.Fail;
import server.StandInServer.Req;

class PracticeCalls extends Calls {
	/** Questions in one smart or knowledge-point practice; tests shown in a trend. */
	static final int SET_SIZE = 10, TREND_SIZE = 7;
	static final Map<String, String> TYPE_NAMES = new LinkedHashMap<String, String>();
	static {
		TYPE_NAMES.put("10", "智能练习");
		TYPE_NAMES.put("20", "知识点练习");
		TYPE_NAMES.put("30", "模拟试卷");
		TYPE_NAMES.put("40", "模考大赛");
		TYPE_NAMES.put("50", "错题练习");
		TYPE_NAMES.put("60", "收藏练习");
	}
	private final Random random = new Random();

	PracticeCalls(Store store) {
		super(store);
	}

	@Override
	void register(Map<String, Call> routes) {
		routes.put("PaperService.findPaperListPage", this::findPaperListPage);
		routes.put("PaperService.getQuestionsByPaper", this::getQuestionsByPaper);
		routes.put("QuestionService.getIntelligentQuestions", this::getIntelligentQuestions);
		routes.put("QuestionService.testResultSummary", this::submit);
		routes.put("QuestionService.getPaperResultSummary", this::submit);
		routes.put("QuestionService.getAllTestResult", this::getAllTestResult);
		routes.put("QuestionService.getSummaryById", this::getSummaryById);
		routes.put("QuestionService.testAllSummary", this::testAllSummary);
		routes.put("UserTestService.findUserTestListPage", this::findUserTestListPage);
		routes.put("KnowsService.findKnowsListPage", this::findKnowsListPage);
		routes.put("KnowsService.findWrongKnowsListPage", r -> tree(wrong(user(r, "userId").id)));
		routes.put("KnowsService.findFavoriteKnowsListPage", r -> tree(favorites(user(r, "userId").id)));
		routes.put("QuestionService.getFavoriteQuestionDetail", this::getFavoriteQuestionDetail);
		routes.put("QuestionService.getQuestionById", this::getQuestionById);
		routes.put("ComponentConfigService.findQuestionLikePage", this::findQuestionLikePage);
		routes.put("EmsQuestionErrorService.addQuestionError", this::addQuestionError);
	}

	// ---- papers and question sets ----

	/** #11: papers of an exam, with takers and their average score. */
	Object findPaperListPage(Req r) {
		String type = r.has("type") ? r.s("type") : "10";
		List<Store.Paper> papers = new ArrayList<Store.Paper>();
		for (Store.Paper p : store.papers) if (p.examId.equals(r.s("examId")) && p.type.equals(type)) papers.add(p);
		List<Object> out = new ArrayList<Object>();
		for (Store.Paper p : page(papers, r)) {
			Map<String, Double> scores = paperScores(p.id);
			out.add(map("id", p.id, "name", p.name, "testNum", String.valueOf(scores.size()),
					"averageScore", num(average(scores.values())), "difficulty", p.difficulty, "timeLong", p.timeLong));
		}
		return out;
	}

	/** #12: opens a paper sitting. */
	Object getQuestionsByPaper(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Paper p = store.paper(r.s("id"));
		if (p == null) throw new Fail(StandInServer.NOT_FOUND, "试卷不存在");
		return open(u, "30", p.questionIds, "", p.name, p.id);
	}

	/** #13: type 10 smart (random from the user's exam), 20 a knowledge point, 50 wrong, 60 favourites. */
	Object getIntelligentQuestions(Req r) throws Fail {
		Store.User u = user(r, "userId");
		String type = r.s("type");
		Store.Knows k = store.knows(r.s("knowsId"));
		List<String> ids = new ArrayList<String>();
		if (type.equals("10")) {
			if (u.examId.isEmpty()) throw new Fail(StandInServer.INVALID, "请先选择考试");
			for (Store.Question q : store.questions) if (store.knows(q.knowsId).examId.equals(u.examId)) ids.add(q.id);
			Collections.shuffle(ids, random);
		} else if (type.equals("20")) {
			if (k == null) throw new Fail(StandInServer.NOT_FOUND, "知识点不存在");
			for (Store.Question q : store.questions) if (store.under(q.knowsId, k.id)) ids.add(q.id);
		} else if (type.equals("50") || type.equals("60")) {
			for (String id : type.equals("50") ? wrong(u.id) : favorites(u.id))
				if (k == null || store.under(store.question(id).knowsId, k.id)) ids.add(id);
		} else {
			throw new Fail(StandInServer.INVALID, "未知的练习类型");
		}
		if (ids.isEmpty()) throw new Fail(StandInServer.NO_DATA, "没有找到相关题目");
		if (type.equals("10") || type.equals("20")) ids = ids.subList(0, Math.min(SET_SIZE, ids.size()));
		return open(u, type, ids, k == null ? "" : k.id, k == null ? TYPE_NAMES.get(type) : k.name, "");
	}

	/** Records a new open test and returns it with its questions (AnswerInfo). */
	private Object open(Store.User u, String type, List<String> ids, String knowsId, String knowsName, String paperId) {
		Store.UserTest t = new Store.UserTest();
		t.id = store.newId("t");
		t.userId = u.id;
		t.type = type;
		t.paperId = paperId;
		t.knowsId = knowsId;
		t.knowsName = knowsName;
		t.questionIds.addAll(ids);
		t.start = System.currentTimeMillis();
		store.tests.add(t);
		return sitting(t);
	}

	/** A test with its questions as the app reads it (AnswerInfo). */
	Map<String, Object> sitting(Store.UserTest t) {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < t.questionIds.size(); i++) {
			Map<String, Object> q = question(store.question(t.questionIds.get(i)), t.userId);
			q.put("sort", String.valueOf(i + 1));
			list.add(q);
		}
		return map("id", t.id, "paperId", t.paperId, "konwsId", t.knowsId, "knowsName", t.knowsName, "questionList", list);
	}

	/** A question as the app reads it, with the user's favourite flag. */
	private Map<String, Object> question(Store.Question q, String userId) {
		return map("id", q.id, "quesModel", q.quesModel, "quesModelName", q.quesModelName,
				"knowsName", store.knows(q.knowsId).name, "quesHeader", q.quesHeader, "problem", q.problem,
				"analysis", q.analysis, "options", q.options, "isFavorite", favorites(userId).contains(q.id) ? "1" : "0");
	}

	// ---- grading and reports ----

	/** #14 and #15: grades the answers, closes the test and returns its report (again if already closed). */
	Object submit(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.UserTest t = store.test(r.s("testId"));
		if (t == null || !t.userId.equals(u.id)) throw new Fail(StandInServer.NOT_FOUND, "测试不存在");
		if (t.end > 0) return t.report;
		Map<String, String> given = new LinkedHashMap<String, String>();
		JsonArray items = r.data.getAsJsonArray("userTestinfoList");
		for (JsonElement e : items == null ? new JsonArray() : items) {
			JsonObject o = e.getAsJsonObject();
			if (o.has("quesId") && o.has("answer")) given.put(o.get("quesId").getAsString(), o.get("answer").getAsString());
		}
		for (int i = 0; i < t.questionIds.size(); i++) {
			Store.Question q = store.question(t.questionIds.get(i));
			Store.Answer a = new Store.Answer();
			a.quesId = q.id;
			a.sort = String.valueOf(i + 1);
			a.answer = given.containsKey(q.id) ? given.get(q.id) : "";
			a.isRight = ids(a.answer).equals(ids(rightIds(q))) ? "1" : "0";
			if (a.isRight.equals("1")) t.correct++;
			t.answers.add(a);
		}
		t.end = System.currentTimeMillis();
		t.score = t.answers.isEmpty() ? 0 : 100.0 * t.correct / t.answers.size();
		t.report = report(t);
		return t.report;
	}

	private Map<String, Object> report(Store.UserTest t) {
		Map<String, List<Object>> cardByPoint = new LinkedHashMap<String, List<Object>>();
		Map<String, int[]> countByPoint = new LinkedHashMap<String, int[]>();
		List<Object> card = new ArrayList<Object>();
		for (Store.Answer a : t.answers) {
			Map<String, Object> cell = map("sort", a.sort, "isRight", a.isRight, "quesId", a.quesId);
			card.add(cell);
			String point = store.knows(store.question(a.quesId).knowsId).name;
			if (!cardByPoint.containsKey(point)) {
				cardByPoint.put(point, new ArrayList<Object>());
				countByPoint.put(point, new int[2]);
			}
			cardByPoint.get(point).add(cell);
			countByPoint.get(point)[0] += a.isRight.equals("1") ? 1 : 0;
			countByPoint.get(point)[1]++;
		}
		List<Object> statistics = new ArrayList<Object>();
		for (String point : cardByPoint.keySet()) {
			int[] c = countByPoint.get(point);
			statistics.add(statistic(point, c[0], c[1], cardByPoint.get(point)));
		}
		long seconds = (t.end - t.start) / 1000;
		Map<String, Object> report = map("testId", t.id, "knowsName", t.knowsName,
				"totalNums", String.valueOf(t.answers.size()), "correctNums", String.valueOf(t.correct),
				"ratio", percent(t.correct, t.answers.size()), "durationTime", seconds / 60 + "分" + seconds % 60 + "秒",
				"endTime", Store.date(t.end), "userTestinfoList", card, "statistics", statistics, "testTrends", trends(t.userId));
		if (!t.paperId.isEmpty()) {
			Map<String, Double> scores = paperScores(t.paperId);
			int lower = 0;
			for (double s : scores.values()) if (s < t.score) lower++;
			report.put("score", num(t.score));
			report.put("paperName", store.paper(t.paperId).name);
			report.put("avageScore", num(average(scores.values())));
			report.put("testNum", String.valueOf(scores.size()));
			report.put("winRatio", percent(lower, scores.size()));
		}
		return report;
	}

	private static Map<String, Object> statistic(String name, int correct, int total, List<Object> card) {
		return map("knowsName", name, "ratioText", correct + "/" + total, "ratio", percent(correct, total),
				"correctNums", String.valueOf(correct), "totalNums", String.valueOf(total), "userTestinfoList", card);
	}

	/** Correct answers of the user's latest tests, newest first. */
	private List<Object> trends(String userId) {
		List<Store.UserTest> done = closed(userId);
		List<Object> out = new ArrayList<Object>();
		for (int i = done.size() - 1; i >= 0 && out.size() < TREND_SIZE; i--)
			out.add(map("correctNum", String.valueOf(done.get(i).correct), "testId", done.get(i).id));
		return out;
	}

	/** #16: each question of a closed test with both answers, everyone's accuracy and the notes; flag 1 = wrong only. */
	Object getAllTestResult(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.UserTest t = store.test(r.s("testId"));
		if (t == null || t.end == 0 || !t.userId.equals(u.id)) throw new Fail(StandInServer.NOT_FOUND, "没有找到该测试的答题记录");
		List<Object> out = new ArrayList<Object>();
		for (Store.Answer a : t.answers) {
			if (r.s("flag").equals("1") && a.isRight.equals("1")) continue;
			Store.Question q = store.question(a.quesId);
			int answered = 0, right = 0;
			for (Store.UserTest other : store.tests)
				for (Store.Answer b : other.answers)
					if (b.quesId.equals(q.id) && !b.answer.isEmpty()) {
						answered++;
						right += b.isRight.equals("1") ? 1 : 0;
					}
			out.add(map("sort", a.sort, "correctAnswer", letters(q, rightIds(q)), "youAnswer", letters(q, a.answer),
					"countNum", String.valueOf(answered), "correctNum", String.valueOf(right), "ratio", percent(right, answered),
					"noteList", notes(q.id), "userTestinfo", map("quesId", q.id, "answer", a.answer, "isRight", a.isRight,
							"sort", a.sort, "question", question(q, u.id))));
		}
		return out;
	}

	/** #17: the report of a closed test (made from its answers when it was stored without one). */
	Object getSummaryById(Req r) throws Fail {
		Store.UserTest t = store.test(r.s("id"));
		if (t == null || t.end == 0) throw new Fail(StandInServer.NOT_FOUND, "报告不存在");
		if (t.report == null) t.report = report(t);
		return t.report;
	}

	/** #18: all of the user's tests: predicted score, rank among users, points of the user's exam, trend. */
	Object testAllSummary(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Map<String, int[]> byUser = new LinkedHashMap<String, int[]>();
		for (Store.UserTest t : store.tests) {
			if (t.end == 0) continue;
			if (!byUser.containsKey(t.userId)) byUser.put(t.userId, new int[2]);
			byUser.get(t.userId)[0] += t.correct;
			byUser.get(t.userId)[1] += t.answers.size();
		}
		int[] mine = byUser.containsKey(u.id) ? byUser.get(u.id) : new int[2];
		double score = mine[1] == 0 ? 0 : 100.0 * mine[0] / mine[1];
		int lower = 0;
		for (int[] c : byUser.values()) if (c[1] > 0 && 100.0 * c[0] / c[1] < score) lower++;
		List<Object> statistics = new ArrayList<Object>();
		String strong = "暂无", weak = "暂无";
		double best = -1, worst = 2;
		for (Store.Knows root : store.knows) {
			if (!root.parentId.isEmpty() || !root.examId.equals(u.examId)) continue;
			int correct = 0, total = 0;
			for (Store.UserTest t : closed(u.id))
				for (Store.Answer a : t.answers)
					if (store.under(store.question(a.quesId).knowsId, root.id)) {
						total++;
						correct += a.isRight.equals("1") ? 1 : 0;
					}
			statistics.add(statistic(root.name, correct, total, new ArrayList<Object>()));
			if (total == 0) continue;
			double rate = (double) correct / total;
			if (rate > best) { best = rate; strong = root.name; }
			if (rate < worst) { worst = rate; weak = root.name; }
		}
		String suggest = weak.equals("暂无") ? "<p>还没有做题记录，先来一次智能练习吧。</p>"
				: "<p>你的优势在“" + strong + "”，薄弱环节是“" + weak + "”。建议先从“" + weak
						+ "”的知识点练习入手，做完后复习错题和解析。</p>";
		return map("score", num(score), "winRatio", percent(lower, byUser.size()), "totalNums", String.valueOf(mine[1]),
				"correctNums", String.valueOf(mine[0]), "ratio", percent(mine[0], mine[1]), "strongPoint", strong,
				"weakPoint", weak, "statistics", statistics, "testTrends", trends(u.id), "teacherSuggest", suggest);
	}

	/** #19: the user's finished tests, newest first. */
	Object findUserTestListPage(Req r) throws Fail {
		List<Store.UserTest> done = closed(user(r, "userId").id);
		Collections.reverse(done);
		List<Object> out = new ArrayList<Object>();
		for (Store.UserTest t : page(done, r))
			out.add(map("id", t.id, "type", t.type, "typeName", TYPE_NAMES.get(t.type), "name", t.knowsName,
					"updateDate", Store.date(t.end), "quesCount", String.valueOf(t.answers.size()),
					"rightCount", String.valueOf(t.correct)));
		return out;
	}

	// ---- knowledge points ----

	/** #20: one level of the user's exam's tree (roots, or the children of parentId) with question counts. */
	Object findKnowsListPage(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Set<String> answered = new HashSet<String>();
		for (Store.UserTest t : closed(u.id))
			for (Store.Answer a : t.answers) if (!a.answer.isEmpty()) answered.add(a.quesId);
		List<Object> out = new ArrayList<Object>();
		for (Store.Knows k : store.knows) {
			boolean wanted = r.has("parentId") ? k.parentId.equals(r.s("parentId")) : k.parentId.isEmpty() && k.examId.equals(u.examId);
			if (!wanted) continue;
			int total = 0, done = 0;
			for (Store.Question q : store.questions)
				if (store.under(q.knowsId, k.id)) {
					total++;
					done += answered.contains(q.id) ? 1 : 0;
				}
			out.add(map("id", k.id, "name", k.name, "isLeaf", children(k.id).isEmpty() ? "1" : "0",
					"knowsQuestion", total, "answersQuestion", done));
		}
		return out;
	}

	private List<Store.Knows> children(String id) {
		List<Store.Knows> out = new ArrayList<Store.Knows>();
		for (Store.Knows k : store.knows) if (k.parentId.equals(id)) out.add(k);
		return out;
	}

	/** #21/#22: the points holding these questions, two levels, with counts; "no data" when there are none. */
	private List<Object> tree(Set<String> questionIds) throws Fail {
		if (questionIds.isEmpty()) throw new Fail(StandInServer.NO_DATA, "没有找到相关题目");
		List<Object> out = new ArrayList<Object>();
		for (Store.Knows root : store.knows) {
			if (!root.parentId.isEmpty()) continue;
			List<Object> kids = new ArrayList<Object>();
			for (Store.Knows k : children(root.id)) {
				int n = count(questionIds, k.id);
				if (n > 0) kids.add(map("id", k.id, "name", k.name, "grade", "1", "count", String.valueOf(n), "knowsList", new ArrayList<Object>()));
			}
			int n = count(questionIds, root.id);
			if (n > 0) out.add(map("id", root.id, "name", root.name, "grade", "0", "count", String.valueOf(n), "knowsList", kids));
		}
		return out;
	}

	private int count(Set<String> questionIds, String knowsId) {
		int n = 0;
		for (String id : questionIds) if (store.under(store.question(id).knowsId, knowsId)) n++;
		return n;
	}

	// ---- favourite questions, search, error reports ----

	/** #23: favourite questions under knowsId, a page at a time; sign 1 = last page. */
	Object getFavoriteQuestionDetail(Req r) throws Fail {
		Store.User u = user(r, "userId");
		List<String> ids = new ArrayList<String>();
		for (String id : favorites(u.id))
			if (!r.has("knowsId") || store.under(store.question(id).knowsId, r.s("knowsId"))) ids.add(id);
		int pageNo = r.has("pageNo") ? Integer.parseInt(r.s("pageNo")) : 1;
		int from = Math.min(ids.size(), (pageNo - 1) * SET_SIZE), to = Math.min(ids.size(), from + SET_SIZE);
		List<Object> list = new ArrayList<Object>();
		for (int i = from; i < to; i++) list.add(saved(store.question(ids.get(i)), u.id, i + 1));
		return map("questionList", list, "sign", to >= ids.size() ? 1 : 0);
	}

	/** #24 */
	Object getQuestionById(Req r) throws Fail {
		Store.User u = user(r, "userId");
		Store.Question q = store.question(r.s("id"));
		if (q == null) throw new Fail(StandInServer.NOT_FOUND, "题目不存在");
		return map("questionList", Collections.singletonList(saved(q, u.id, 1)), "sign", 1);
	}

	/** A question for the saved-question review: with its right answer and notes. */
	private Map<String, Object> saved(Store.Question q, String userId, int sort) {
		Map<String, Object> m = question(q, userId);
		m.put("sort", String.valueOf(sort));
		m.put("rightAnswer", letters(q, rightIds(q)));
		m.put("ques_header", q.quesHeader);
		m.put("noteList", notes(q.id));
		return m;
	}

	/** #25: questions whose text (without tags) holds the keyword; "no data" past the last match (the app's no-data view). */
	Object findQuestionLikePage(Req r) throws Fail {
		String word = r.s("content").trim();
		if (word.isEmpty()) throw new Fail(StandInServer.INVALID, "请输入搜索内容");
		List<Object> found = new ArrayList<Object>();
		for (Store.Question q : store.questions) {
			String text = (q.quesHeader + q.problem).replaceAll("<[^>]*>", "");
			if (text.contains(word))
				found.add(map("id", q.id, "problem", q.problem, "knowsName", store.knows(q.knowsId).name, "quesModelName", q.quesModelName));
		}
		List<Object> shown = page(found, r);
		if (shown.isEmpty()) throw new Fail(StandInServer.NO_DATA, "没有找到相关题目");
		return shown;
	}

	/** #26 */
	Object addQuestionError(Req r) throws Fail {
		user(r, "userId");
		if (store.question(r.s("quesId")) == null) throw new Fail(StandInServer.NOT_FOUND, "题目不存在");
		if (!r.has("value")) throw new Fail(StandInServer.INVALID, "请填写纠错内容");
		Store.QuestionError e = new Store.QuestionError();
		e.userId = r.s("userId");
		e.quesId = r.s("quesId");
		e.value = r.s("value");
		store.questionErrors.add(e);
		return null;
	}

	// ---- derived state ----

	/** The user's closed tests, oldest first. */
	private List<Store.UserTest> closed(String userId) {
		List<Store.UserTest> out = new ArrayList<Store.UserTest>();
		for (Store.UserTest t : store.tests) if (t.end > 0 && t.userId.equals(userId)) out.add(t);
		Collections.sort(out, (a, b) -> Long.compare(a.end, b.end));
		return out;
	}

	/** Questions whose latest answer by the user was wrong. */
	private Set<String> wrong(String userId) {
		Map<String, Boolean> latest = new LinkedHashMap<String, Boolean>();
		for (Store.UserTest t : closed(userId))
			for (Store.Answer a : t.answers) if (!a.answer.isEmpty()) latest.put(a.quesId, a.isRight.equals("0"));
		Set<String> out = new LinkedHashSet<String>();
		for (Map.Entry<String, Boolean> e : latest.entrySet()) if (e.getValue()) out.add(e.getKey());
		return out;
	}

	/** The user's favourite questions (bussType 10). */
	private Set<String> favorites(String userId) {
		Set<String> out = new LinkedHashSet<String>();
		for (Store.Favorite f : store.favorites)
			if (f.userId.equals(userId) && f.bussType.equals("10") && store.question(f.bussId) != null) out.add(f.bussId);
		return out;
	}

	/** Latest score of each user who sat the paper. */
	private Map<String, Double> paperScores(String paperId) {
		Map<String, Double> out = new LinkedHashMap<String, Double>();
		for (Store.User u : store.users)
			for (Store.UserTest t : closed(u.id)) if (t.paperId.equals(paperId)) out.put(u.id, t.score);
		return out;
	}

	private static double average(Iterable<Double> values) {
		double sum = 0;
		int n = 0;
		for (double v : values) {
			sum += v;
			n++;
		}
		return n == 0 ? 0 : sum / n;
	}

	private static String rightIds(Store.Question q) {
		StringBuilder b = new StringBuilder();
		for (Store.Option o : q.options) if (o.isRight.equals("1")) b.append(b.length() == 0 ? "" : ",").append(o.id);
		return b.toString();
	}

	private static Set<String> ids(String answer) {
		Set<String> out = new HashSet<String>(Arrays.asList(answer.split(",")));
		out.remove("");
		return out;
	}

	/** Option ids as letters by position, e.g. "AC". */
	private static String letters(Store.Question q, String answer) {
		Set<String> chosen = ids(answer);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < q.options.size(); i++) if (chosen.contains(q.options.get(i).id)) b.append((char) ('A' + i));
		return b.toString();
	}
}
