/*
 * Opens the fourth tab of the main screen and clicks every row of its list. Each row must start
 * the activity listed at the same index, and the two rows that share a screen must differ by their
 * bussType extra.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.fragments.myserfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends ServerTestBase {

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		login("1");
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		activity.mTabHost.setCurrentTab(3);
		waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent) instanceof myserfFragment);
		Fragment me = activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
		ListView list = (ListView) me.getView().findViewById(R.id.indexlv);
		// The order must match the adapter's rows. PublicBookActivity appears twice, at rows 2 and
		// 3.
		Class<?>[] screens = { AccountInfoActivity.class, ZnfxReportActivity.class, PublicBookActivity.class,
				PublicBookActivity.class, MyBookActivity.class, CourseDownActivity.class, RaceActivity.class, ErrorTestActivity.class,
				MySaveActivity.class, OrderActivity.class, LookFlowActivity.class, SettingActivity.class };
		// Equal counts make sure that no row is left without an expected screen and that no
		// expected screen is missing a row.
		assertEquals(screens.length, list.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			// A null view is passed, so the click reaches the list's item listener without needing
			// laid-out rows.
			list.performItemClick(null, i, i);
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
		// Rows 2 and 3 are told apart only by this extra: row 2 sends bussType 20 and row 3 sends
		// 10.
		list.performItemClick(null, 2, 2);
		assertEquals("20", shadowOf(activity).getNextStartedActivity().getStringExtra("bussType"));
		list.performItemClick(null, 3, 3);
		assertEquals("10", shadowOf(activity).getNextStartedActivity().getStringExtra("bussType"));
	}
}
