/*
 * Searches the question bank by keyword. A keyword with no hits must show the no-data view. A
 * second keyword lists three questions, and one of them opens in the review screen as a single
 * page headed by the keyword.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends StudyTestBase {

	@Test
	public void keywordFindsQuestionsAndOpensOne() throws Exception {
		login("1");
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.serch_view);
		final View noData = search.findViewById(R.id.serch_errorMessageInfo1);
		((EditText) search.findViewById(R.id.search_et)).setText("火星");
		search.findViewById(R.id.a2).performClick();
		waitUntil(() -> "没有找到T.T".equals(((TextView) noData.findViewById(R.id.public_message_tv)).getText().toString()));
		assertEquals(View.VISIBLE, noData.getVisibility());

		((EditText) search.findViewById(R.id.search_et)).setText("我国");
		search.findViewById(R.id.a2).performClick();
		waitUntil(() -> list.getVisibility() == View.VISIBLE);
		// The activity is not made visible, so the list is measured and laid out by hand, which
		// gives the row lookups actual children.
		list.measure(1000, 4000);
		list.layout(0, 0, 1000, 4000);
		assertEquals(3, rows(list));
		// Only questions that contain the keyword are listed. A question from another point that
		// lacks it must not appear.
		assertNull("another point's question is not found", text(list, "商品的价值量由什么决定？"));
		// The click goes to the row's search_from view, found from the question text.
		rowOf(text(list, "我国的根本大法是："), R.id.search_from).performClick();

		Intent next = shadowOf(search).getNextStartedActivity();
		final SaveParseActivity question = Robolectric.buildActivity(SaveParseActivity.class, next).setup().get();
		final ViewPager pager = (ViewPager) question.findViewById(R.id.moretab_viewPager);
		waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		idle();
		// The opened review shows the keyword as its title, hides img1 and counts 1 question.
		assertEquals("我国", ((TextView) question.findViewById(R.id.search_name)).getText().toString());
		assertFalse(question.findViewById(R.id.img1).isShown());
		assertEquals("1", ((TextView) question.findViewById(R.id.count_tx)).getText().toString());
	}
}
