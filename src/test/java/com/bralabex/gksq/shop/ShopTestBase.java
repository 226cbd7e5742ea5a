/*
 * Helpers that drive the app's screens under Robolectric for the shop-related tests, each using
 * the inherited waitUntil to wait for the UI state it needs. bookPage opens either the main screen
 * or PublicBookActivity, turns its pager to a page and waits for that page's list to fill.
 * startedForResult, dialog and sheet find the screen, dialog or action-sheet entry that a step
 * produced. addPhoto writes a small file and registers Gallery as the media provider so the album
 * screen can list it, then walks the comment screen's picker to attach that file. The static
 * helpers keep no state; Gallery holds only the one path it reports.
 */
package com.bralabex.gksq.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.ui.AlbumActivity;
import com.bralabex.gksq.ui.CommentTopicActivity;
import com.bralabex.gksq.ui.MainActivity;
import com.bralabex.gksq.ui.PublicBookActivity;
import com.bralabex.gksq.ui.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Steps shared by the shop, order, marking and share tests. */
abstract class ShopTestBase extends ServerTestBase {

	/** Taps row i (0-based); the list's header is position 0. */
	static void tapRow(ListView list, int i) {
		// performItemClick takes a position that counts headers, so i + 1 skips the single header
		// while the id stays i; tapRow(list, 0) clicks position 1 with id 0. This only hits row i
		// when the list has exactly one header.
		list.performItemClick(null, i + 1, i);
	}

	/**
	 * PublicBookActivity as the app opens it for bussType (marking, "30": the main screen's marking tab), swiped to
	 * page, once that page's list has rows.
	 */
	static ListView bookPage(String bussType, int page) throws Exception {
		Activity activity;
		// For "30" the pager lives in the main screen's tab at index 2, so that tab is switched to
		// and its pager awaited first; any other type opens PublicBookActivity with bussType as
		// its extra.
		if (bussType.equals("30")) {
			final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
			main.mTabHost.setCurrentTab(2);
			// The pager is only found once the tab's content has been built, which is why this
			// waits.
			waitUntil(() -> main.findViewById(R.id.moretab_viewPager) != null);
			activity = main;
		} else {
			activity = Robolectric.buildActivity(PublicBookActivity.class,
					new Intent().putExtra("bussType", bussType)).setup().visible().get();
		}
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.moretab_viewPager);
		// Both branches end with the same pager id, so the page lookup below works for either
		// screen.
		pager.setCurrentItem(page);
		final ListView[] list = new ListView[1];
		// The lookup repeats inside the wait because the page's view and list may appear only
		// after data loads; the one-element array lets the lambda hand the found list back.
		waitUntil(() -> {
			list[0] = (ListView) pager.getChildAt(page).findViewById(R.id.publicbook_view);
			return list[0] != null && rows(list[0]) > 0;
		});
		return list[0];
	}

	/** The intent from started screen with for a result (waiting for it; earlier ones are passed over). */
	static Intent startedForResult(final Activity from, final Class<? extends Activity> screen) throws Exception {
		// Drains started-for-result intents in order, discarding each one whose target class is
		// not screen, until a match is at the head; peek leaves it in place, so the get below
		// returns that same intent. If no match has arrived yet, the loop ends with false and the
		// wait retries.
		waitUntil(() -> {
			while (shadowOf(from).peekNextStartedActivityForResult() != null) {
				if (shadowOf(from).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(screen.getName()))
					return true;
				shadowOf(from).getNextStartedActivityForResult();
			}
			return false;
		});
		return shadowOf(from).getNextStartedActivityForResult().intent;
	}

	/** Waits for a shown dialog whose message is msg and returns it. */
	static Dialog dialog(final String msg) throws Exception {
		// Only the latest dialog is checked, so an earlier dialog with msg that has since been
		// replaced is not found; for a message view that is not a TextView, text gives null and
		// equals is false.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& msg.equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg))));
		return ShadowDialog.getLatestDialog();
	}

	/** Picks an entry of the action sheet shown last. */
	static void sheet(String entry) {
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		// Every child whose text equals entry is clicked, not just the first; children that are
		// not TextViews give null and never match.
		for (int i = 0; i < items.getChildCount(); i++)
			if (entry.equals(text(items.getChildAt(i)))) items.getChildAt(i).performClick();
	}

	/**
	 * Gives null for views that are not TextViews, so callers can compare with entry.equals or
	 * msg.equals without a cast check.
	 */
	static String text(View view) {
		return view instanceof TextView ? ((TextView) view).getText().toString() : null;
	}

	/** On CommentTopicActivity: types the remark and adds a photo (bytes 1-4) from the device's gallery. */
	static void addPhoto(CommentTopicActivity comment, String remark) throws Exception {
		// The file only needs to exist with some content; its path is what the gallery reports in
		// MediaStore's DATA column.
		File photo = new File(comment.getFilesDir(), "essay.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3, 4 });
		// Registered under the "media" authority, so the MediaStore queries the album screen makes
		// are answered by Gallery with this one file.
		ShadowContentResolver.registerProviderInternal("media", new Gallery(photo.getPath()));
		EditText text = (EditText) comment.findViewById(R.id.send_remark);
		text.setText(remark);
		GridView grid = (GridView) comment.findViewById(R.id.noScrollgridview);
		// Tapping the grid's last cell opens the popup read next; that popup's photo entry starts
		// the album screen.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		shadowOf(comment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		// AlbumActivity is built from the exact intent the comment screen started, so it gets the
		// same extras; its first cell is the gallery's only row, and the ok button confirms the
		// choice.
		AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
				shadowOf(comment).getNextStartedActivity()).setup().get();
		((GridView) album.findViewById(R.id.myGrid)).performItemClick(null, 0, 0);
		album.findViewById(R.id.ok_button).performClick();
	}

	/** The device's photo gallery holding one picture. */
	static class Gallery extends ContentProvider {
		/**
		 * Returned as the DATA value in the single row of each query.
		 */
		private final String path;

		Gallery(String path) {
			this.path = path;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query gets a new cursor with one DATA column and one row holding path,
			// whatever its uri, projection, selection or order.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded; the write methods below change nothing
			// and report no uri or rows.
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
