// Stand-in for the Sina video player SDK (com.sina.sinavideo): a play list and its current index.
package com.sina.sinavideo.sdk.data;

import java.util.ArrayList;
import java.util.List;

public class VDVideoListInfo {

	/** Index of the current video. */
	public int mIndex;

	private final List<VDVideoInfo> videos = new ArrayList<VDVideoInfo>();

	public void addVideoInfo(VDVideoInfo info) {
		videos.add(info);
	}

	/** The index of the video in this list, or -1. */
	public int getVideoInfoKey(VDVideoInfo info) {
		return videos.indexOf(info);
	}

	public List<VDVideoInfo> getRealVideoList() {
		return videos;
	}

	/** The current video, or null when the list is empty. */
	public VDVideoInfo getCurrInfo() {
		return mIndex >= 0 && mIndex < videos.size() ? videos.get(mIndex) : null;
	}
}
