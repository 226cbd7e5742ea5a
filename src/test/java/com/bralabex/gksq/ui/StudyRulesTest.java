/*
 * Checks rules behind the wrong-question, saved, search and report screens. One test covers when
 * an answered question counts as wrong. Another covers what a user with no data sees, and what
 * happens when the saved user id is unknown. The last covers how search pages in ten at a time
 * until the last match. Most waits read the no-data message through messageOf, which returns null
 * while that view is hidden.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

/** Rules behind the wrong-question, search and report screens. */
@RunWith(RobolectricTestRunner.class)
public class StudyRulesTest extends StudyTestBase {

	private static String messageOf(View errorView) {
		// Returns null while the error view is hidden, so comparing it with a message also fails
		// until the view shows.
		return errorView.getVisibility() != View.VISIBLE ? null
				: ((TextView) errorView.findViewById(R.id.public_message_tv)).getText().toString();
	}

	@Test
	public void aQuestionIsWrongWhileItsLatestAnswerIs() throws Exception {
		login("4");
		// q13 is answered a second time after the first pass. The checks below expect exactly one
		// wrong question, under 法律常识, and nothing under 科技常识, whose question the test's message
		// calls unanswered.
		answered("4", "q13", "x", "q14", "x", "q15", "-");
		answered("4", "q13", "ok");
		final ErrorTestActivity tree = Robolectric.buildActivity(ErrorTestActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) tree.findViewById(R.id.errorTest_el);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		// The group is expanded before layout, so its child rows exist and can be searched.
		list.expandGroup(0);
		list.measure(1000, 4000);
		list.layout(0, 0, 1000, 4000);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertEquals("1道", ((TextView) rowOf(text(list, "法律常识"), R.id.errortext_errorcount).findViewById(R.id.errortext_errorcount)).getText());
		assertNull("an unanswered question is not wrong", text(list, "科技常识"));

		// Practising the wrong questions, type 50, for k42 must end on the no-data message.
		Intent intent = new Intent(tree, TopicMainActivity.class).putExtra("type", "50").putExtra("knowsId", "k42").putExtra("topicName", "错题练习");
		final TopicMainActivity practice = Robolectric.buildActivity(TopicMainActivity.class, intent).setup().get();
		waitUntil(() -> "没有找到相关信息！".equals(messageOf(practice.findViewById(R.id.topic_errorMessageInfo1))));
	}

	@Test
	public void aNewUserGetsNoDataViewsAndAnEmptyReportAndAnUnknownOneLogsInAgain() throws Exception {
		login("2");
		final ErrorTestActivity wrong = Robolectric.buildActivity(ErrorTestActivity.class).setup().get();
		waitUntil(() -> "没有找到相关信息！".equals(messageOf(wrong.findViewById(R.id.error_errorMessageInfo1))));
		final MySaveActivity saved = Robolectric.buildActivity(MySaveActivity.class).setup().get();
		waitUntil(() -> "没有找到相关信息！".equals(messageOf(saved.findViewById(R.id.error_errorMessageInfo1))));
		final ZnfxReportActivity report = Robolectric.buildActivity(ZnfxReportActivity.class).setup().get();
		final ListView summary = (ListView) report.findViewById(R.id.cgws_ls);
		waitUntil(() -> summary.getAdapter() != null);
		summary.measure(1000, 8000);
		summary.layout(0, 0, 1000, 8000);
		// A new user's report shows a count of 0 and 暂无 for both the strongest and the weakest
		// item.
		assertEquals("0", ((TextView) summary.findViewById(R.id.repost_count)).getText().toString());
		assertEquals("暂无", value(summary, "最强项"));
		assertEquals("暂无", value(summary, "最弱项"));

		// With the saved id set to 99, opening the wrong-question screen must start LoginActivity
		// and leave no saved user.
		SharedPreferenceUtils.put(report, AppConfigs.USERINFO, "{\"id\":\"99\"}");
		final ErrorTestActivity again = Robolectric.buildActivity(ErrorTestActivity.class).setup().get();
		started(again, LoginActivity.class);
		assertNull(mApp.getUserInfo(again));
	}

	@Test
	public void searchLoadsMoreUntilTheLastMatchAndANewSearchStartsOver() throws Exception {
		login("1");
		// Eleven copies of q13 raise the matches for the keyword to 14: a first page of 10 and
		// then 4 more.
		for (int i = 1; i <= 11; i++) {
			Store.Question copy = new Gson().fromJson(new Gson().toJson(server.store().question("q13")), Store.Question.class);
			copy.id = "q13c" + i;
			server.store().questions.add(copy);
		}
		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) search.findViewById(R.id.serch_view);
		((EditText) search.findViewById(R.id.search_et)).setText("我国");
		search.findViewById(R.id.a2).performClick();
		waitUntil(() -> rows(list) == 10);
		// A 20000-pixel height lets every row and the load-more row be laid out and found.
		list.measure(1000, 20000);
		list.layout(0, 0, 1000, 20000);
		((View) text(list, "查看更多").getParent()).performClick();
		waitUntil(() -> rows(list) == 14);
		list.measure(1000, 20000);
		list.layout(0, 0, 1000, 20000);
		// Once the last match has loaded, the load-more row is gone.
		assertNull("no more pages", text(list, "查看更多"));
		// Searching again starts over from the first page of 10 rows.
		search.findViewById(R.id.a2).performClick();
		waitUntil(() -> rows(list) == 10);
	}
}
