/*
 * Shows an end-of-favourites panel with three choices. Resh sets the message and whether the third
 * choice is shown, and each tap is reported to the host activity as 1, 2 or 3 through
 * LookParseCall.
 */
package com.bralabex.gksq.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralabex.gksq.callback.LookParseCall;
import com.bralabex.gksq.ui.R;

public class RightFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	private TextView right_text, right_a, right_b, right_c;
	private LookParseCall mLookParseCall;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters on the XML root element are not
		// applied.
		rootView = inflater.inflate(R.layout.view_right_item, null);
		initView();
		return rootView;
	}

	private void initView() {
		right_text = (TextView) rootView.findViewById(R.id.right_text);
		right_a = (TextView) rootView.findViewById(R.id.right_a);
		right_b = (TextView) rootView.findViewById(R.id.right_b);
		right_c = (TextView) rootView.findViewById(R.id.right_c);
		right_a.setOnClickListener(this);
		right_b.setOnClickListener(this);
		right_c.setOnClickListener(this);
	}

	public void Resh(String Mode) {
		// Mode must not be null; "1" hides the third choice, and any other value shows it.
		if (Mode.equals("1")) {
			right_text.setText("你已经浏览完当前考点中所有收藏的题目");
			right_c.setVisibility(View.GONE);
		} else {
			right_text.setText("你已经浏览完当前收藏的题目,如想看更多，点击下一页");
			right_c.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Each choice maps to a fixed code for the host: right_a to 1, right_b to 2, right_c to 3.
		case R.id.right_a:
			mLookParseCall.getFragmentInfo(1);
			break;
		case R.id.right_b:
			mLookParseCall.getFragmentInfo(2);
			break;
		case R.id.right_c:
			mLookParseCall.getFragmentInfo(3);
			break;
		}
	}

	@Deprecated
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement LookParseCall.
		mLookParseCall = (LookParseCall) activity;
	}

}
