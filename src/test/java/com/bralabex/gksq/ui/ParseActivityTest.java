/*
 * Runs a knowledge-point practice through to its report and checks the explanation screens. The
 * first test compares reviewing only the wrong answers with reviewing all of them. The second adds
 * notes, reads them in full and likes them. The helpers open a review from the report with a
 * page-count check and jump between pages through the answer-sheet popup.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.bralabex.gksq.PracticeTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseActivityTest extends PracticeTestBase {

	/** Knowledge-point practice of 言语理解与表达 (q1, q2 and the passage questions q3, q4). */
	private static TopicMainActivity practise() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class);
		intent.putExtra("topicName", "模块刷题");
		intent.putExtra("knowsId", "k1");
		intent.putExtra("type", "20");
		return topic(intent);
	}

	/**
	 * Clicks the report button, takes the ParseActivity it starts, and fails unless the pager
	 * holds exactly the expected number of pages.
	 */
	private static ParseActivity review(ReprotActivity report, int button, int pages) throws Exception {
		report.findViewById(button).performClick();
		ParseActivity parse = next(report, ParseActivity.class);
		ViewPager pager = pager(parse);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(pages, pager.getAdapter().getCount());
		return parse;
	}

	@Test
	public void explanationsOfAllOrOnlyTheWrongAnswers() throws Exception {
		login("1");
		TopicMainActivity activity = practise();
		ViewPager pager = pager(activity);
		choose(pager, right("q1"));
		// Picks an option other than q2's right one: 1 when the right index is 0, and otherwise 0.
		// The wrong-only review below expects A as right and B as chosen, which is the case where
		// the right index is 0.
		choose(pager, right("q2") == 0 ? 1 : 0);
		// q4 is left unanswered, so the wrong-only review holds 2 pages, q2 and q4, and q4 shows
		// 未作答. The full review holds all 4.
		choose(pager, right("q3"));
		// img2 opens the popup that holds the hand-in button, and btn_pos confirms the dialog that
		// follows.
		activity.findViewById(R.id.img2).performClick();
		popup().getContentView().findViewById(R.id.post_test).performClick();
		dialogButton(R.id.btn_pos);
		ReprotActivity report = next(activity, ReprotActivity.class);

		ParseActivity wrong = review(report, R.id.errorAnswer, 2);
		View q2 = page(pager(wrong));
		assertEquals("A", text(q2, R.id.right_tv));
		assertEquals("B", text(q2, R.id.your_tv));
		goTo(wrong, 1);
		View q4 = page(pager(wrong));
		assertEquals("AB", text(q4, R.id.right_tv));
		assertEquals("未作答", text(q4, R.id.your_tv));
		ParseActivity all = review(report, R.id.allAnswer, 4);
		goTo(all, 2);
		// Page 2 of the full review is q3, which was answered with its right option, shown as C.
		assertEquals("C", text(page(pager(all)), R.id.your_tv));
	}

	/** Jumps to a page with the answer sheet. */
	private static void goTo(ParseActivity parse, int i) {
		// parse_dtk opens the answer-sheet popup, and clicking grid cell i moves the pager to page
		// i. idle lets that move finish before the page is read.
		parse.findViewById(R.id.parse_dtk).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, i, i);
		idle();
	}

	@Test
	public void notesAreAddedReadInFullAndLiked() throws Exception {
		login("1");
		// Creates an intelligent test for k1 through the API and submits its summary, so
		// ParseActivity has a finished test to explain.
		String testId = api("QuestionService", "getIntelligentQuestions", data("userId", "1", "knowsId", "k1", "type", "20"))
				.getAsJsonObject("data").get("id").getAsString();
		submit("testResultSummary", "1", testId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParseActivity.class);
		intent.putExtra("TopicFlags", "0");
		intent.putExtra("topicName", "模块刷题");
		intent.putExtra("testId", testId);
		ParseActivity parse = start(ParseActivity.class, intent);
		waitUntil(() -> pager(parse).getAdapter() != null);
		goTo(parse, 2);
		addNote(page(pager(parse)), "材料题先读问题再读材料");
		goTo(parse, 0);
		View q1 = page(pager(parse));
		addNote(q1, "看后半句的提示");
		addNote(q1, "排除语气过重的选项");
		// n1 is a note already in the store. One like must bring it to 4, so it starts with 3,
		// while the two notes added above stay at 0.
		View older = (View) find(q1, server.store().note("n1").content).getParent();
		older.findViewById(R.id.userzan_re).performClick();
		waitUntil(() -> text(older, R.id.zanNum_tv).equals("4"));
		assertEquals(4, server.store().note("n1").praise);
		assertEquals(0, server.store().notes.get(server.store().notes.size() - 1).praise);
		assertEquals(0, server.store().notes.get(server.store().notes.size() - 2).praise);
		// load_tv opens all of q1's notes in LoadMoreActivity, newest first: the two added here
		// and n1.
		q1.findViewById(R.id.load_tv).performClick();
		LoadMoreActivity more = next(parse, LoadMoreActivity.class);
		ListView notes = (ListView) more.findViewById(R.id.list_view);
		waitUntil(() -> rows(notes) == 3);
		assertEquals("排除语气过重的选项", text(notes.getChildAt(notes.getHeaderViewsCount()), R.id.context_tv));
		View liked = (View) find(notes, server.store().note("n1").content).getParent();
		// A second like on n1 is refused with a toast, and its count stays at 4.
		liked.findViewById(R.id.userzan_re).performClick();
		waitUntil(() -> "您已经赞过了".equals(latestToast()));
		assertEquals("4", text(liked, R.id.zanNum_tv));
		// After a fourth note the question shows the three newest.
		addNote(q1, "先看选项再定位");
		// With four notes on q1, the oldest one, n1, drops out of the three shown.
		assertNotNull(find(q1, "排除语气过重的选项"));
		assertNull(find(q1, server.store().note("n1").content));
	}
}
