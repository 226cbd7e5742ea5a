// Stand-in for the Gensee live/VOD SDK (com.gensee): callbacks of a live room.
package com.gensee.player;

import com.gensee.entity.UserInfo;

public interface OnPlayListener {

	void onJoin(int result);

	void onLeave(int reason);

	void onErr(int errCode);

	void onPublish(boolean isPlaying);

	void onPageSize(int pos, int width, int height);

	void onSubject(String subject);

	void onRosterTotal(int total);

	void onPublicMsg(long userId, String msg);

	void onAudioLevel(int level);

	void onCaching(boolean isCaching);

	void onDocSwitch(int docType, String docName);

	void onReconnecting();

	void onUserJoin(UserInfo info);

	void onUserLeave(UserInfo info);

	void onUserUpdate(UserInfo info);

	void onVideoBegin();

	void onVideoEnd();

	void onFileShare(int cmd, String fileName, String fileUrl);

	void onFileShareDl(int ret, String fileUrl, String fileSavePath);

	void onInvite(int type, boolean isOpen);

	void onLiveText(String language, String text);

	void onLottery(int cmd, String info);

	void onMicNotify(int notify);

	void onRollcall(int timeout);
}
