/*
 * Checks the settings screen against real files and saved preferences. A 3000-byte file is written
 * into the image cache, shown as a size, cleared through a confirm dialog and then measured again.
 * The test also flips the video download switch and logs out, which must remove the saved user and
 * return to the login screen.
 */
package com.bralabex.gksq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bralabex.gksq.ServerTestBase;
import com.bralabex.gksq.application.mApp;
import com.bralabex.gksq.config.AppConfigs;
import com.bralabex.gksq.tools.FileUtils;
import com.bralabex.gksq.tools.SharedPreferenceUtils;
import com.bralabex.gksq.view.SlideButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTestBase {

	/**
	 * Clicks the positive button of the most recent dialog. It needs a dialog to be showing.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_pos).performClick();
	}

	@Test
	public void clearCacheDownloadSettingAndLogOut() throws Exception {
		login("1");
		// the image loader is a process-wide singleton: set it up again for this test's storage
		ImageLoader.getInstance().destroy();
		// Running the application's onCreate again sets the loader up anew after destroy.
		RuntimeEnvironment.getApplication().onCreate();
		File cache = new File(Environment.getExternalStorageDirectory(), "gksq/Cache");
		cache.mkdirs();
		// Old files are removed so the size shown covers only the file written below.
		for (File old : cache.listFiles()) {
			old.delete();
		}
		FileOutputStream out = new FileOutputStream(new File(cache, "image1"));
		// 3000 bytes divided by 1024 is about 2.93, which is shown as 2.9KB.
		out.write(new byte[3000]);
		out.close();

		final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		final TextView size = (TextView) activity.findViewById(R.id.load_size);
		waitUntil(() -> "2.9KB".equals(size.getText().toString()));
		activity.findViewById(R.id.clear_rl).performClick();
		confirm();
		// Clearing must empty the folder on disk as well as the label, which then shows 0.0KB.
		waitUntil(() -> "0.0KB".equals(size.getText().toString()));
		assertEquals(0, FileUtils.getFolderSize(cache));

		SlideButton download = (SlideButton) activity.findViewById(R.id.video_sb);
		// Video download starts off, and one click on the slide button turns it on.
		assertFalse(mApp.getVideoState(activity));
		download.performClick();
		assertTrue(mApp.getVideoState(activity));

		activity.findViewById(R.id.userExit).performClick();
		// On the logout dialog, btn_neg is the button that goes ahead. The assertions expect
		// LoginActivity next, the user info removed and the activity finishing.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(SharedPreferenceUtils.contains(activity, AppConfigs.USERINFO));
		assertTrue(activity.isFinishing());
	}
}
