/*
 * Follows one article through the hot tab. Opening it from the list loads its title and HTML into
 * the article screen and raises its hit count in the server store by one. Saving it adds a
 * favourite of type "20" for the user, and the share dialog's second entry reports success. The
 * saved-articles screen lists the article, and unsaving it there removes the favourite. A last
 * step destroys a saved-articles screen right after its refresh tap and then idles past the delay.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.fragments.hotFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class HotArticlesTest extends StudyTestBase {

	/** Opens the row showing this title and returns the article screen once it has loaded. */
	private static CusultinfoActivity open(android.app.Activity host, ListView list, String title) throws Exception {
		// The list is given a tall fixed size so the row carrying the title is laid out as a child
		// before it is searched.
		list.measure(1000, 8000);
		list.layout(0, 0, 1000, 8000);
		View row = text(list, title);
		while (row.getParent() != list) row = (View) row.getParent();
		// Child index plus the first visible position gives the adapter position of the tapped
		// row.
		list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
		Intent next = shadowOf(host).getNextStartedActivity();
		final CusultinfoActivity article = Robolectric.buildActivity(CusultinfoActivity.class, next).setup().get();
		waitUntil(() -> article.findViewById(R.id.cusult_load).getVisibility() == View.GONE);
		return article;
	}

	/**
	 * Reads the server store directly, so the check does not depend on what the screen shows.
	 */
	private static boolean saved(String userId, String articleId) {
		for (Store.Favorite f : server.store().favorites)
			if (f.userId.equals(userId) && f.bussType.equals("20") && f.bussId.equals(articleId)) return true;
		return false;
	}

	@Test
	public void articlesAreReadSavedSharedAndFoundAmongTheSavedOnes() throws Exception {
		login("1");
		// MainActivity's hot tab
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.mTabHost.setCurrentTab(1);
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof hotFragment);
		final ListView hot = (ListView) main.findViewById(R.id.tab_list_view);
		// Waits for the count of 5 + 2 adapter entries; the saved list below expects 1 + 2.
		waitUntil(() -> hot.getAdapter().getCount() == 5 + 2);
		// The hit count is read before opening, so the check after the article loads is relative
		// to it.
		int hits = server.store().article("a3").hits;
		CusultinfoActivity article = open(main, hot, "数量关系：工程问题三步解题法（备考指导）");
		// The list row's title carries a suffix that the article screen's title does not.
		assertEquals("数量关系：工程问题三步解题法", ((TextView) article.findViewById(R.id.cusult_titile)).getText().toString());
		assertTrue(shadowOf((WebView) article.findViewById(R.id.cusult_wb)).getLastLoadDataWithBaseURL().data.contains("求出各自效率"));
		assertEquals(hits + 1, server.store().article("a3").hits);

		article.findViewById(R.id.save_image).performClick();
		waitUntil(() -> "收藏成功！".equals(latestToast()));
		assertTrue(article.findViewById(R.id.save_image).isSelected());
		assertTrue(saved("1", "a3"));
		article.findViewById(R.id.hot_sharpe).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		waitUntil(() -> "分享成功".equals(latestToast()));

		MySaveActivity mine = Robolectric.buildActivity(MySaveActivity.class).setup().get();
		mine.findViewById(R.id.cgws_top_re2).performClick();
		// Idles three seconds of virtual time so the refresh that follows the tab tap has run
		// before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		final ListView savedList = (ListView) mine.findViewById(com.wb.ui.R.id.list_view);
		waitUntil(() -> savedList.getAdapter().getCount() == 1 + 2);
		article = open(mine, savedList, "数量关系：工程问题三步解题法");
		assertTrue(article.findViewById(R.id.save_image).isSelected());
		article.findViewById(R.id.save_image).performClick();
		waitUntil(() -> "取消收藏！".equals(latestToast()));
		assertFalse(saved("1", "a3"));

		// Leaving the saved articles at once: their delayed refresh must not run after the screen is gone.
		ActivityController<MySaveActivity> left = Robolectric.buildActivity(MySaveActivity.class).setup();
		left.get().findViewById(R.id.cgws_top_re2).performClick();
		left.pause().stop().destroy();
		// Runs any refresh still queued for the destroyed screen; the test passes as long as
		// nothing throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
