// Stand-in for the Pgyer update SDK (com.pgyersdk.update): no update check is made.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {

	public static void register(Activity activity) {
	}
}
