package com.bralabex.gksq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the live class tests: a signed-in user, list rows as text, dialogs. */
public abstract class LiveTestBase extends ServerTestBase {

	/** Signs the seed user in the way LoginActivity stores it. */
	protected static void signIn(String id, String name) {
		SharedPreferenceUtils.put(RuntimeEnvironment.getApplication(), AppConfigs.USERINFO,
				"{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"mobile\":\"1380000000" + id + "\"}");
	}

	/** The visible texts of the list row at position (header rows count), joined by "|". */
	protected static String row(ListView list, int position) {
		StringBuilder out = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), out);
		return out.substring(1);
	}

	private static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) out.append('|').append(((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** The added fragment of this type (support-v4 r7 has no getFragments, so its list is read). */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
		Object manager = activity.getSupportFragmentManager();
		java.lang.reflect.Field added = manager.getClass().getDeclaredField("mAdded");
		added.setAccessible(true);
		for (Fragment f : (java.util.List<Fragment>) added.get(manager)) if (type.isInstance(f)) return (T) f;
		return null;
	}

	/** Starts the screen the activity asked for, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Message of the showing view.AlertDialog; clicks its button with the given id when not 0. */
	protected static String dialog(int buttonId) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		String msg = ((TextView) d.findViewById(com.bralabex.gksq.ui.R.id.txt_msg)).getText().toString();
		if (buttonId != 0) d.findViewById(buttonId).performClick();
		return msg;
	}
}
