// Stand-in for the Umeng social share SDK (com.umeng.socialize): the Sina Weibo callback activity.
// Nothing is shared, so it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
