/*
 * Finds the launcher activity through the package manager's queryIntentActivities and builds that
 * class by name, so it follows whatever the manifest declares rather than a fixed class.
 * StartTest.nextScreen then runs the first screen's delays until it starts another screen, which
 * is built from that intent. print walks each window's view tree depth first and skips hidden
 * branches.
 */
package com.lansazo.cs5u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches the manifest's launcher activity, follows it to the screen it
 * opens, and prints each screen with its visible texts. Run on its own, with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(MainApplication.getInstance().getPackageName());
		// Takes the first match. If the manifest declares no launcher, get(0) throws.
		ResolveInfo info = MainApplication.getInstance().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity first = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), launcher)
				.setup().get();
		print(first);
		Intent next = StartTest.nextScreen(first);
		print(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
				.setup().get());
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getName() + "\n" + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// isShown is false when this view or any ancestor is hidden, so the whole hidden branch is
		// skipped.
		if (!view.isShown()) {
			return;
		}
		// Empty texts are left out, and each kept text gets its own indented line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("   ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
