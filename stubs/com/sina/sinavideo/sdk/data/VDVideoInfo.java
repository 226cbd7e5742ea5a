// Stand-in for the Sina video player SDK (com.sina.sinavideo): one video of a play list.
package com.sina.sinavideo.sdk.data;

public class VDVideoInfo {

	public String mTitle;
	public String mVideoId;
	public String mPlayUrl;
	/** Last play position in ms. */
	public long mVideoPosition;
}
