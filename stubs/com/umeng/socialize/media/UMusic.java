// Stand-in for the Umeng social share SDK (com.umeng.socialize): music to share (never sent).
package com.umeng.socialize.media;

public class UMusic {

	public UMusic(String url) {
	}

	public void setTitle(String title) {
	}

	public void setThumb(UMImage thumb) {
	}
}
