/*
 * Resolves the launcher intent through the package manager and builds each activity in turn with
 * Robolectric. After each build it polls the application's started-activity queue, stepping onward
 * as soon as an intent appears. The last screen reached is printed and saved, and must be
 * IntroActivity.
 */
package com.gym.repcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: the manifest's launcher activity first, then each activity the
 * app starts, until none follows. Prints the screen it comes to and saves it as target/screen.png.
 * README's start command runs this alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	@Test
	public void startsOnTheIntroScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// The loop ends when a screen starts nothing within the wait, leaving screen on the last
		// activity built.
		while (next != null) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			next = null;
			// Real sleeps followed by an idle give starts that are delayed by a timer or another
			// thread time to arrive; 40 polls of 100 ms cap the wait at about 4 seconds.
			for (int waited = 0; next == null && waited < 4000; waited += 100) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(app).getNextStartedActivity();
			}
		}
		System.out.println("Screen: " + screen.getClass().getName());
		printTexts(screen.getWindow().getDecorView());
		save(screen.getWindow().getDecorView());
		assertEquals(IntroActivity.class, screen.getClass());
	}

	private static void printTexts(View v) {
		// Hidden views are skipped along with their whole subtree.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			// An empty field prints its hint in brackets instead, and one with no hint prints
			// [null].
			String text = t.getText().length() > 0 ? t.getText().toString() : "[" + t.getHint() + "]";
			System.out.println("  " + v.getClass().getSimpleName() + ": " + text);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private static void save(View root) {
		try {
			// Each side is at least 1 because Bitmap.createBitmap rejects a zero size, which an
			// unmeasured root would have.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved target/screen.png");
		} catch (Throwable e) {
			System.out.println("No PNG: this machine cannot render (" + e + ")");
		}
	}
}
