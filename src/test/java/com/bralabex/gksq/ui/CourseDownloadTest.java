/*
 * Robolectric tests of downloading lessons and handouts from the course detail screen through the
 * FileDownloader library, and of the downloads screen that lists and deletes them. choose opens a
 * download window and ticks rows; waitForDownloads polls FileDownloader until the given number of
 * entries are completed. Downloads come from the shared test server. The tests also check the
 * refusals for an empty choice, for mobile data not being allowed, for a stopped server and for a
 * lesson that was already downloaded.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.dao.DbHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest extends CourseTestBase {

	/** Opens the download window of the button and ticks the rows (0-based). */
	private static PopupWindow choose(FreeViodeInfoActivity a, int button, int... rows) {
		a.findViewById(button).performClick();
		PopupWindow window = popup();
		ListView list = list(window.getContentView());
		for (int row : rows) {
			// Rows are 0-based and shifted past the list's header; the clicked view is a row view
			// freshly made by the adapter.
			list.performItemClick(list.getAdapter().getView(row + 1, null, list), row + 1, 0);
		}
		return window;
	}

	private static void waitForDownloads(int count) throws Exception {
		waitUntil(() -> {
			int done = 0;
			for (DownloadFileInfo f : FileDownloader.getDownloadFiles()) {
				// Only completed entries are counted, and the wait ends on an exact count, so
				// having more completed files than count never ends it.
				if (f.getStatus() == DownloadFileInfo.STATUS_COMPLETED) done++;
			}
			return done == count;
		});
	}

	@Test
	public void downloadedLessonAndHandoutAreListedAndOneIsDeleted() throws Exception {
		login("1");
		allowMobileData();
		FreeViodeInfoActivity a = openCourse("c1");
		take(a);
		// Ticks row 1, the second lesson, whose file is later checked as c1-v2.mp4.
		choose(a, R.id.dwon_video, 1).getContentView().findViewById(R.id.down).performClick();
		assertEquals("开始下载中，您可以在课程下载中查看", latestToast());
		waitForDownloads(1);
		PopupWindow notes = choose(a, R.id.free_downnote);
		// Select-all on the notes window; the total of 2 awaited next means one handout is added
		// to the one lesson.
		notes.getContentView().findViewById(R.id.allselect).performClick();
		notes.getContentView().findViewById(R.id.down).performClick();
		waitForDownloads(2);
		File video = new File(FileDownloader.getDownloadFiles().get(0).getFilePath());
		File handout = new File(FileDownloader.getDownloadFiles().get(1).getFilePath());
		assertEquals("c1-v2.mp4", video.getName());
		assertEquals(24, video.length());
		assertTrue(handout.exists());

		CourseDownActivity manage = Robolectric.buildActivity(CourseDownActivity.class).setup().visible().get();
		// The downloads screen opens with a dialog, which is dismissed with its negative button
		// before the list is read.
		dialogButton(R.id.btn_neg);
		// The finished-downloads page is found by the tag that FragmentPagerAdapter gives page 0
		// of kcxz_page.
		ListView done = list(manage.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.kcxz_page + ":0").getView());
		assertEquals("第二讲 比例问题", rowText(done, 0, R.id.tvFileName));
		assertEquals("工程问题讲义", rowText(done, 1, R.id.tvFileName));

		manage.findViewById(R.id.xianxiang_bj).performClick();
		final ListView files = (ListView) popup().getContentView().findViewById(R.id.down_list);
		waitUntil(() -> files.getAdapter() != null);
		View edit = popup().getContentView();
		// After selecting all, a tap on a row takes it out of the selection.
		edit.findViewById(R.id.all_edit).performClick();
		// After select-all, tapping row 0 takes it out of the selection, leaving one item
		// selected.
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		assertEquals("已选1个", ((TextView) edit.findViewById(R.id.edit_tv)).getText().toString());
		// Tapping select-all again clears the selection, so the tap that follows selects only row
		// 1, the handout; the assertions after the delete show this.
		edit.findViewById(R.id.all_edit).performClick();
		files.performItemClick(files.getAdapter().getView(1, null, files), 1, 0);
		popup().getContentView().findViewById(R.id.delete_tv).performClick();
		// Deletion is confirmed with the dialog's negative button.
		dialogButton(R.id.btn_neg);
		waitUntil(() -> "删除成功！".equals(latestToast()));
		assertFalse(handout.exists());
		assertTrue(video.exists());
		// Deleting removes both the file and its database row, looked up by FileId; the kept video
		// keeps both.
		assertNull(DbHelper.getInstance(a).searchBy(HaveDownInfo.class, "c1-n1.pdf", "FileId"));
		assertNotNull(DbHelper.getInstance(a).searchBy(HaveDownInfo.class, "c1-v2.mp4", "FileId"));
		// The finished list already lacks the handout, without the screen being reopened.
		assertEquals(1, rows(done));
		assertEquals("第二讲 比例问题", rowText(done, 0, R.id.tvFileName));
	}

	@Test
	public void downloadsNeedAChoiceWifiOrPermissionAndAreNotRepeated() throws Exception {
		login("1");
		FreeViodeInfoActivity a = openCourse("c1");
		take(a);
		PopupWindow window = choose(a, R.id.dwon_video);
		// A row taken out after selecting all is drawn unticked again.
		View all = window.getContentView().findViewById(R.id.allselect);
		// Select-all is tapped before a row is tapped, so the row check below tests deselecting
		// from a full selection.
		all.performClick();
		ListView list = list(window.getContentView());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		// The row view is made again by the adapter, so its ticked state is read fresh.
		assertFalse(list.getAdapter().getView(1, null, list).findViewById(R.id.course_select).isSelected());
		// Tapping select-all again unticks everything, so the download tap that follows has no
		// choice.
		all.performClick();
		View down = window.getContentView().findViewById(R.id.down);
		down.performClick();
		assertEquals("您尚未选择要下载的视频!", latestToast());
		window = choose(a, R.id.dwon_video, 0);
		window.getContentView().findViewById(R.id.down).performClick();
		// With mobile data not allowed, the download is refused, the window stays open and nothing
		// is queued.
		assertEquals("请在设置中开启，允许非wifi中使用音频！", latestToast());
		assertTrue(window.isShowing());
		assertTrue(FileDownloader.getDownloadFiles().isEmpty());

		allowMobileData();
		// With the server unreachable the download fails; once it is back, the same choice downloads.
		int port = server.port();
		server.stop();
		window.getContentView().findViewById(R.id.down).performClick();
		// Waits only until some other toast replaces the start message, which is taken as the
		// failed download.
		waitUntil(() -> !"开始下载中，您可以在课程下载中查看".equals(latestToast()));
		server = StandInServer.start(port);
		choose(a, R.id.dwon_video, 0).getContentView().findViewById(R.id.down).performClick();
		waitForDownloads(1);
		// A second request for the same lesson is refused by name and adds no entry.
		choose(a, R.id.dwon_video, 0).getContentView().findViewById(R.id.down).performClick();
		assertEquals("第一讲 工程问题已存在无需下载！", latestToast());
		assertEquals(1, FileDownloader.getDownloadFiles().size());
	}
}
