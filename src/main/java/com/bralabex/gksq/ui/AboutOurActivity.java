/*
 * Shows either the "about" text or the version notes from the app's assets, chosen by the int
 * extra "aboutType": 1 selects the "about" asset and the title "关于我们", and any other value selects
 * "version" and "版本说明". onCreate reads the type, then initView sets the title bar and the version
 * label. A background thread then reads the asset and posts it to the handler, which renders it as
 * HTML. The type and msg_tv must both be set before the thread starts, because the runnable and
 * the handler read them.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.tools.PhoneUtils;
import com.bralabex.gksq.view.TitleBar;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseActivity {
	private TextView tv_a1;
	private TitleBar bar;
	/**
	 * Defaults to 0 when the extra is missing, which falls into the "version" branch everywhere it
	 * is tested.
	 */
	private int type;
	private String About = "";
	private String Veison = "";
	private TextView msg_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_our);
		type = getIntent().getIntExtra("aboutType", 0);
		initView();
		// Started only after initView, so msg_tv is already assigned when the handler's message
		// arrives.
		new Thread(runnable).start();
	}

	Runnable runnable = new Runnable() {// 读取 assets 中的说明文本

				@Override
				public void run() {

					String result = "";
					if (type == 1) {
						result = getFromAssets("about");
					} else {
						result = getFromAssets("version");
					}

					// The text goes through the handler because the no-argument Handler is bound
					// to the thread that built this activity, so setText runs there rather than on
					// the reader thread.
					Message message = new Message();
					message.what = 1;
					message.obj = result;
					handler.sendMessage(message);
				}
			};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String reuslt = (String) msg.obj;
				// LinkMovementMethod makes links in the rendered HTML respond to taps.
				msg_tv.setMovementMethod(LinkMovementMethod.getInstance());
				msg_tv.setText(Html.fromHtml(reuslt));
				break;
			}
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_our, menu);
		return true;
	}

	protected void onStart() {
		super.onStart();

	};

	private void initView() {
		tv_a1 = (TextView) findViewById(R.id.tv_a1);
		tv_a1.setText("版本号：V" + PhoneUtils.getVersion(this));
		msg_tv = (TextView) findViewById(R.id.msg_tv);
		if (type == 1) {
			bar = (TitleBar) findViewById(R.id.about_tb);
			bar.ShowLeft("关于我们", R.drawable.public_back_bg,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		} else {
			bar = (TitleBar) findViewById(R.id.about_tb);
			bar.ShowLeft("版本说明", R.drawable.public_back_bg,
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
		}
	}

	/**
	 * Joins the lines with no separator, so line breaks in the file are lost and only HTML tags
	 * shape the layout. If any exception occurs, the asset name itself is returned instead.
	 */
	public String getFromAssets(String fileName) {

		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The reader is closed in finally, so it is released on both the success path and the
			// failure path.
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return fileName;
	}

}
