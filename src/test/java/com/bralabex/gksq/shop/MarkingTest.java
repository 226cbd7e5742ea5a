/*
 * Exercises essay-marking items of the list bookPage gives for type "30", page 1, as user 1: a row
 * with no feedback yet, a marked row whose feedback text and video download are checked, and a row
 * whose answer photo is uploaded. The upload screen is opened for a result, and delivering
 * RESULT_OK back to the list's activity is what the final status check depends on.
 */
package com.bralabex.gksq.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.ui.CommentTopicActivity;
import com.bralabex.gksq.ui.FeedBackInfoActivity;
import com.bralabex.gksq.ui.GalleryActivity;
import com.bralabex.gksq.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MarkingTest extends ShopTestBase {

	@Test
	public void feedbackOfAMarkedEssayOpensAndItsVideoDownloads() throws Exception {
		login("1");
		ListView list = bookPage("30", 1);
		assertEquals(3, rows(list));
		tapRow(list, 1);
		waitUntil(() -> "暂时无反馈！".equals(latestToast()));
		tapRow(list, 2);
		FeedBackInfoActivity info = next((Activity) list.getContext(), FeedBackInfoActivity.class);
		assertEquals("立意准确，分论点层次清楚；第三段论据偏少，建议补充一个基层治理的实例。",
				((TextView) info.findViewById(R.id.feedback_msg)).getText().toString());
		SharedPreferenceUtils.put(info, AppConfigs.VIDEOSTATE, true);
		info.findViewById(R.id.dwon_video).performClick();
		final String url = "http://127.0.0.1:" + server.port() + "/files/feedback1.mp4";
		// The wait ends once the file on disk reaches 24 bytes, the full size served for
		// feedback1.mp4; the saved file and its HaveDownInfo record are both keyed d1.mp4.
		waitUntil(() -> {
			DownloadFileInfo d = FileDownloader.getDownloadFile(url);
			return d != null && new File(d.getFilePath()).length() == 24;
		});
		assertEquals("d1.mp4", new File(FileDownloader.getDownloadFile(url).getFilePath()).getName());
		assertNotNull(DbHelper.getInstance(info).searchBy(HaveDownInfo.class, "d1.mp4", "FileId"));
	}

	@Test
	public void answerPhotosUploadAndTheItemAwaitsMarking() throws Exception {
		login("1");
		ListView list = bookPage("30", 1);
		tapRow(list, 0);
		Activity host = (Activity) list.getContext();
		Intent upload = startedForResult(host, CommentTopicActivity.class);
		assertEquals("d3", upload.getStringExtra("id"));
		CommentTopicActivity comment = Robolectric.buildActivity(CommentTopicActivity.class, upload).setup().visible().get();
		addPhoto(comment, "请重点看论证结构");
		GridView grid = (GridView) comment.findViewById(R.id.noScrollgridview);
		// The grid holds two entries after one photo is added; tapping entry 0 opens
		// GalleryActivity.
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(GalleryActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());

		comment.findViewById(R.id.right_ll).performClick();
		waitUntil(comment::isFinishing);
		Store.Detail detail = server.store().detail("d3");
		assertEquals("0", detail.status);
		assertEquals("请重点看论证结构", detail.stateDetail);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, detail.photos.get(0));
		// Item position 1 is row 0 after the header, the row tapped above; its status reads "0"
		// once the result is delivered to the host.
		shadowOf(host).receiveResult(upload, Activity.RESULT_OK, new Intent());
		assertEquals("0", ((BookListInfo) list.getItemAtPosition(1)).getStatus());
	}
}
