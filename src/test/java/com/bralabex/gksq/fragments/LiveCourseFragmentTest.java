/*
 * Walks one user through a live class: signing up on the class info screen, opening the live
 * session from the schedule list of its LiveCourseFragment, leaving it, then opening a replay and
 * a recorded one. Each screen a tap starts is taken through next, which consumes that start, so
 * the final null check proves no extra screen was launched along the way.
 */
package com.bralabex.gksq.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bralabex.gksq.LiveTestBase;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.service.LogCatService;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.ui.BunchPlayActivity;
import com.bralabex.gksq.ui.LiveVideoInfoActivity;
import com.bralabex.gksq.ui.LivingVideoActivity;
import com.bralabex.gksq.ui.PlayVideoHerActivity;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.view.MyFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveCourseFragmentTest extends LiveTestBase {

	/** From a signed-up class's schedule, attend the live session and watch the replay. */
	@Test
	public void attendsTheLiveSessionAndWatchesTheReplay() throws Exception {
		login("2");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveVideoInfoActivity.class)
				.putExtra("liveId", "l1").putExtra("liveName", "国考行测冲刺直播课").putExtra("isPay", true);
		LiveVideoInfoActivity info = Robolectric.buildActivity(LiveVideoInfoActivity.class, open).setup().get();
		waitUntil(() -> info.findViewById(R.id.live_info_main).isShown());
		info.findViewById(R.id.isPay_tv).performClick();
		waitUntil(() -> "报名成功".equals(latestToast()));
		LiveCourseFragment fragment = fragment(info, LiveCourseFragment.class);
		ListView course = (ListView) fragment.getView().findViewById(R.id.public_xlistview);
		// List positions count the header row; position 2 opens the live session and position 1
		// the replay. This first tap is refused with the off-wifi toast because VIDEOSTATE is not
		// yet set.
		course.performItemClick(null, 2, 2);
		assertEquals("请在设置中开启，允许非wifi中使用音频！", latestToast());
		// Setting VIDEOSTATE to true is what lets the same tap open the live screen below.
		SharedPreferenceUtils.put(info, AppConfigs.VIDEOSTATE, true);

		course.performItemClick(null, 2, 2);
		LivingVideoActivity living = next(info, LivingVideoActivity.class);
		waitUntil(() -> "直播（上课）中".equals(latestToast()));
		assertEquals(View.GONE, living.findViewById(R.id.donghua).getVisibility());
		assertTrue(living.findViewById(R.id.imGlDocView).isShown());
		assertEquals(LogCatService.class.getName(), shadowOf(living).getNextStartedService().getComponent().getClassName());
		// Tapping qh_live switches the shown view to imvideoview and adds exactly one MyFloatView
		// to the activity's window manager, counted through Robolectric's shadow of it.
		living.findViewById(R.id.qh_live).performClick();
		assertTrue(living.findViewById(R.id.imvideoview).isShown());
		ShadowWindowManagerImpl windows = Shadow.extract(living.getWindowManager());
		assertEquals(1, windows.getViews().stream().filter(v -> v instanceof MyFloatView).count());
		// Back raises the leave-confirm dialog; clicking btn_pos finishes the activity, removes
		// the floating view and stops the LogCatService it started.
		living.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确定离开？", dialog(R.id.btn_pos));
		assertTrue(living.isFinishing());
		assertEquals(0, windows.getViews().stream().filter(v -> v instanceof MyFloatView).count());
		assertEquals(LogCatService.class.getName(), shadowOf(living).getNextStoppedService().getComponent().getClassName());

		course.performItemClick(null, 1, 1);
		PlayVideoHerActivity replay = next(info, PlayVideoHerActivity.class);
		assertEquals("第一课 言语理解", ((TextView) replay.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("http://127.0.0.1:" + server.port() + "/files/replay1.mp4",
				shadowOf((VideoView) replay.findViewById(R.id.videoView)).getVideoPath());

		// Nothing in the app sends the schedule's recorded-replay message; sent here as its handler expects.
		Map<String, Object> pick = new HashMap<String, Object>();
		// The map carries the schedule item at position 1 and arg2 1; handler message 1 with it
		// starts BunchPlayActivity.
		pick.put("obj", course.getItemAtPosition(1));
		pick.put("arg2", 1);
		fragment.handler.sendMessage(Message.obtain(fragment.handler, 1, pick));
		BunchPlayActivity vod = next(info, BunchPlayActivity.class);
		assertEquals("点播编号：10001", ((TextView) vod.findViewById(R.id.tv_tip)).getText().toString());
		assertNull(shadowOf(info).getNextStartedActivity());
	}
}
