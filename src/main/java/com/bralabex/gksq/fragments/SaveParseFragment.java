/*
 * Shows a saved question in a list. onCreateViewLazy reads the topic name, tab index, selection,
 * count and a serialized savePraerInfo from the arguments, builds a second savePraerInfo from its
 * fields, fills a string map, and hands the original info and the map to a savePraseAdapter.
 * represh forwards notes to the adapter, and lookParse swaps in a new adapter built with its first
 * flag set.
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
import com.bralabex.gksq.adapter.savePraseAdapter;
import com.bralabex.gksq.bean.NoteList;
import com.bralabex.gksq.bean.savePraerInfo;
import com.bralabex.gksq.ui.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class SaveParseFragment extends LazyFragment {
	public static final String INTENT_INT_INDEX = "intent_int_index";
	private int tabIndex;
	private String TopicName;
	private WebView qWebView;
	private ListView qListView;
	private SlidingDrawer mDrawer;
	private ListView mListView;

	private AVLoadingIndicatorView avLoadingIndicatorView;
	private savePraseAdapter parseAdapter;
	private int CurrentItem;
	private savePraerInfo parseInfo, newPraerInfo;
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
		// The questionList argument must be present, since its getters are called on the next line
		// without a null check.
		parseInfo = (savePraerInfo) getArguments().getSerializable("questionList");
		newPraerInfo= new savePraerInfo(parseInfo.getId(), parseInfo.getQuesModel(), parseInfo.getRightAnswer(), parseInfo.getKnowsName(), parseInfo.getQuesModelName(),
				parseInfo.getProblem(), parseInfo.getOptions(), parseInfo.getQues_header(), parseInfo.getQuesHeader(), parseInfo.getSort(),parseInfo.getIsFavorite());
		map = new HashMap<String, Serializable>();
		map.put("TopicName", TopicName + "");
		map.put("tabIndex", tabIndex + "");
		map.put("currentSelect", currentSelect + "");
		// Unlike ParseFragment, no question text entry is stored; values are stringified with +
		// "", so a null name becomes "null".
		map.put("count", count + "");
		initView();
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
		mListView.setEmptyView(avLoadingIndicatorView);
		// Constructed with flags false, true; lookParse rebuilds it with true, true.
		parseAdapter = new savePraseAdapter(parseInfo, getActivity(), tabIndex, map, false, true);
		mListView.setAdapter(parseAdapter);
		mListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return false;
			}
		});
	}

	public void represh(NoteList note_string, View mView) {
		if (CurrentItem == 1) {
			// Both branches pass 2 as the first argument; CurrentItem selects which list receives
			// the update.
			parseAdapter.updateView(2, note_string, mListView, mView);
		} else {
			parseAdapter.updateView(2, note_string, qListView, mView);
		}

	}

	// 查看解析
	public void lookParse() {
		if (CurrentItem == 1) {
			// A fresh adapter replaces the old one, and setAdapter resets the list to its top, so
			// any state held by the previous adapter instance is dropped.
			parseAdapter = new savePraseAdapter(parseInfo, getActivity(), tabIndex, map, true, true);
			mListView.setAdapter(parseAdapter);
		} else {
			parseAdapter = new savePraseAdapter(parseInfo,getActivity(), tabIndex, map, true,true);
			qListView.setAdapter(parseAdapter);
		}
	}

}
