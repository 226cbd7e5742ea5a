/*
 * Shows a replay screen: a title bar whose back button finishes the activity, a tip line built
 * from the "play_param" extra, and a gensee video view that is told to render its default picture.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.view.TitleBar;
import com.gensee.view.GSVideoView;

/**
 * 直播课程回放（gensee 点播）。"play_param" 为 VodSite 返回的点播 id；
 * 画面由 gensee 视频视图显示（无视频时为默认画面）。
 */
public class BunchPlayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bunch_play);
		String vodId = getIntent().getStringExtra("play_param");
		TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar1);
		titleBar.ShowLeft("课程回放", R.drawable.public_back_bg, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tip = (TextView) findViewById(R.id.tv_tip);
		// A missing extra shows the label with an empty number, rather than the text "null" that
		// string concatenation would produce.
		tip.setText("点播编号：" + (vodId == null ? "" : vodId));
		GSVideoView videoView = (GSVideoView) findViewById(R.id.playVideo);
		videoView.renderDefault();
	}
}
