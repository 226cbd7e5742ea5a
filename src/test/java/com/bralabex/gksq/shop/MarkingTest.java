package com.bralabex.gksq.shop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.bean.BookListInfo;
import com.bralabex.gksq.bean.HaveDownInfo;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.dao.DbHelper;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.ui.AlbumActivity;
import com.bralabex.gksq.ui.CommentTopicActivity;
import com.bralabex.gksq.ui.FeedBackInfoActivity;
import com.bralabex.gksq.ui.GalleryActivity;
import com.bralabex.gksq.ui.PublicBookActivity;
import com.bralabex.gksq.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;

import java.io.File;
import java.nio.file.Files;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MarkingTest extends ServerTestBase {

	/** The marking screen as PublicBookActivity shows it, swiped to its feedback page. */
	private ListView feedbackPage() throws Exception {
		PublicBookActivity activity = Robolectric.buildActivity(PublicBookActivity.class,
				new Intent().putExtra("bussType", "30")).setup().visible().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.moretab_viewPager);
		pager.setCurrentItem(1);
		final ListView[] list = new ListView[1];
		waitUntil(() -> {
			list[0] = (ListView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.publicbook_view);
			return list[0] != null && Shop.rows(list[0]) > 0;
		});
		return list[0];
	}

	@Test
	public void feedbackOfAMarkedEssayOpensAndItsVideoDownloads() throws Exception {
		Shop.loginAs("1", "13800000001");
		ListView list = feedbackPage();
		assertEquals(3, Shop.rows(list));
		Shop.tapRow(list, 1);
		waitUntil(() -> "暂时无反馈！".equals(latestToast()));
		Shop.tapRow(list, 2);
		final Activity host = (Activity) list.getContext();
		waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(FeedBackInfoActivity.class.getName(), next.getComponent().getClassName());

		FeedBackInfoActivity info = Robolectric.buildActivity(FeedBackInfoActivity.class, next).setup().get();
		assertEquals("立意准确，分论点层次清楚；第三段论据偏少，建议补充一个基层治理的实例。",
				((TextView) info.findViewById(R.id.feedback_msg)).getText().toString());
		SharedPreferenceUtils.put(info, AppConfigs.VIDEOSTATE, true);
		info.findViewById(R.id.dwon_video).performClick();
		final String url = "http://127.0.0.1:" + server.port() + "/files/lesson1.mp4";
		waitUntil(() -> {
			DownloadFileInfo d = FileDownloader.getDownloadFile(url);
			return d != null && new File(d.getFilePath()).length() == 24;
		});
		assertEquals("d1.mp4", new File(FileDownloader.getDownloadFile(url).getFilePath()).getName());
		assertNotNull(DbHelper.getInstance(info).searchBy(HaveDownInfo.class, "d1.mp4", "FileId"));
	}

	@Test
	public void answerPhotosUploadAndTheItemAwaitsMarking() throws Exception {
		Context app = Shop.loginAs("1", "13800000001");
		final File photo = new File(app.getFilesDir(), "essay.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
		ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getPath()));

		ListView list = feedbackPage();
		Shop.tapRow(list, 0);
		Activity host = (Activity) list.getContext();
		Intent upload = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals("d3", upload.getStringExtra("id"));
		CommentTopicActivity comment = Robolectric.buildActivity(CommentTopicActivity.class, upload).setup().visible().get();
		EditText remark = (EditText) comment.findViewById(R.id.send_remark);
		shadowOf(comment).setCurrentFocus(remark);// Robolectric keeps the activity's focus apart from the window's
		remark.setText("请重点看论证结构");
		GridView grid = (GridView) comment.findViewById(R.id.noScrollgridview);
		grid.performItemClick(null, 0, 0);
		shadowOf(comment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				shadowOf(comment).getNextStartedActivity()).setup().get();
		((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals(GalleryActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());

		comment.findViewById(R.id.right_ll).performClick();
		waitUntil(comment::isFinishing);
		Store.Detail detail = server.store().detail("d3");
		assertEquals("0", detail.status);
		assertEquals("请重点看论证结构", detail.stateDetail);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, detail.photos.get(0));
		shadowOf(host).receiveResult(upload, Activity.RESULT_OK, new Intent());
		assertEquals("0", ((BookListInfo) list.getItemAtPosition(1)).getStatus());
	}

	/** The device's photo gallery holding one picture. */
	static class Gallery extends ContentProvider {
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
