/*
 * Shows one question's analysis as a list. onCreateViewLazy reads the topic name, tab index,
 * selection, count, question text and a serialized ParseInfo from the arguments, copies the scalar
 * values into a string map, and builds a parseAdapter from the ParseInfo and the map. represh
 * later forwards a NoteList to that adapter, choosing the target list by CurrentItem.
 */
package com.bralabex.gksq.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.shizhefei.fragment.LazyFragment;
import com.wang.avi.AVLoadingIndicatorView;
import com.bralabex.gksq.adapter.parseAdapter;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.ParseInfo;
import com.bralabex.gksq.ui.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class ParseFragment extends LazyFragment {
	public static final String INTENT_INT_INDEX = "intent_int_index";
	private int tabIndex;
	private String TopicName;
	private WebView qWebView;
	private ListView qListView;
	private SlidingDrawer mDrawer;
	private ListView mListView;

	private AVLoadingIndicatorView avLoadingIndicatorView;
	private parseAdapter parseAdapter;
	private int CurrentItem;
	private ParseInfo parseInfo;
	private String timu_string;
	private int currentSelect;
	private int count;
	private Map<String, Serializable> map;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.view_answer_item);
		TopicName = getArguments().getString("topicName");
		tabIndex = getArguments().getInt(INTENT_INT_INDEX);
		currentSelect = getArguments().getInt("currentSelect");
		count = getArguments().getInt("count");
		timu_string = getArguments().getString("timu");
		parseInfo = (ParseInfo) getArguments().getSerializable("questionList");
		// Each value becomes a string by concatenating an empty string, so a null topic name
		// becomes "null" and a count of 5 becomes "5".
		map = new HashMap<String, Serializable>();
		map.put("TopicName", TopicName + "");
		map.put("tabIndex", tabIndex + "");
		map.put("currentSelect", currentSelect + "");
		map.put("count", count + "");
		map.put("timu_string", timu_string + "");
		initView();
		// Set after initView; with CurrentItem at 1, represh updates mListView.
		CurrentItem = 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView() {
		avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.topic_LpLoading);
		mListView = (ListView) findViewById(R.id.indexlv);
		mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The loading indicator shows in place of the list while the adapter has no rows.
		mListView.setEmptyView(avLoadingIndicatorView);
		parseAdapter = new parseAdapter(parseInfo, getActivity(), tabIndex, map);
		mListView.setAdapter(parseAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// handles clicks normally.
				return false;
			}
		});

	}

	public void represh(NoteList note_string, View mView) {
		// Both branches pass 2 as the first argument; only the target list differs.
		if (CurrentItem == 1) {
			parseAdapter
					.updateView(2, note_string, mListView,
							mView);
		} else {
			parseAdapter
					.updateView(2, note_string, qListView,
							mView);
		}

	}

}
