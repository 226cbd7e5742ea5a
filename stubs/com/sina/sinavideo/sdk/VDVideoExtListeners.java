// Stand-in for the Sina video player SDK (com.sina.sinavideo): listener types of VDVideoView.
package com.sina.sinavideo.sdk;

import com.sina.sinavideo.sdk.data.VDVideoInfo;

public class VDVideoExtListeners {

	public interface OnVDVideoPlaylistListener {

		void onPlaylistClick(VDVideoInfo info, int position);
	}
}
