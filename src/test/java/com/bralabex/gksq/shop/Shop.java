package com.bralabex.gksq.shop;

import android.content.Context;
import android.widget.ListView;

import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the shop, order and marking tests. */
final class Shop {

	private Shop() {
	}

	/** The seed user id is logged in, stored the way LoginActivity stores it. */
	static Context loginAs(String id, String mobile) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferenceUtils.put(app, AppConfigs.USERINFO,
				"{\"id\":\"" + id + "\",\"mobile\":\"" + mobile + "\",\"loginName\":\"" + mobile + "\",\"isNoExam\":\"1\"}");
		return app;
	}

	/** Rows of an XListView, without its header and footer. */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	/** Taps row i (0-based) the way the list reports it (the header is position 0). */
	static void tapRow(ListView list, int i) {
		list.performItemClick(null, i + 1, i);
	}
}
