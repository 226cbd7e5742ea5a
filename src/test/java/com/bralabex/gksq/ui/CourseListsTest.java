/*
 * Robolectric tests of the course list screens against the test server's store. The free list
 * shows one course and opens its detail with that course's id. The on-demand menu opens the full
 * grid and the user's own, empty grid. A course whose stock is set to zero shows as sold out and
 * opens nothing. Grids are read through CourseTestBase as title/label/sales strings.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class CourseListsTest extends CourseTestBase {

	@Test
	public void freeListShowsOnlyFreeCoursesAndOpensOne() throws Exception {
		login("1");
		// The "isGratis" extra set to "1" makes this screen list free courses only; HomeTabTest
		// expects the home grid to send the same extra.
		FreeVideoActivity a = Robolectric.buildActivity(FreeVideoActivity.class, new Intent().putExtra("isGratis", "1")).setup().visible().get();
		GridView grid = grid(a);
		assertEquals("[数量关系入门（免费）/免费课程/售出量：320]", cells(grid).toString());
		assertEquals("课程购买后永久有效，可下载讲义离线学习。", text(a, R.id.freevoid_cen_title));
		// Cell 0 is the only free course, so its detail must be started with "c1" in the videoId
		// extra.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(FreeViodeInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("c1", detail.getStringExtra("videoId"));
	}

	@Test
	public void onDemandMenuOpensAllCoursesAndMine() throws Exception {
		login("1");
		BunchActivity menu = Robolectric.buildActivity(BunchActivity.class).setup().visible().get();
		menu.findViewById(R.id.r1).performClick();
		assertEquals("[数量关系入门（免费）/免费课程/售出量：320, 申论高分写作系统班/收费课程/售出量：58, 国考行测全程班（含教材）/收费课程/售出量：12]",
				cells(grid(next(menu, AllBruchActivity.class))).toString());
		menu.findViewById(R.id.r2).performClick();
		// The user's own list has no cells, so cells() returns an empty list, printed as "[]".
		assertEquals("[]", cells(grid(next(menu, MyBuchActivity.class))).toString());
	}

	@Test
	public void soldOutCourseIsMarkedAndDoesNotOpen() throws Exception {
		login("1");
		// Index 2 in the store is the third course, which is also cell 2 in the grid order shown
		// by the previous test.
		Store.Course c3 = server.store().courses.get(2);
		c3.nums = "0";
		try {
			AllBruchActivity a = Robolectric.buildActivity(AllBruchActivity.class).setup().visible().get();
			GridView grid = grid(a);
			assertEquals("国考行测全程班（含教材）/收费课程/已售罄", cells(grid).get(2));
			grid.performItemClick(grid.getChildAt(2), 2, 0);
			// A null next intent means the tap on the sold-out cell started no activity.
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			// Restored in finally so a failed assertion still leaves the shared store with stock
			// for later tests.
			c3.nums = "20";
		}
	}
}
