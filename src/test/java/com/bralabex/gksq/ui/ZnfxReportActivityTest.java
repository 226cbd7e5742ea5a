/*
 * Seeds three closed tests through answered(): two for user 1 and one for user 2. It then checks
 * the personal report's summary, sharing from it, the history tab, and opening one past report.
 * User 1 answered 6 questions and got 4 right, so the score reads 66.7 (4 / 6 = 0.667) and the
 * question count reads 6.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.bean.ReportInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZnfxReportActivityTest extends StudyTestBase {

	@Test
	public void summaryHistoryAndShareOfTheUsersTests() throws Exception {
		login("1");
		answered("1", "q1", "x", "q3", "ok", "q5", "x", "q7", "ok");
		answered("1", "q9", "ok", "q10", "ok");
		answered("2", "q1", "x", "q3", "x");
		final ZnfxReportActivity report = Robolectric.buildActivity(ZnfxReportActivity.class).setup().get();
		final ListView summary = (ListView) report.findViewById(R.id.cgws_ls);
		waitUntil(() -> summary.getAdapter() != null);
		// A ListView creates its rows only when laid out, so measure and layout are needed before
		// findViewById can reach the summary's rows.
		summary.measure(1000, 8000);
		summary.layout(0, 0, 1000, 8000);
		assertEquals("66.7", ((TextView) summary.findViewById(R.id.repost_count)).getText().toString());
		assertEquals("6", value(summary, "刷题数量"));
		assertEquals("50%", value(summary, "击败对手"));
		assertEquals("判断推理", value(summary, "最强项"));
		assertEquals("言语理解与表达", value(summary, "最弱项"));
		View point = rowOf(text(summary, "数量关系"), R.id.knowzq);
		assertEquals("1/2", ((TextView) point.findViewById(R.id.konwRa)).getText().toString());
		assertEquals("50%", ((TextView) point.findViewById(R.id.knowzq)).getText().toString());

		summary.findViewById(R.id.image_sharpe).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
		ListView platforms = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		platforms.performItemClick(null, 1, 1);
		waitUntil(() -> "分享成功".equals(latestToast()));

		report.findViewById(R.id.cgws_top_re2).performClick();
		final ListView history = (ListView) report.findViewById(R.id.hostorical_list_view);
		// The wait ends only once data rows exist beyond the header and footer views.
		waitUntil(() -> history != null && history.getAdapter().getCount() > history.getHeaderViewsCount() + history.getFooterViewsCount());
		history.measure(1000, 4000);
		history.layout(0, 0, 1000, 4000);
		// The count is the two tests seeded for user 1 plus two more views.
		assertEquals("the newest test comes first", 2 + 2, history.getAdapter().getCount());
		TextView newest = (TextView) history.getChildAt(history.getHeaderViewsCount()).findViewById(R.id.hostorcal_msg);
		// answered() gives each later seed a later end time, so the second seed (2 of 2 right) is
		// the newest and comes first.
		assertEquals(true, newest.getText().toString().endsWith("共2道，做对2道"));
		// The next row is the first seed: 2 right of 4, so the report opened from it shows 2
		// correct and a 50% ratio.
		history.performItemClick(null, history.getHeaderViewsCount() + 1, 0);
		Intent next = started(report, ReprotActivity.class);
		ReportInfo shown = (ReportInfo) next.getSerializableExtra("report");
		assertEquals("2", shown.getCorrectNums());
		assertEquals("50%", shown.getRatio());
	}
}
