// Stand-in for the Gensee live/VOD SDK (com.gensee): a live room player that connects to nothing.
// join() always "succeeds": on the main thread it reports joined (onJoin(6)), class in progress
// (onPublish(true)) and a document page (onDocSwitch(1, "")), which ends the app's loading state.
// There is no stream, so the views it is given are not drawn into.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSImplChatView;
import com.gensee.view.GSVideoView;

public class Player {

	/** onJoin result: joined. */
	private static final int JOIN_OK = 6;
	/** onDocSwitch docType of a document (0 is video). */
	private static final int DOC_TYPE_DOCUMENT = 1;

	public void join(Context context, InitParam initParam, final OnPlayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onJoin(JOIN_OK);
				listener.onPublish(true);
				listener.onDocSwitch(DOC_TYPE_DOCUMENT, "");
			}
		});
	}

	public void setGSChatView(GSImplChatView view) {
	}

	/** null detaches the document view. */
	public void setGSDocViewGx(GSDocViewGx view) {
	}

	/** null detaches the video view. */
	public void setGSVideoView(GSVideoView view) {
	}

	/** Leaves the room; no onLeave is reported. */
	public void leave() {
	}

	public void release(Context context) {
	}

	public void openMic(Context context, boolean open, OnTaskRet callback) {
	}

	public void inviteAck(int mediaType, boolean accept, OnTaskRet callback) {
	}
}
