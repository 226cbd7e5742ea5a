/*
 * main sets gksq.api before runClasses, so it is in place when the app starts. It then runs the
 * nested Run class through JUnitCore and exits with a code that reflects the outcome. Run
 * alternates two steps: show captures the current screen, and next advances looper time until
 * another activity is started. The loop ends when none appears.
 */
package com.bralabex.gksq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralabex.gksq.ui.SplanActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StandInServer;

/**
 * The start command (README): starts the stand-in server and an MQTT broker on 127.0.0.1, points the app at them,
 * launches the manifest's launcher under Robolectric and follows each screen the app opens, printing the screen's
 * class and visible text and writing its PNG under target/screens/. Not a test: surefire does not pick it up.
 */
public class AppStart {

	public static void main(String[] args) throws Throwable {
		MqttBroker broker = new MqttBroker();
		broker.before();
		// Port 0 lets the system pick a free port, which port() then reports.
		StandInServer server = StandInServer.start(0);
		System.setProperty("gksq.api", "http://127.0.0.1:" + server.port() + "/OfficialExam/app/api");
		System.out.println("stand-in server: " + System.getProperty("gksq.api") + ", broker: " + System.getProperty("gksq.mqtt"));
		// JUnitCore honours @RunWith, so Run executes under Robolectric. This call blocks until it
		// has finished.
		Result result = JUnitCore.runClasses(Run.class);
		// Failures are collected in result rather than thrown, so the server and the broker are
		// stopped in either case.
		server.stop();
		broker.after();
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exits with 0 only when every test passed.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Run {

		@Test
		public void followTheScreens() throws Exception {
			File dir = new File("target/screens");
			dir.mkdirs();
			// setup drives the activity through create, start and resume; visible attaches its
			// window so views are laid out and can be drawn.
			Activity activity = Robolectric.buildActivity(SplanActivity.class).setup().visible().get();
			// Files are numbered by the order of arrival: a third screen of class X is written as
			// 03-X.png.
			for (int n = 1; activity != null; n++) {
				show(activity, new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName())));
				activity = next();
			}
		}

		/** Lets time pass (replies and timers run on the main looper) until the app opens another screen. */
		private static Activity next() throws Exception {
			// Allows 15 seconds of real time, while looper time moves on 100 ms per step.
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// getNextStartedActivity consumes the intent, so an intent without a component is
				// dropped, not retried.
				Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (intent != null && intent.getComponent() != null) {
					@SuppressWarnings("unchecked")
					Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
					return Robolectric.buildActivity(screen, intent).setup().visible().get();
				}
				Thread.sleep(20);
			}
			return null;
		}

		private static void show(Activity activity, File png) throws Exception {
			// Half a second of looper time lets posted layout and drawing work settle before the
			// capture.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			View root = activity.getWindow().getDecorView();
			StringBuilder text = new StringBuilder();
			collectText(root, text);
			System.out.println("== " + activity.getClass().getName() + "\n" + text);
			// At least 1 x 1, because createBitmap rejects a zero size.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream(png);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("   screen: " + png.getPath());
		}

		private static void collectText(View view, StringBuilder text) {
			// Skips views that are hidden or have no size, and everything below them, so only
			// visible text is printed.
			if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
				return;
			}
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				text.append("   ").append(((TextView) view).getText()).append('\n');
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					collectText(((ViewGroup) view).getChildAt(i), text);
				}
			}
		}
	}
}
