// Stand-in for the Umeng social share SDK (com.umeng.socialize): the Sina Weibo callback activity.
// Nothing is shared, so nothing ever starts it; it is a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
