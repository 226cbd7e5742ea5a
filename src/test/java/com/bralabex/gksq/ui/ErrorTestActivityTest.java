/*
 * Checks the wrong-question tree. After answers are recorded for user 1, the expandable list
 * counts wrong questions per knowledge point. A point's practise button starts a practice session
 * of type "50" holding that point's question. Answering that question correctly and handing it in
 * lowers the point's count on a freshly built tree from 2 to 1.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.bean.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorTestActivityTest extends StudyTestBase {

	/**
	 * Finds the row holding the point's text and reads that row's wrong-question count label.
	 */
	private static String count(View list, String point) {
		return ((TextView) rowOf(text(list, point), R.id.errortext_errorcount).findViewById(R.id.errortext_errorcount)).getText().toString();
	}

	@Test
	public void wrongQuestionsOfAPointArePractisedAgain() throws Exception {
		login("1");
		answered("1", "q1", "x", "q3", "x", "q5", "x", "q7", "ok");
		final ErrorTestActivity tree = Robolectric.buildActivity(ErrorTestActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.errorTest_el);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		// Only group 0 is expanded, and the list gets a large fixed size so its rows exist as
		// child views for the text lookups below.
		list.expandGroup(0);
		list.measure(1000, 4000);
		list.layout(0, 0, 1000, 4000);
		assertEquals("2道", count(list, "言语理解与表达"));
		// The point's text only has to be on screen; its count is not checked.
		assertNotNull("数量关系 has one wrong question", text(list, "数量关系"));
		rowOf(text(list, "逻辑填空"), R.id.right_ct_img).findViewById(R.id.right_ct_img).performClick();

		Intent next = shadowOf(tree).getNextStartedActivity();
		assertEquals("50", next.getStringExtra("type"));
		final TopicMainActivity practice = Robolectric.buildActivity(TopicMainActivity.class, next).setup().get();
		// The loading view goes GONE once the session's questions have arrived, so the count and
		// options below can be read.
		waitUntil(() -> practice.findViewById(R.id.topic1_LpLoading).getVisibility() == View.GONE);
		idle();
		assertEquals("1", ((TextView) practice.findViewById(R.id.count_tx)).getText());
		ListView options = (ListView) practice.findViewById(R.id.indexlv);
		// Starts at position 1 and walks the options until the id matches the right option of q1,
		// then taps that row.
		int right = 1;
		while (!((Options) options.getItemAtPosition(right)).getId().equals(rightOption("q1"))) right++;
		options.performItemClick(options.getChildAt(right), right, right);
		// img2 opens a popup whose post_test button hands the session in, which finishes the
		// screen and starts the report.
		practice.findViewById(R.id.img2).performClick();
		popup().getContentView().findViewById(R.id.post_test).performClick();
		waitUntil(() -> practice.isFinishing());
		assertEquals(ReprotActivity.class.getName(), shadowOf(practice).getNextStartedActivity().getComponent().getClassName());

		// A new tree activity reloads the counts, so the drop from 2 to 1 is the server's new
		// state.
		final ErrorTestActivity again = Robolectric.buildActivity(ErrorTestActivity.class).setup().get();
		final ExpandableListView list2 = (ExpandableListView) again.findViewById(R.id.errorTest_el);
		waitUntil(() -> list2.getExpandableListAdapter() != null);
		list2.measure(1000, 4000);
		list2.layout(0, 0, 1000, 4000);
		assertEquals("1道", count(list2, "言语理解与表达"));
	}
}
