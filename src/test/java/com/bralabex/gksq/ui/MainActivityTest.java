/*
 * Checks the main screen's tab host. Signed in as user 1, the test clicks through all four tabs in
 * turn and waits each time for the matching fragment to fill the tab content. It then checks that
 * a first back press only warns with a toast and that a second press finishes the activity.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.fragments.commentFragment;
import com.bralabex.gksq.fragments.hotFragment;
import com.bralabex.gksq.fragments.indexFragmentCeshi;
import com.bralabex.gksq.fragments.myserfFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends ServerTestBase {

	/**
	 * Returns the fragment that now sits in the tab host's content container, or null while none
	 * is attached.
	 */
	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	@Test
	public void tabsSwitchAndBackTwiceLeaves() throws Exception {
		login("1");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		waitUntil(() -> shown(activity) instanceof indexFragmentCeshi);
		Class<?>[] tabs = { hotFragment.class, commentFragment.class, myserfFragment.class, indexFragmentCeshi.class };
		for (int i = 0; i < tabs.length; i++) {
			// Tab (i + 1) % 4 is clicked, so the loop visits tabs 1, 2 and 3 and then wraps to tab
			// 0. That is why indexFragmentCeshi comes last in the array.
			activity.mTabHost.getTabWidget().getChildTabViewAt((i + 1) % 4).performClick();
			// The lambda can only capture a final local, so the loop variable's class is copied
			// here first.
			final Class<?> tab = tabs[i];
			waitUntil(() -> tab.isInstance(shown(activity)));
			}
		// The first back press must leave the activity running and put the exit prompt up as the
		// latest toast. Only the second press finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", latestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
