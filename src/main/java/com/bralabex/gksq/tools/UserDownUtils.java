/*
 * Logs the user out after a session expires. It removes the stored user info and the remembered
 * login, shows a toast, and opens LoginActivity.
 */
package com.bralabex.gksq.tools;

import android.content.Context;
import android.content.Intent;

import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.ui.LoginActivity;

/**
 * 服务端返回 109（登录失效）时：清除登录信息并回到登录页
 */
public class UserDownUtils {

	public static void LoadLogin(Context context) {
		SharedPreferenceUtils.remove(context, AppConfigs.USERINFO);
		AginaUserInfo.clear(context);
		Toas.ShowInfo(context, "登录已失效，请重新登录");
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK allows starting from a context that is not an activity. CLEAR_TASK drops the
		// existing back stack, so back cannot return to signed-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}
}
