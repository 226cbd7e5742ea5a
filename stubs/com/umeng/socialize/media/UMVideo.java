// Stand-in for the Umeng social share SDK (com.umeng.socialize): a video to share (never sent).
package com.umeng.socialize.media;

public class UMVideo {

	public UMVideo(String url) {
	}
}
