/*
 * Tests the live class list screen against the test server's store. The all-classes tab shows each
 * class with totals, either a price or a free label, and the first broadcast time. Tapping a paid
 * class starts its detail with the liveId and isPay extras, and the signed-up tab lists two
 * entries for user 4. A second test sets a class's stock to zero and checks three things: the
 * sold-out mark, a tap that opens nothing, and a buy detail that shows a dialog and finishes. It
 * then stores user 99 and expects a login redirect with the stored user cleared.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bralabex.gksq.LiveTestBase;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.fragments.AllLiveFragment;
import com.bralabex.gksq.fragments.HaveSignFragment;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoActivityTest extends LiveTestBase {

	/** All live classes with price and schedule; the signed-up tab lists only the user's. */
	@Test
	public void listsAllClassesAndTheSignedUpOnes() throws Exception {
		login("4");
		LiveVideoActivity activity = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
		ListView all = (ListView) fragment(activity, AllLiveFragment.class).findViewById(R.id.hostorical_list_view);
		// The count is 4 while rows are read from position 1.
		waitUntil(() -> all.getCount() == 4);
		assertEquals("国考行测冲刺直播课|总量：500\t售出量：126|免费直播课程|首次直播：\t2016-11-01 19:30", row(all, 1));
		assertEquals("申论大作文直播班|总量：100\t售出量：60|价格：99.00元|首次直播：\t2016-11-15 19:30", row(all, 2));
		all.performItemClick(null, 2, 2);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveVideoInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("l2", detail.getStringExtra("liveId"));
		// The paid class is opened with isPay true.
		assertEquals(true, detail.getBooleanExtra("isPay", false));

		activity.findViewById(R.id.cgws_top_re2).performClick();
		HaveSignFragment signed = fragment(activity, HaveSignFragment.class);
		// The signed-up fragment's view may not exist yet right after the tab tap, so the loading
		// view is null-checked before its visibility is read.
		waitUntil(() -> signed.findViewById(R.id.hostorical_LpLoading) != null
				&& signed.findViewById(R.id.hostorical_LpLoading).getVisibility() == View.GONE);
		assertEquals(2, ((ListView) signed.findViewById(R.id.hostorical_list_view)).getCount());
	}

	/** A sold-out class opens no detail unless bought; a detail opened to buy it says so; a stale user goes to login. */
	@Test
	public void soldOutClassesAndStaleUsers() throws Exception {
		login("4");
		// The original stock is kept so the finally block can put it back even if an assertion
		// fails.
		String left = server.store().live("l2").nums;
		server.store().live("l2").nums = "0";
		try {
			LiveVideoActivity activity = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
			ListView all = (ListView) fragment(activity, AllLiveFragment.class).findViewById(R.id.hostorical_list_view);
			waitUntil(() -> all.getCount() == 4);
			// When stock is "0", the sold-out text is added after the price, separated by a tab.
			assertEquals("申论大作文直播班|总量：100\t售出量：60|价格：99.00元\t已售罄|首次直播：\t2016-11-15 19:30", row(all, 2));
			all.performItemClick(null, 2, 2);
			assertNull(shadowOf(activity).getNextStartedActivity());

			Intent buy = new Intent(activity, LiveVideoInfoActivity.class).putExtra("liveId", "l2").putExtra("isPay", true);
			LiveVideoInfoActivity info = Robolectric.buildActivity(LiveVideoInfoActivity.class, buy).setup().get();
			// The dialog is checked only once the detail's main layout is shown, which happens
			// after its data loads.
			waitUntil(() -> info.findViewById(R.id.live_info_main).isShown());
			assertEquals("已售罄，请购买其他课程", dialog(R.id.btn_neg));
			// The detail finishes itself after showing the sold-out dialog.
			assertEquals(true, info.isFinishing());
		} finally {
			server.store().live("l2").nums = left;
		}

		// Overwrites the stored user with id 99, whom the server answers with the expired-login
		// toast below.
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConfigs.USERINFO,
				"{\"id\":\"99\",\"name\":\"nobody\",\"mobile\":\"13800000099\"}");
		LiveVideoActivity stale = Robolectric.buildActivity(LiveVideoActivity.class).setup().get();
		waitUntil(() -> "登录已失效，请重新登录".equals(latestToast()));
		assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
		assertNull(mApp.getUserInfo(stale));
		// The list screen starts login and clears the stored user, yet does not finish.
		assertFalse(stale.isFinishing());
	}
}
