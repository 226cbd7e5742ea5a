package com.bralabex.gksq.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralabex.gksq.PracticeTestBase;

import server.Store;

/** Screens of favourites, wrong questions, search, articles and reports: finished tests on the server and view lookups. */
public abstract class StudyTestBase extends PracticeTestBase {

	/** A closed test of the user in which the given questions were answered wrong ("x"), right ("ok") or not ("-"). */
	static Store.UserTest answered(String userId, String... quesAndResult) {
		Store.UserTest t = new Store.UserTest();
		t.id = "seed" + server.store().tests.size();
		t.userId = userId;
		t.type = "20";
		t.start = System.currentTimeMillis() - 60000;
		t.end = t.start + 30000 + server.store().tests.size();
		for (int i = 0; i < quesAndResult.length; i += 2) {
			Store.Answer a = new Store.Answer();
			a.quesId = quesAndResult[i];
			a.sort = String.valueOf(i / 2 + 1);
			a.isRight = quesAndResult[i + 1].equals("ok") ? "1" : "0";
			a.answer = a.isRight.equals("1") ? rightOption(a.quesId) : quesAndResult[i + 1].equals("-") ? "" : "x";
			t.correct += a.isRight.equals("1") ? 1 : 0;
			t.answers.add(a);
		}
		server.store().tests.add(t);
		return t;
	}

	static String rightOption(String quesId) {
		for (Store.Option o : server.store().question(quesId).options) if (o.isRight.equals("1")) return o.id;
		return null;
	}

	/** The first visible view under root showing exactly this text, or null. */
	static TextView text(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** The value shown beside a title in the report's summary grid. */
	static String value(View grid, String title) {
		return ((TextView) rowOf(text(grid, title), R.id.tv_content).findViewById(R.id.tv_content)).getText().toString();
	}

	/** The nearest ancestor of v that holds a view with this id. */
	static View rowOf(View v, int id) {
		View p = v;
		while (p.findViewById(id) == null) p = (View) p.getParent();
		return p;
	}
}
