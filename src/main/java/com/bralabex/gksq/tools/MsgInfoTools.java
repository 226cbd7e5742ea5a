/*
 * Shows a payment failure message as a toast, substituting a default text when msg is null or
 * empty.
 */
package com.bralabex.gksq.tools;

import android.content.Context;

/**
 * 支付结果提示：显示 PayCall 返回的失败信息
 */
public class MsgInfoTools {

	public static void getInfo(Context context, String msg) {
		if (msg == null || msg.equals("")) {
			msg = "支付失败，请稍后尝试！";
		}
		Toas.ShowInfo(context, msg);
	}
}
