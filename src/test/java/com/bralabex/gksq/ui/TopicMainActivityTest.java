/*
 * Robolectric tests that drive the practice screen, TopicMainActivity, as a logged-in user and
 * check both the screens it leads to and what the test server's store records. Each practice is
 * opened either directly from an Intent or by walking through the earlier screens (exam grid,
 * paper list, knowledge tree). Answers are chosen through the question pager, and a test is
 * submitted from the answer-card popup. The ReprotActivity rows and the store's tests, favourites
 * and question errors are then asserted. Navigation, waiting and popup or dialog access come from
 * helpers inherited from PracticeTestBase.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.bralabex.gksq.PracticeTestBase;
import com.bralabex.gksq.bean.KonwsInfo;
import com.bralabex.gksq.fragments.AnswerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class TopicMainActivityTest extends PracticeTestBase {

	/** The extras of the home grid's first cell (homeAdapter). */
	private static Intent smartPractice() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class);
		intent.putExtra("topicName", "智能答题");
		intent.putExtra("knowsId", "znst");
		// The favourite test expects this practice's questions to be stored with bussType "10",
		// the same value as this extra.
		intent.putExtra("type", "10");
		return intent;
	}

	/**
	 * Needed for the cast of the fragment's serialized questionList argument to List<KonwsInfo>
	 * further down.
	 */
	@SuppressWarnings("unchecked")
	@Test
	public void smartPracticeIsAnsweredAndGradedIntoAReport() throws Exception {
		login("1");
		TopicMainActivity activity = topic(smartPractice());
		ViewPager pager = pager(activity);
		Store.UserTest test = lastTest("1");
		assertEquals(10, pager.getAdapter().getCount());
		// Finds the first generated question with quesModel "0". The loop stops only on a match,
		// so the 10 generated questions must include one; the later assertion checks that
		// answering it moves the pager on by one.
		int single = 0;
		while (!server.store().question(test.questionIds.get(single)).quesModel.equals("0")) single++;
		// img2 opens the answer-card popup. Clicking cell `single` of its dtk grid must jump the
		// pager straight to that question.
		activity.findViewById(R.id.img2).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, single, single);
		assertEquals(single, pager.getCurrentItem());
		choose(pager, right(test.questionIds.get(single)));
		assertEquals("a single choice moves on", single + 1, pager.getCurrentItem());

		// img1 opens a drawing popup. A down at (10,10) and an up at (80,90) on its panel make one
		// stroke. The stroke must be saved on the question now shown, single + 1, which is read
		// back from the pager fragment's arguments.
		activity.findViewById(R.id.img1).performClick();
		View panel = popup().getContentView().findViewById(R.id.panel);
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 80, 90, 0));
		List<KonwsInfo> questions = (List<KonwsInfo>) activity.getSupportFragmentManager()
				.findFragmentById(R.id.moretab_viewPager).getArguments().getSerializable("questionList");
		assertEquals("the stroke is kept with the question", 1, questions.get(single + 1).getmDrawPaths().size());
		popup().getContentView().findViewById(R.id.pen_back).performClick();

		// The dialog text says 10 questions with 9 still undone, because only one was answered;
		// btn_neg closes it without submitting.
		assertTrue(activity.findViewById(R.id.chronometer).isShown());
		activity.findViewById(R.id.chronometer).performClick();
		assertEquals("共10道题，还剩9道未做", dialogText());
		dialogButton(R.id.btn_neg);

		activity.findViewById(R.id.img2).performClick();
		popup().getContentView().findViewById(R.id.post_test).performClick();
		// Submitting with 9 unanswered asks for confirmation; only btn_pos goes on to the report.
		assertEquals("您还有9道未做完，确定交卷吗？", dialogText());
		dialogButton(R.id.btn_pos);
		ReprotActivity report = next(activity, ReprotActivity.class);
		ListView rows = (ListView) report.findViewById(R.id.report_lv);
		View top = rows.getAdapter().getView(0, null, rows);
		assertEquals("1", text(top, R.id.repost_count));
		assertEquals("共10道题", text(top, R.id.count));
		// Report row 2 holds a nested list that must have more than one entry. Row 3 is only
		// built, so it must render without throwing.
		ListView points = (ListView) rows.getAdapter().getView(2, null, rows).findViewById(R.id.report_san_lv);
		assertTrue(points.getAdapter().getCount() > 1);
		rows.getAdapter().getView(3, null, rows);
		// Submitting closes the test on the server (end set) and grades the chosen right option as
		// isRight "1".
		assertTrue(test.end > 0);
		assertEquals("1", test.answers.get(single).isRight);
	}

	@Test
	public void paperIsSatAndReportedAgainstAllTakers() throws Exception {
		// Seeds a sitting of paper p1 by user 3 before user 1 takes it, so the report has another
		// taker to compare with.
		sitPaper("3", "p1", 10);
		login("1");
		LoopActivity loop = start(LoopActivity.class, new Intent());
		GridView exams = (GridView) loop.findViewById(R.id.loop_gv);
		waitUntil(() -> exams.getAdapter().getCount() == 3);
		exams.performItemClick(null, 0, 0);
		PapperActivity papers = next(loop, PapperActivity.class);
		ListView list = (ListView) papers.findViewById(R.id.tab_list_view);
		waitUntil(() -> rows(list) == 2);
		// performItemClick positions include header views, so getHeaderViewsCount() is the first
		// paper row.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		TopicMainActivity activity = next(papers, TopicMainActivity.class);
		ViewPager pager = pager(activity);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(10, pager.getAdapter().getCount());
		choose(pager, right("q1"));
		choose(pager, right("q2"));
		activity.findViewById(R.id.img2).performClick();
		popup().getContentView().findViewById(R.id.post_test).performClick();
		dialogButton(R.id.btn_pos);
		ReprotActivity report = next(activity, ReprotActivity.class);
		ListView rows = (ListView) report.findViewById(R.id.report_lv);
		View top = rows.getAdapter().getView(0, null, rows);
		assertEquals("20", text(top, R.id.repost_count));
		assertEquals("国考行测模拟卷（一）", text(top, R.id.repost_count_cotage));
		assertEquals("0%", cell(top, 0));
		assertEquals("60", cell(top, 1));
		assertEquals("2", cell(top, 2));
		// Two right answers out of ten match the "2" and "20%" cells.
		assertEquals("20%", cell(top, 3));
		ListView points = (ListView) rows.getAdapter().getView(3, null, rows).findViewById(R.id.zt_cogate_mlv);
		assertEquals("answer cards of 6 points", 6, points.getAdapter().getCount());
	}

	/** Value of cell i of a report's top grid. */
	private static String cell(View top, int i) {
		GridView grid = (GridView) top.findViewById(R.id.report_tope_gv);
		return text(grid.getAdapter().getView(i, null, grid), R.id.tv_content);
	}

	@Test
	public void knowledgePointPracticeFromTheTree() throws Exception {
		login("1");
		BrushActivity brush = start(BrushActivity.class, new Intent());
		ListView roots = (ListView) brush.findViewById(R.id.listView1);
		// The roots are read as child views, so the wait also needs the three rows to be laid out.
		waitUntil(() -> roots.getAdapter() != null && roots.getChildCount() == 3);
		assertEquals("言语理解与表达", text(roots.getChildAt(0), R.id.tx_one));
		assertEquals("4", text(roots.getChildAt(0), R.id.answers_tv));
		roots.getChildAt(0).findViewById(R.id.brush_item_rl).performClick();
		ExpandableListView points = (ExpandableListView) roots.getChildAt(0).findViewById(R.id.expandableListView1);
		waitUntil(() -> points.getExpandableListAdapter() != null);
		// Group 1 of the expanded tree is the reading-comprehension point ("片段阅读"), and its tzzt
		// button starts its practice.
		View reading = points.getExpandableListAdapter().getGroupView(1, false, null, points);
		assertEquals("片段阅读", text(reading, R.id.tx_one));
		reading.findViewById(R.id.tzzt).performClick();
		TopicMainActivity activity = next(brush, TopicMainActivity.class);
		ViewPager pager = pager(activity);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue("a passage question", page(pager).findViewById(R.id.slidingdrawer) != null);
		choose(pager, right("q3"));
		// Choosing options 0 and 1 on the second question is stored as the joined answer
		// "q4-A,q4-B", which shows it takes several options.
		choose(pager, 0);
		choose(pager, 1);
		activity.findViewById(R.id.img2).performClick();
		// With every question answered, submitting leads straight to the report, without the
		// confirmation that the other tests press through.
		popup().getContentView().findViewById(R.id.post_test).performClick();
		ReprotActivity report = next(activity, ReprotActivity.class);
		ListView rows = (ListView) report.findViewById(R.id.report_lv);
		View top = rows.getAdapter().getView(0, null, rows);
		assertEquals("2", text(top, R.id.repost_count));
		assertEquals("片段阅读", cell(top, 0));
		Store.UserTest test = lastTest("1");
		assertEquals("q4-A,q4-B", test.answers.get(1).answer);
	}

	/** Taps item i (0 favourite, 1 share, 2 error report) of the practice screen's "more" menu. */
	private static void more(TopicMainActivity activity, int i) {
		// img3 opens the "more" popup; its pop_share_list items are clicked by position.
		activity.findViewById(R.id.img3).performClick();
		((ListView) popup().getContentView().findViewById(R.id.pop_share_list)).performItemClick(null, i, i);
	}

	@Test
	public void errorInAQuestionIsReported() throws Exception {
		login("1");
		TopicMainActivity activity = topic(smartPractice());
		String quesId = lastTest("1").questionIds.get(0);
		more(activity, 2);
		ErrorFeedActivity feed = next(activity, ErrorFeedActivity.class);
		((EditText) feed.findViewById(R.id.errorfeed_et)).setText("B和C两个选项意思相同");
		feed.findViewById(R.id.right_ll).performClick();
		waitUntil(feed::isFinishing);
		assertEquals("提交成功！", latestToast());
		// Reading index 0 relies on the store holding no earlier question errors.
		Store.QuestionError e = server.store().questionErrors.get(0);
		assertEquals(quesId, e.quesId);
		assertEquals("B和C两个选项意思相同", e.value);
	}

	@Test
	public void questionIsFavouritedAndUnfavourited() throws Exception {
		login("1");
		TopicMainActivity activity = topic(smartPractice());
		String quesId = lastTest("1").questionIds.get(0);
		// The same menu item toggles: the first tap adds the favourite ("收藏成功"), and the second
		// removes it ("取消成功").
		more(activity, 0);
		waitUntil(() -> "收藏成功".equals(latestToast()));
		assertEquals(1, server.store().favorites.size());
		assertEquals(quesId, server.store().favorites.get(0).bussId);
		assertEquals("10", server.store().favorites.get(0).bussType);
		more(activity, 0);
		waitUntil(() -> "取消成功".equals(latestToast()));
		assertTrue(server.store().favorites.isEmpty());
	}

	@Test
	public void questionIsSharedThroughTheShareBoard() throws Exception {
		login("1");
		TopicMainActivity activity = topic(smartPractice());
		more(activity, 1);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 3 of the share board is the platform whose label is asserted; picking it must end
		// in the success toast.
		assertEquals("微信", board.getItems()[3].toString());
		board.clickOnItem(3);
		waitUntil(() -> "分享成功".equals(latestToast()));
	}

	@Test
	public void questionImageOpensFullScreen() throws Exception {
		login("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class);
		intent.putExtra("topicName", "模块刷题");
		intent.putExtra("knowsId", "k32");
		intent.putExtra("type", "20");
		TopicMainActivity activity = topic(intent);
		WebView problem = (WebView) page(pager(activity)).findViewById(R.id.topic_head);
		String html = shadowOf(problem).getLastLoadDataWithBaseURL().data;
		// Calling onPageFinished by hand lets the page client inject the script that routes image
		// taps to imagelistner.openImage(this.src). Robolectric runs no JavaScript, so the test
		// takes the first img src from the loaded HTML with a regex and calls the interface
		// itself.
		shadowOf(problem).getWebViewClient().onPageFinished(problem, null);
		assertTrue(shadowOf(problem).getLastLoadedUrl().contains("imagelistner.openImage(this.src)"));
		Matcher img = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
		assertTrue(img.find());
		((AnswerFragment.JavascriptInterface) shadowOf(problem).getJavascriptInterface("imagelistner")).openImage(img.group(1));
		LookImagePageActivity look = next(activity, LookImagePageActivity.class);
		ViewPager images = (ViewPager) look.findViewById(R.id.pager);
		assertEquals(1, images.getAdapter().getCount());
		// The image viewer closes when its single page is tapped.
		images.getChildAt(0).performClick();
		assertTrue(look.isFinishing());
	}
}
