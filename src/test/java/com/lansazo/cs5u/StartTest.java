/*
 * Checks the launch path and the main tabs. The splash screen leads to the guide on the first run,
 * and to MainActivity once the guide has stored its flag. Each tab of MainActivity starts its own
 * screen. nextScreen is the shared way to follow a screen that opens the next one after a delay,
 * and Start uses it too.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleMainActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerMainActivity;
import com.lansazo.cs5u.activity.mine.MineMainActivity;
import com.lansazo.cs5u.activity.set.SettingActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The screen an activity opens, once its delays have run. */
	static Intent nextScreen(Activity activity) {
		AtomicReference<Intent> next = new AtomicReference<Intent>();
		Waits.until(() -> {
			// Each pass moves the clock 500 ms ahead, so a delay of 2000 ms fires on the fourth
			// pass. Waits.until still gives up after 10 s of real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next.set(shadowOf(activity).getNextStartedActivity());
			return next.get() != null;
		});
		return next.get();
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreen() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.versionText)).getText().toString());
		Intent guide = nextScreen(splash);
		assertEquals(DescriptionActivity.class.getName(), guide.getComponent().getClassName());

		Activity description = Robolectric.buildActivity(DescriptionActivity.class, guide).setup().get();
		((android.support.v4.view.ViewPager) description.findViewById(R.id.whatsnew_viewpager)).setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		description.findViewById(R.id.btnStart).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(description).getNextStartedActivity().getComponent().getClassName());
		// The guide stores 1 under THE_FIRST. The 0 default shows up if nothing was written.
		assertEquals(1, description.getSharedPreferences("kyyongche.zhurongsoft.com_preferences", Context.MODE_PRIVATE)
				.getInt(CfgConst.THE_FIRST, 0));

		Activity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the flag stored, a second splash skips the guide and goes straight to MainActivity.
		assertEquals(MainActivity.class.getName(), nextScreen(again).getComponent().getClassName());
	}

	@Test
	public void eachTabOpensItsScreen() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("青岛市", BaseDataContaner.instance().getCurLocationModel().getCity());
		int[] tabs = { R.id.linearLayout_findcar, R.id.linearLayout_findpassanger, R.id.linearLayout_my, R.id.linearLayout_more };
		// Paired by index with tabs: tab i must start screens[i].
		Class<?>[] screens = { IdleVehicleMainActivity.class, CarOwnerMainActivity.class, MineMainActivity.class, SettingActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// getNextStartedActivity consumes the intent it returns, so each pass sees only its
			// own tab's start.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
