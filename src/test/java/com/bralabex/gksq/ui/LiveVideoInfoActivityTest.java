/*
 * Drives a live class's detail screen, opened from the list as a user would. For a free class it
 * checks the header fields, four tabs with the first selected, and schedule rows in replay, live
 * and not-started states. Schedule and handout taps are refused before signing up. Signing up
 * raises the sold count and records ownership of type "30" in the store. After that, the handout
 * and a selected replay download through FileDownloader, and the class appears in the signed-up
 * tab. For a paid class, a failed payment leaves everything unchanged, while with Billing.paid set
 * the purchase signs the user up and raises the sold count.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.LiveTestBase;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.fragments.AllLiveFragment;
import com.bralabex.gksq.fragments.HaveSignFragment;
import com.bralabex.gksq.fragments.LiveCourseFragment;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

import billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoInfoActivityTest extends LiveTestBase {

	/**
	 * Kept so a test can return to the same list screen after the detail has changed the server
	 * state, as the signed-up check does.
	 */
	private LiveVideoActivity lists;

	/** Opens the class at row position of the all list, as a user taps it. */
	private LiveVideoInfoActivity open(int position) throws Exception {
		// Each call builds a new list screen and replaces the one held in lists.
		lists = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
		ListView all = (ListView) fragment(lists, AllLiveFragment.class).findViewById(R.id.hostorical_list_view);
		waitUntil(() -> all.getCount() == 4);
		// Position 1 is the free class and position 2 the paid one, matching the rows
		// LiveVideoActivityTest reads.
		all.performItemClick(null, position, position);
		LiveVideoInfoActivity info = next(lists, LiveVideoInfoActivity.class);
		waitUntil(() -> info.findViewById(R.id.live_info_main).isShown());
		return info;
	}

	private static String text(LiveVideoInfoActivity info, int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	/** Detail, schedule and handouts; a free class signs up at once and is then listed as signed up. */
	@Test
	public void freeClassSignsUpAtOnceAndIsListedAsSignedUp() throws Exception {
		login("1");
		// Writes the same mobile-data switch as CourseTestBase.allowMobileData before the
		// downloads below.
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConfigs.VIDEOSTATE, true);
		LiveVideoInfoActivity info = open(1);
		assertEquals("王老师|课时：3课时|126/500|2016-11-01 19:30|2016-11-10 21:00|立即报名",
				text(info, R.id.live_teacherName) + "|" + text(info, R.id.live_coure_num) + "|" + text(info, R.id.live_rs) + "|"
						+ text(info, R.id.live_sk) + "|" + text(info, R.id.live_stop) + "|" + text(info, R.id.isPay_tv));
		// The tab views are the children of the indicator's first child, not of the indicator
		// itself.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) info.findViewById(R.id.moretab_indicator)).getChildAt(0);
		assertEquals(4, tabs.getChildCount());
		assertEquals(0, ((ViewPager) info.findViewById(R.id.moretab_viewPager)).getCurrentItem());
		// Colours are compared as ints joined into the text, so one assertion checks that tab 0 is
		// green and tab 1 grey.
		int green = info.getResources().getColor(R.color.lvese), grey = info.getResources().getColor(R.color.tab_top_text_2);
		assertEquals("课程简介" + green + "课程表" + grey, "" + ((TextView) tabs.getChildAt(0)).getText() + ((TextView) tabs.getChildAt(0)).getCurrentTextColor()
				+ ((TextView) tabs.getChildAt(1)).getText() + ((TextView) tabs.getChildAt(1)).getCurrentTextColor());

		ListView course = (ListView) fragment(info, LiveCourseFragment.class).getView().findViewById(R.id.public_xlistview);
		assertEquals("第一课 言语理解|2016-11-01\t19:30-21:00|回放", row(course, 1));
		assertEquals("第二课 数量关系|2016-11-05\t19:30-21:00|正在直播", row(course, 2));
		assertEquals("第三课 判断推理|2016-11-10\t19:30-21:00|未开始", row(course, 3));
		// Tapping the live lesson before signing up only gives the not-bought toast.
		course.performItemClick(null, 2, 2);
		assertEquals("您还未购买,请购买！", latestToast());
		// Tab 3 shows the handout list; its row 0 is read with no offset.
		tabs.getChildAt(3).performClick();
		ListView notes = (ListView) info.findViewById(R.id.down_note_ls);
		assertEquals("冲刺串讲讲义|未下载", row(notes, 0));
		notes.performItemClick(null, 0, 0);
		assertEquals("您还未购买，请购买！", latestToast());

		info.findViewById(R.id.isPay_tv).performClick();
		waitUntil(() -> "报名成功".equals(latestToast()));
		assertEquals("已报名|127/500", text(info, R.id.isPay_tv) + "|" + text(info, R.id.live_rs));
		// The store now owns class l1 for user 1 under type "30".
		assertTrue(server.store().owns("1", "30", "l1"));
		notes.performItemClick(null, 0, 0);
		assertEquals("开始下载中，您可以在课程下载中查看", latestToast());
		// FileDownloader keys downloads by URL, so the same URL built from the server's port is
		// used to look the download up.
		String url = "http://127.0.0.1:" + server.port() + "/files/handout3.pdf";
		waitUntil(() -> FileDownloader.getDownloadFile(url) != null && FileDownloader.getDownloadFile(url).getStatus() == DownloadFileInfo.STATUS_COMPLETED);
		assertTrue(new File(FileDownloader.getDownloadFile(url).getFilePath()).length() > 0);
		// The handout row now shows as downloaded once the file is complete.
		assertEquals("冲刺串讲讲义|已下载", row(notes, 0));

		// The replay download lists the replays only, and select-all takes just those.
		fragment(info, LiveCourseFragment.class).getView().findViewById(R.id.down_item).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView replays = (ListView) popup.findViewById(R.id.public_xlistview);
		// The popup's list has a count of 3 and its replay rows are read from position 1.
		waitUntil(() -> replays.getCount() == 3);
		assertEquals("视频1：|第一课 言语理解", row(replays, 1));
		// Select-all followed by down should queue only the listed replays.
		popup.findViewById(R.id.allselect).performClick();
		popup.findViewById(R.id.down).performClick();
		String video = "http://127.0.0.1:" + server.port() + "/files/replay1.mp4";
		waitUntil(() -> FileDownloader.getDownloadFile(video) != null && FileDownloader.getDownloadFile(video).getStatus() == DownloadFileInfo.STATUS_COMPLETED);
		// The local database holds the downloaded replay under its file id, and no entry for
		// l1-h2.mp4.
		assertEquals("第一课 言语理解", DbHelper.getInstance(info).searchBy(HaveDownInfo.class, "l1-h1.mp4", "FileId").getName());
		assertNull(DbHelper.getInstance(info).searchBy(HaveDownInfo.class, "l1-h2.mp4", "FileId"));

		// The list screen from open() is reused; its signed-up tab now has a count of 3, with this
		// class showing the raised sale count.
		lists.findViewById(R.id.cgws_top_re2).performClick();
		HaveSignFragment signed = fragment(lists, HaveSignFragment.class);
		waitUntil(() -> signed.findViewById(R.id.hostorical_list_view) != null
				&& ((ListView) signed.findViewById(R.id.hostorical_list_view)).getCount() == 3);
		assertEquals("国考行测冲刺直播课|总量：500\t售出量：127|已报名|首次直播：\t2016-11-01 19:30",
				row((ListView) signed.findViewById(R.id.hostorical_list_view), 1));
	}

	/** A paid class asks before paying and is signed up only once the payment goes through. */
	@Test
	public void paidClassIsSignedUpOnlyOncePaid() throws Exception {
		login("4");
		LiveVideoInfoActivity info = open(2);
		// Before paying, the paid class shows its price, the buy label and 60 sold out of 100.
		assertEquals("￥99.00|立即购买|60/100", text(info, R.id.live_price) + "|" + text(info, R.id.isPay_tv) + "|" + text(info, R.id.live_rs));
		info.findViewById(R.id.isPay_tv).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		// The dialog message names the price; the toast that follows shows that the payment did
		// not complete while Billing.paid is unset.
		assertEquals("您确定要花费99.00元购买？", dialog(R.id.btn_neg));
		waitUntil(() -> "支付未完成，请稍后尝试！".equals(latestToast()));
		assertEquals("立即购买", text(info, R.id.isPay_tv));
		assertFalse(server.store().owns("4", "30", "l2"));

		// Billing.paid is static, so it is reset in finally to keep later tests on the failing
		// path.
		Billing.paid = true;
		try {
			info.findViewById(R.id.isPay_tv).performClick();
			waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
			dialog(R.id.btn_neg);
			waitUntil(() -> "已报名".equals(text(info, R.id.isPay_tv)));
		} finally {
			Billing.paid = false;
		}
		assertEquals("61/100", text(info, R.id.live_rs));
		assertTrue(server.store().owns("4", "30", "l2"));
		// The store keeps the sold count as the string "61".
		assertEquals("61", server.store().live("l2").num);
	}
}
