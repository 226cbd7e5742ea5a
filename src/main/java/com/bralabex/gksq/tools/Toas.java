/*
 * Sends every message through ToastCommom's shared configuration, passing null as the second
 * argument.
 */
package com.bralabex.gksq.tools;

import android.content.Context;

import com.bralabex.gksq.view.ToastCommom;

/**
 * 提示信息，与 BaseActivity.ToastS 同样的样式
 */
public class Toas {

	public static void ShowInfo(Context context, String msg) {
		ToastCommom.createToastConfig().ToastShow(context, null, msg);
	}
}
