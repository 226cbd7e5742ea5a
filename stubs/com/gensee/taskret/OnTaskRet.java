// Stand-in for the Gensee live/VOD SDK (com.gensee): result of an asynchronous task.
package com.gensee.taskret;

public interface OnTaskRet {

	void onTaskRet(boolean isSuccess, int errId, String errMsg);
}
