/*
 * Drives the home tab of the main screen. It first waits until the tab content is the home
 * fragment, the banner has two pages and the score card text is filled. It then taps grid items
 * and the report view and checks each outcome: item 0 starts practice with type "10" and item 4
 * starts the free course list. Item 2 shows a dialog, and index_yc starts the report screen. The
 * banner's page count comes from a ViewPager found by walking the banner's view tree.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.fragments.indexFragmentCeshi;
import com.bralabex.gksq.view.XBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends ServerTestBase {

	@Test
	public void bannerGridAndScoreCard() throws Exception {
		login("1");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The home fragment replaces the tab content only after setup, so it is waited for rather
		// than read at once.
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof indexFragmentCeshi);
		final View home = activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent).getView();
		final XBanner banner = (XBanner) home.findViewById(R.id.slideShowView1);
		final TextView testNum = (TextView) home.findViewById(R.id.testnum);
		// the banner holds the two seeded banner articles; the score card is filled from the user's tests
		waitUntil(() -> banner.getChildCount() > 0 && countPages(banner) == 2 && testNum.getText().length() > 0);

		GridView grid = (GridView) home.findViewById(R.id.contentGv);
		// No cell view is passed, so only the position and id reach the grid's click listener.
		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TopicMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10", next.getStringExtra("type"));
		grid.performItemClick(null, 4, 4);
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FreeVideoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("isGratis"));
		grid.performItemClick(null, 2, 2);
		// Item 2 starts no activity and instead shows a dialog whose message contains the given
		// text.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString().contains("正在开发中"));

		home.findViewById(R.id.index_yc).performClick();
		// The report card view opens the report screen directly from the home fragment.
		assertEquals(ZnfxReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static int countPages(XBanner banner) {
		android.support.v4.view.ViewPager pager = findPager(banner);
		// Returns -1 while no pager or adapter exists yet, so the wait for exactly 2 pages keeps
		// polling instead of failing.
		return pager == null || pager.getAdapter() == null ? -1 : pager.getAdapter().getCount();
	}

	/**
	 * Depth-first search that returns the view itself if it is a ViewPager, or else the first
	 * pager found among its children in child order, or null.
	 */
	private static android.support.v4.view.ViewPager findPager(View view) {
		if (view instanceof android.support.v4.view.ViewPager) {
			return (android.support.v4.view.ViewPager) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				android.support.v4.view.ViewPager found = findPager(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
