// Stand-in for the Umeng social share SDK (com.umeng.socialize): global settings.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

	/** Progress dialog the app hands to the SDK; the stand-in never shows it. */
	public static Dialog dialog;
}
