/*
 * Opens the share-reward screen as user 1, waits for the cash balance to load and checks it with
 * two rule texts, then turns the pager to its second page and checks that its list shows once
 * loading ends.
 */
package com.bralabex.gksq.shop;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.ui.SharpeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareRewardTest extends ShopTestBase {

	@Test
	public void cashPageShowsBalanceAndRules() throws Exception {
		login("1");
		final SharpeActivity activity = Robolectric.buildActivity(SharpeActivity.class).setup().visible().get();
		final TextView cash = (TextView) activity.findViewById(R.id.cash_num);
		waitUntil(() -> cash.getText().length() > 0);
		assertEquals("3元", cash.getText().toString());
		assertEquals("2.每周最高获得现金卷50元，每周一零点清零", ((TextView) activity.findViewById(R.id.shar2)).getText().toString());
		assertEquals("4.分享题目1元/次；分享报告2元/次；分享文章1元/次；分享面授课2元/次；分享图书1元/次；分享申论批改2元/次",
				((TextView) activity.findViewById(R.id.sharp4)).getText().toString());
		((ViewPager) activity.findViewById(R.id.sharpe_page)).setCurrentItem(1);
		// hostorical_LpLoading going GONE marks the end of page 1's load; only then is the list's
		// visibility checked.
		waitUntil(() -> activity.findViewById(R.id.hostorical_LpLoading).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hostorical_list_view).getVisibility());
	}
}
