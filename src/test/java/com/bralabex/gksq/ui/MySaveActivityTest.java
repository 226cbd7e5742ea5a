/*
 * Writes favourites straight into the server store, then opens the saved-questions tree and
 * follows one knowledge group into the paged review screen. In that screen it adds and likes
 * notes, loads the second page and removes a favourite through the popup. The two private helpers
 * write and read the store's favourites, so the checks cover server state as well as the screens.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Store;

@RunWith(RobolectricTestRunner.class)
public class MySaveActivityTest extends StudyTestBase {

	@Test
	public void favouriteQuestionsAreReviewedPageByPageAndUnfavourited() throws Exception {
		login("1");
		Store store = server.store();
		for (int i = 1; i <= 8; i++) {
			// A Gson round trip makes a separate copy of q1 that keeps its knowsId. Renamed q1c1
			// to q1c8, the copies join q1's group.
			Store.Question copy = new Gson().fromJson(new Gson().toJson(store.question("q1")), Store.Question.class);
			copy.id = "q1c" + i;
			store.questions.add(copy);
		}
		// Every question whose knowsId starts with k1 is favourited, the eight copies included,
		// and q5 is added on top.
		for (Store.Question q : store.questions) if (q.knowsId.startsWith("k1")) favourite("1", q.id);
		favourite("1", "q5");

		final MySaveActivity save = Robolectric.buildActivity(MySaveActivity.class).setup().get();
		final ExpandableListView tree = (ExpandableListView) save.findViewById(R.id.errorTest_el);
		waitUntil(() -> tree.getExpandableListAdapter() != null);
		// The activity is never made visible, so the tree is measured and laid out by hand.
		// Without this, no row views exist for the text lookups.
		tree.measure(1000, 4000);
		tree.layout(0, 0, 1000, 4000);
		View row = rowOf(text(tree, "言语理解与表达"), R.id.right_ck);
		assertEquals("12道", ((TextView) row.findViewById(R.id.errortext_errorcount)).getText().toString());
		row.findViewById(R.id.right_ck).performClick();

		Intent next = shadowOf(save).getNextStartedActivity();
		final SaveParseActivity review = Robolectric.buildActivity(SaveParseActivity.class, next).setup().get();
		final ViewPager pager = (ViewPager) review.findViewById(R.id.moretab_viewPager);
		// The first load holds 10 questions. The group row showed 12, so the remaining 2 come with
		// the second load checked below.
		waitUntil(() -> pager.getAdapter().getCount() == 10);
		// A note added in the review goes first, and a like on it goes to that note.
		page(pager).findViewById(R.id.look_parse).performClick();
		View page = page(pager);
		addNote(page, "先找关联词");
		final View added = (View) find(page, "先找关联词").getParent();
		added.findViewById(R.id.userzan_re).performClick();
		waitUntil(() -> "1".equals(text(added, R.id.zanNum_tv)));
		// The newest note in the store is the one just added, and it must carry the single like.
		assertEquals(1, server.store().notes.get(server.store().notes.size() - 1).praise);
		// A note on a passage question shows on its page too.
		pager.setCurrentItem(2);
		page(pager).findViewById(R.id.look_parse).performClick();
		addNote(page(pager), "先读问题再读材料");
		// right_c must be visible while a second page remains. Once the count reaches 12 it must
		// no longer be shown.
		TextView more = (TextView) review.findViewById(R.id.right_c);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitUntil(() -> pager.getAdapter().getCount() > 10);
		assertEquals("the second page follows the first", 12, pager.getAdapter().getCount());
		assertFalse(more.isShown());

		// right_a and then img2 open the popup whose first action removes the favourite.
		// Afterwards q1 must be gone and 12 favourites must remain.
		review.findViewById(R.id.right_a).performClick();
		review.findViewById(R.id.img2).performClick();
		ListView actions = (ListView) popup().getContentView().findViewById(R.id.pop_share_list);
		actions.performItemClick(null, 0, 0);
		waitUntil(() -> "取消成功".equals(latestToast()));
		assertFalse(favourites("1").contains("q1"));
		assertEquals(12, favourites("1").size());
	}

	private static void favourite(String userId, String quesId) {
		// Adds the favourite directly, with bussType 10 and no check for duplicates.
		Store.Favorite f = new Store.Favorite();
		f.userId = userId;
		f.bussType = "10";
		f.bussId = quesId;
		server.store().favorites.add(f);
	}

	private static java.util.List<String> favourites(String userId) {
		java.util.List<String> out = new java.util.ArrayList<String>();
		// Collects one user's favourited ids in the store's iteration order. Duplicates are kept.
		for (Store.Favorite f : server.store().favorites) if (f.userId.equals(userId)) out.add(f.bussId);
		return out;
	}
}
