/*
 * Lazily sets R.layout.activity_login as this fragment's content when LazyFragment creates its
 * view.
 */
package com.bralabex.gksq.fragments;

import android.os.Bundle;

import com.shizhefei.fragment.LazyFragment;
import com.bralabex.gksq.ui.R;

public class TestC extends LazyFragment{

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
			super.onCreateViewLazy(savedInstanceState);
			setContentView(R.layout.activity_login);
	        
	}
}
