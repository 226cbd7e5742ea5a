// Stand-in for the Gensee live/VOD SDK (com.gensee): recording lookup. Nothing is contacted:
// getVodObject answers onVodObject with the recording number from the InitParam as the vod id.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {

	private OnVodListener vodListener;

	/** Reports success to the callback on the main thread. */
	public static void init(Context context, final OnTaskRet callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onTaskRet(true, 0, null);
			}
		});
	}

	public VodSite(Context context) {
	}

	public void setVodListener(OnVodListener listener) {
		vodListener = listener;
	}

	public void getVodObject(InitParam initParam) {
		final OnVodListener listener = vodListener;
		final String vodId = initParam.getNumber();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onVodObject(vodId);
			}
		});
	}

	public interface OnVodListener {

		void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

		void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

		void onVodDetail(VodObject vodObj);

		void onVodErr(int errCode);

		void onVodObject(String vodId);
	}
}
