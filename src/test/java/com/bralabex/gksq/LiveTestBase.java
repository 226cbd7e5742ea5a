package com.bralabex.gksq;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the live class tests: list rows as text, fragments, dialogs. */
public abstract class LiveTestBase extends ServerTestBase {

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

	/** Message of the showing view.AlertDialog; clicks its button with the given id. */
	protected static String dialog(int buttonId) {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		String msg = ((TextView) d.findViewById(com.bralabex.gksq.ui.R.id.txt_msg)).getText().toString();
		d.findViewById(buttonId).performClick();
		return msg;
	}
}
