/*
 * Robolectric tests of the course detail screen, FreeViodeInfoActivity, for a free course and a
 * paid one, run against the shared test server. The helpers read the player's current item and
 * list the comments page as author：text strings. They also post a comment from the page's input
 * and tap the buy button to read the confirmation dialog's text. stored checks the server's
 * comment list while holding the store's monitor. Pages are taken by index through the base class:
 * 0 is the intro, 1 the lessons, 2 the teachers and 3 the comments. Billing.paid is set to make
 * payment succeed, and stopping the server makes a comment request fail.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.wb.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import billing.Billing;
import server.StandInServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest extends CourseTestBase {

	private static VDVideoInfo playing(FreeViodeInfoActivity a) {
		VDVideoView player = (VDVideoView) a.findViewById(R.id.vv1);
		// Gives null until something has been queued for play; the locked-course test relies on
		// this.
		return player.getListInfo() == null ? null : player.getListInfo().getCurrInfo();
	}

	/** "author：comment" of each row of the comments page. */
	private static List<String> comments(FreeViodeInfoActivity a) {
		ListView list = list(page(a, 3));
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rows(list); i++) {
			// The author and the text are joined with a full-width colon, the same form the tests
			// use for expected rows.
			rows.add(rowText(list, i, R.id.username) + "：" + rowText(list, i, R.id.comment_msg));
		}
		return rows;
	}

	private static void comment(FreeViodeInfoActivity a, String text) {
		// The input's text is set only after idle lets the tap on top_re4 take effect.
		a.findViewById(R.id.top_re4).performClick();
		idle();
		((EditText) page(a, 3).findViewById(R.id.comment_main_ll).findViewById(R.id.comment_msg)).setText(text);
		page(a, 3).findViewById(R.id.comment_send).performClick();
	}

	/** Taps 购买: the order is placed and its confirmation shown; returns the confirmation text. */
	private static String order(FreeViodeInfoActivity a) throws Exception {
		a.findViewById(R.id.public_top1).performClick();
		// Any dialog ends the wait, so a dialog left over from an earlier step would be read
		// instead.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString();
	}

	private static boolean stored(String course, String text) {
		synchronized (server.store()) {
			for (Store.Comment c : server.store().comments) {
				if (c.bussId.equals(course) && c.content.equals(text)) return true;
			}
			return false;
		}
	}

	@Test
	public void freeCourseShowsIntroLessonsTeachersAndComments() throws Exception {
		login("4");
		final FreeViodeInfoActivity other = openCourse("c1");
		// This screen is opened first as another user, so it later shows a second client's view of
		// the same comments.
		assertEquals(2, comments(other).size());

		login("1");
		allowMobileData();
		FreeViodeInfoActivity a = openCourse("c1");
		assertEquals("数量关系入门（免费）", text(a, R.id.course_title));
		WebView intro = (WebView) page(a, 0).findViewById(R.id.free_html);
		assertEquals("<p>面向零基础考生，讲解工程问题、比例问题的基本解法。</p>", shadowOf(intro).getLastLoadDataWithBaseURL().data);
		ListView teachers = list(page(a, 2));
		assertEquals(1, rows(teachers));
		// Position 1 is the first teacher after the header; the text is checked as it is drawn at
		// width 600.
		View teacher = teachers.getAdapter().getView(1, null, teachers).findViewById(R.id.mix_teacher);
		assertEquals("行测数量关系主讲，授课八年。", drawnText(teacher, 600));

		take(a);
		assertTrue(playing(a).mPlayUrl.endsWith("/files/lesson1.mp4"));
		ListView lessons = list(page(a, 1));
		assertEquals(2, rows(lessons));
		assertEquals("第二讲 比例问题", rowText(lessons, 1, R.id.course_name));
		// Position 2 is the second lesson past the header, so the player switches to lesson2.mp4
		// with its title.
		lessons.performItemClick(null, 2, 0);
		assertTrue(playing(a).mPlayUrl.endsWith("/files/lesson2.mp4"));
		assertEquals("第二讲 比例问题", playing(a).mTitle);

		comment(a, "讲得很清楚");
		assertTrue(page(a, 3).findViewById(R.id.comment_main_ll).isShown());
		// The new comment is listed at once as row 2, after the two existing ones, even before the
		// server is known to have it.
		assertEquals("张三：讲得很清楚", comments(a).get(2));
		waitUntil(() -> stored("c1", "讲得很清楚"));
		((XListView) list(page(other, 3))).autoRefresh();
		waitUntil(() -> comments(other).size() == 3);
		assertEquals("张三：讲得很清楚", comments(other).get(2));

		// A comment that the server never gets is taken off the list again.
		int port = server.port();
		// The port is kept so the server can be started again on the same address once the failed
		// comment has been checked.
		server.stop();
		comment(a, "再讲一遍");
		waitUntil(() -> "评论失败，请重试！".equals(latestToast()));
		// The comment the server never received is taken off the list again.
		assertFalse(comments(a).contains("张三：再讲一遍"));
		server = StandInServer.start(port);
	}

	@Test
	public void paidCourseIsLockedUntilPaid() throws Exception {
		login("2");
		allowMobileData();
		final FreeViodeInfoActivity a = openCourse("c2");
		assertEquals("购买", text(a, R.id.freevideo_ispay_tv));
		// While the course is locked, tapping a lesson, the download button, the notes button or
		// sending a comment each gives the not-bought toast, and nothing plays.
		list(page(a, 1)).performItemClick(null, 1, 0);
		assertEquals("您未购买,请购买！", latestToast());
		assertNull(playing(a));
		a.findViewById(R.id.dwon_video).performClick();
		assertEquals("您未购买，请购买！", latestToast());
		a.findViewById(R.id.free_downnote).performClick();
		assertEquals("您未购买，请购买！", latestToast());
		comment(a, "想听第二讲");
		assertEquals("您未购买,请购买！", latestToast());
		assertFalse(comments(a).contains("李四：想听第二讲"));

		assertEquals("您确定花费198.00元,购买该课程？", order(a));
		// Without Billing.paid, confirming leaves the course unpaid, so the button keeps its buy
		// label and lessons stay locked.
		dialogButton(R.id.btn_pos);
		waitUntil(() -> "支付未完成，请稍后尝试！".equals(latestToast()));
		assertEquals("购买", text(a, R.id.freevideo_ispay_tv));
		list(page(a, 1)).performItemClick(null, 1, 0);
		assertEquals("您未购买,请购买！", latestToast());
	}

	@Test
	public void buyingACourseUnlocksItAndListsItAsMine() throws Exception {
		login("1");
		allowMobileData();
		// Payment is set to succeed before the course is opened and ordered.
		Billing.paid = true;
		final FreeViodeInfoActivity a = openCourse("c2");
		order(a);
		dialogButton(R.id.btn_pos);
		waitUntil(() -> "播放".equals(text(a, R.id.freevideo_ispay_tv)));
		// idle lets the player pick up the first paid lesson after the unlock.
		idle();
		assertTrue(playing(a).mPlayUrl.endsWith("/files/lesson3.mp4"));
		// Position 3 is the third lesson after the header, which plays lesson5.mp4.
		list(page(a, 1)).performItemClick(null, 3, 0);
		assertTrue(playing(a).mPlayUrl.endsWith("/files/lesson5.mp4"));
		comment(a, "买了不后悔");
		assertTrue(comments(a).contains("张三：买了不后悔"));

		// A freshly opened screen also shows the course as bought, and the bought-courses grid
		// lists it with its sales count.
		assertEquals("播放", text(openCourse("c2"), R.id.freevideo_ispay_tv));
		List<String> mine = cells(grid(Robolectric.buildActivity(MyBuchActivity.class).setup().visible().get()));
		assertTrue(mine.toString(), mine.contains("申论高分写作系统班/收费课程/售出量：59"));
	}
}
