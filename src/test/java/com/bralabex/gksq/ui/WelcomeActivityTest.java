/*
 * Checks the first-run guide: three pages whose start button shows only on the last page, and a
 * tap on it that opens LoginActivity, finishes the guide and stores fristApp as false.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	@Test
	public void guidePagesLeadToLogin() {
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().visible().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertFalse(pager.getChildAt(0).findViewById(R.id.welcome_ljty).isShown());
		// Jumps to the third page without smooth scrolling, so the page is settled at once.
		pager.setCurrentItem(2, false);
		View start = null;
		// The pager keeps more than one page as child views, so the start button is taken from
		// whichever child shows it as visible.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.welcome_ljty);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		assertTrue(start.performClick());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Reading with default true shows that the tap really wrote false, rather than the key
		// being missing.
		assertFalse((Boolean) SharedPreferenceUtils.get(activity, "fristApp", true));
	}
}
