package com.bralabex.gksq.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Course screens: the course lists and detail pages. A phone-sized screen: the default one leaves the detail's comment
 * list no height under the player.
 */
@Config(qualifiers = "w360dp-h720dp")
abstract class CourseTestBase extends ServerTestBase {

	/** The user allowed playing and downloading on mobile data (the settings switch). */
	static void allowMobileData() {
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConfigs.VIDEOSTATE, true);
	}

	/** The course grid of a list screen once loaded. */
	static GridView grid(final Activity a) throws Exception {
		waitUntil(() -> a.findViewById(R.id.gridView22) != null);
		idle();
		return (GridView) a.findViewById(R.id.gridView22);
	}

	/** "title/label/sales" of each course cell. */
	static List<String> cells(GridView grid) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			cells.add(((TextView) cell.findViewById(R.id.bottom_title)).getText() + "/"
					+ ((TextView) cell.findViewById(R.id.bottom_msg)).getText() + "/"
					+ ((TextView) cell.findViewById(R.id.bottom_scl)).getText());
		}
		return cells;
	}

	/** Opens a course's detail as the course lists do, once its data is shown. */
	static FreeViodeInfoActivity openCourse(String id) throws Exception {
		Intent intent = new Intent().putExtra("videoId", id).putExtra("isbuch", true);
		final FreeViodeInfoActivity a = Robolectric.buildActivity(FreeViodeInfoActivity.class, intent).setup().visible().get();
		waitUntil(() -> a.findViewById(R.id.free_main).getVisibility() == View.VISIBLE);
		idle();
		return a;
	}

	/** Taps 播放/购买 on a course that needs no payment (free, or paid for) until it is the user's. */
	static void take(final FreeViodeInfoActivity a) throws Exception {
		a.findViewById(R.id.public_top1).performClick();
		waitUntil(() -> "播放".equals(text(a, R.id.freevideo_ispay_tv)));
		idle();
	}

	/** Page 0 intro, 1 lessons, 2 teachers, 3 comments. */
	static View page(FreeViodeInfoActivity a, int position) {
		return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.freevideo_page + ":" + position).getView();
	}

	static ListView list(View page) {
		return (ListView) page.findViewById(R.id.public_xlistview);
	}

	/** The text of a view in row (0-based, after the list header) of a list. */
	static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** What a view draws as text (the teacher's text flowing around the photo). */
	static String drawnText(View view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, width, view.getMeasuredHeight());
		Canvas canvas = new Canvas();
		view.draw(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			text.append(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return text.toString();
	}
}
