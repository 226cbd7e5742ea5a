package com.bralabex.gksq;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** Practice screens: the question pager, its pages and dialogs; tests seeded through the API. */
public abstract class PracticeTestBase extends ServerTestBase {

	protected static <T extends Activity> T start(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().visible().get();
	}

	/** TopicMainActivity with its questions shown. */
	protected static TopicMainActivity topic(Intent intent) throws Exception {
		TopicMainActivity activity = start(TopicMainActivity.class, intent);
		ViewPager pager = pager(activity);
		waitUntil(() -> pager.getAdapter() != null);
		return activity;
	}

	protected static ViewPager pager(Activity activity) {
		return (ViewPager) activity.findViewById(R.id.moretab_viewPager);
	}

	/** The shown page of the pager (the one numbered current + 1). */
	protected static View page(ViewPager pager) {
		idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView n = (TextView) pager.getChildAt(i).findViewById(R.id.current_tx);
			if (n != null && n.getText().toString().equals(String.valueOf(pager.getCurrentItem() + 1))) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	/** Adds a note to the shown question of the review. */
	protected static void addNote(View page, String content) throws Exception {
		int notes = server.store().notes.size();
		list(page).setSelection(2);
		idle();
		page.findViewById(R.id.addbook_tv).performClick();
		View sheet = popup().getContentView();
		((EditText) sheet.findViewById(R.id.addBook_et)).setText(content);
		sheet.findViewById(R.id.addbook_save).performClick();
		waitUntil(() -> find(page, content) != null);
		assertEquals(notes + 1, server.store().notes.size());
	}

	/** The list of the shown page (a question with a passage has its own). */
	protected static ListView list(View page) {
		return (ListView) (page.findViewById(R.id.indexlv) != null ? page.findViewById(R.id.indexlv)
				: page.findViewById(R.id.topic_quehead));
	}

	/** Taps option i (0 = A) of the shown question. */
	protected static void choose(ViewPager pager, int i) {
		list(page(pager)).performItemClick(null, i + 1, i + 1);
		idle();
	}

	/** Index of the first right option of a question. */
	protected static int right(String quesId) {
		Store.Question q = server.store().question(quesId);
		for (int i = 0; i < q.options.size(); i++) if (q.options.get(i).isRight.equals("1")) return i;
		return -1;
	}

	/** The right answer of a question as the app sends it: comma-joined option ids. */
	protected static String rightIds(String quesId) {
		StringBuilder b = new StringBuilder();
		for (Store.Option o : server.store().question(quesId).options)
			if (o.isRight.equals("1")) b.append(b.length() == 0 ? "" : ",").append(o.id);
		return b.toString();
	}

	/** The user's latest practice session on the server. */
	protected static Store.UserTest lastTest(String userId) {
		Store.UserTest last = null;
		for (Store.UserTest t : server.store().tests) if (t.userId.equals(userId)) last = t;
		return last;
	}

	protected static String dialogText() {
		idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The text view under root that shows the text, or null. */
	protected static TextView find(View root, String text) {
		if (root instanceof TextView) return ((TextView) root).getText().toString().equals(text) ? (TextView) root : null;
		for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
			TextView found = find(((android.view.ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	protected static JsonObject data(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	/** Submits answers (comma-joined option ids by question id, in the order given) for an open test. */
	protected static void submit(String method, String userId, String testId, String... quesAnswer) throws Exception {
		JsonObject d = data("userId", userId, "testId", testId);
		JsonArray list = new JsonArray();
		for (int i = 0; i < quesAnswer.length; i += 2) list.add(data("quesId", quesAnswer[i], "answer", quesAnswer[i + 1]));
		d.add("userTestinfoList", list);
		api("QuestionService", method, d);
	}

	/** Sits a paper through the API, the first `right` questions answered right, the others wrong. */
	protected static void sitPaper(String userId, String paperId, int right) throws Exception {
		String testId = api("PaperService", "getQuestionsByPaper", data("id", paperId, "userId", userId))
				.getAsJsonObject("data").get("id").getAsString();
		java.util.List<String> ids = server.store().paper(paperId).questionIds;
		String[] answers = new String[ids.size() * 2];
		for (int i = 0; i < ids.size(); i++) {
			Store.Question q = server.store().question(ids.get(i));
			answers[2 * i] = q.id;
			answers[2 * i + 1] = i < right ? rightIds(q.id) : q.options.get(right(q.id) == 0 ? 1 : 0).id;
		}
		submit("getPaperResultSummary", userId, testId, answers);
	}
}
