/*
 * Drives the question pager of a topic practice screen against the test server and checks that the
 * hand-in summary counts answered questions rather than option taps.
 */
package com.bralabex.gksq;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.TopicMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PracticeRulesTest extends PracticeTestBase {

	@Test
	public void answeredQuestionsAreCountedNotTaps() throws Exception {
		login("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class);
		intent.putExtra("topicName", "模块刷题");
		intent.putExtra("knowsId", "k3");
		intent.putExtra("type", "20");
		TopicMainActivity activity = topic(intent);
		ViewPager pager = pager(activity);
		// Five option taps are made in all, two of them after picking item 1 of the dtk grid that
		// img2 pops up, yet the summary expects 2 of 4 questions still undone, so repeated taps on
		// one question count once.
		choose(pager, 0);
		choose(pager, 2);
		choose(pager, 0);
		activity.findViewById(R.id.img2).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, 1, 1);
		choose(pager, 0);
		activity.findViewById(R.id.img2).performClick();
		((GridView) popup().getContentView().findViewById(R.id.dtk)).performItemClick(null, 1, 1);
		choose(pager, 1);
		activity.findViewById(R.id.chronometer).performClick();
		assertEquals("共4道题，还剩2道未做", dialogText());
	}
}
