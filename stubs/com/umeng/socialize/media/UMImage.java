// Stand-in for the Umeng social share SDK (com.umeng.socialize): an image to share (kept, never sent).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

	public UMImage(Context context, Bitmap bitmap) {
	}

	public UMImage(Context context, int drawableRes) {
	}

	public UMImage(Context context, String url) {
	}
}
