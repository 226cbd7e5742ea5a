/*
 * A plain menu screen. onCreate wires the title bar's back action to finish and sends clicks on
 * the two rows to onClick. onClick starts the matching course list without finishing this screen,
 * so pressing back returns here.
 */
package com.bralabex.gksq.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.view.TitleBar;

/**
 * 点播课程（首页第 7 格）：进入全部点播课程（AllBruchActivity）或我的点播课程（MyBuchActivity）
 */
public class BunchActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunch);
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar1);
		// The back icon closes only this screen.
		titleBar.ShowLeft("点播课程", R.drawable.public_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.r1).setOnClickListener(this);
		findViewById(R.id.r2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.r1:
			startActivity(new Intent(this, AllBruchActivity.class));
			break;
		case R.id.r2:
			startActivity(new Intent(this, MyBuchActivity.class));
			break;
		// Clicks from any other view are ignored.
		default:
			break;
		}
	}
}
