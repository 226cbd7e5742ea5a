// Stand-in for the shizhefei LazyFragment: a support Fragment whose real view is built only when
// the page is first visible to the user (getUserVisibleHint(), true unless a pager says otherwise).
// onCreateView returns an empty frame; onCreateViewLazy fills it through setContentView. The other
// lazy hooks follow the fragment's life once that content exists.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {

	private LayoutInflater inflater;
	private FrameLayout rootView;
	private Bundle savedState;
	/** True once onCreateViewLazy ran for the current view. */
	private boolean lazyViewCreated;
	/** Between onStart and onStop. */
	private boolean started;
	/** Between onFragmentStartLazy and onFragmentStopLazy. */
	private boolean lazyStarted;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.savedState = savedInstanceState;
		rootView = new FrameLayout(getActivity());
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		if (getUserVisibleHint()) {
			createViewLazy();
		}
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (rootView == null) {
			// No view yet: onCreateView reads the hint.
			return;
		}
		if (isVisibleToUser) {
			if (!lazyViewCreated) {
				createViewLazy();
			}
			if (started) {
				startLazy();
			}
		} else {
			stopLazy();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;
		if (lazyViewCreated && getUserVisibleHint()) {
			startLazy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lazyViewCreated) {
			onPauseLazy();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		started = false;
		stopLazy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (lazyViewCreated) {
			onDestroyViewLazy();
		}
		lazyViewCreated = false;
		rootView = null;
		inflater = null;
		savedState = null;
	}

	private void createViewLazy() {
		lazyViewCreated = true;
		onCreateViewLazy(savedState);
	}

	private void startLazy() {
		if (!lazyStarted) {
			lazyStarted = true;
			onFragmentStartLazy();
		}
	}

	private void stopLazy() {
		if (lazyStarted) {
			lazyStarted = false;
			onFragmentStopLazy();
		}
	}

	/** Builds the real view (call setContentView here). Runs once per view, when first visible. */
	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	/** The lazily built page became visible and started. */
	protected void onFragmentStartLazy() {
	}

	/** The lazily built page was hidden or stopped. */
	protected void onFragmentStopLazy() {
	}

	protected void onPauseLazy() {
	}

	protected void onDestroyViewLazy() {
	}

	/** Inflates the layout as the fragment's content, replacing any earlier content. */
	protected void setContentView(int layoutResID) {
		rootView.removeAllViews();
		View content = inflater.inflate(layoutResID, rootView, false);
		rootView.addView(content);
	}

	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}
}
