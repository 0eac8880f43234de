/*
 * Drives the two home screens through publishing a trip post under Robolectric, and checks the
 * result both on screen and in the server's current-post list. Each test first logs a user in
 * through LoginTest. publishPage then opens a home and turns its pager to the publish page, pick
 * feeds picker results into its rows, and publish taps the button and waits for the confirmation.
 * currentPosts reads back what was stored. The helpers keep no state of their own, but they rely
 * on the main looper being idled between steps and on Waits to poll for replies that arrive later.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lansazo.core.base.ServerListener;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleMainActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerMainActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerVelidateRegActivity;
import com.lansazo.cs5u.activity.tools.LansazoDialogComfirm;
import com.lansazo.cs5u.activity.tools.PubOrderOkActivity;
import com.lansazo.cs5u.dao.MineInfoDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.TimeModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** The pager page holding the view with this id. */
	static View page(Activity home, int id) {
		// The pager's children are its pages, so each one is asked for a descendant with the id;
		// the first page that holds it is returned.
		ViewGroup pager = (ViewGroup) home.findViewById(R.id.mainViewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(id) != null) {
				return pager.getChildAt(i);
			}
		}
		// Throwing AssertionError fails the test at the point of the missing page, instead of
		// handing a null to the caller.
		throw new AssertionError("no page with " + id);
	}

	/** A home whose title menu has turned it to the publish page for this kind of trip. */
	static Activity publishPage(Class<? extends Activity> home, String pincheType) {
		// A MainActivity is set up and dropped before the home is built; PickerTest does the same
		// before each test.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity a = Robolectric.buildActivity(home).setup().get();
		// Idling runs the work posted during setup, so the pager has its pages before page()
		// searches them.
		shadowOf(Looper.getMainLooper()).idle();
		// The right title button lives on the page that holds the result list. Its click starts an
		// activity for result, which the shadow records instead of launching.
		page(a, R.id.resultlist).findViewById(R.id.title_btn_right).performClick();
		ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
		// The first started screen may be a confirmation dialog. If so, answering it with code 9
		// and a noClick extra dismisses it, and the next recorded start is the trip-kind chooser.
		if (next.intent.getComponent().getClassName().equals(LansazoDialogComfirm.class.getName())) {
			shadowOf(a).receiveResult(next.intent, 9, new Intent().putExtra("noClick", "1"));
			next = shadowOf(a).getNextStartedActivityForResult();
		}
		// Returning RESULT_OK with addType set to the trip kind ("1" in the passenger tests, "2"
		// for the car owner) turns the home to its publish page; idling afterwards lets the switch
		// finish.
		shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent().putExtra("addType", pincheType));
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Taps a row of the publish page and hands back what its picker returns. */
	static void pick(Activity home, int row, Intent result) {
		// The rows sit on the page that also holds the publish button, so that id finds the page.
		// The recorded picker intent is answered with RESULT_OK and the given result, as if the
		// picker had closed.
		page(home, R.id.btnSearchRoute).findViewById(row).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
		shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, result);
	}

	/**
	 * Builds the extras a place picker returns: address text, latitude, longitude and a fixed city
	 * name.
	 */
	static Intent place(String addStr, double lat, double lng) {
		return new Intent().putExtra("addStr", addStr).putExtra("latitude", lat).putExtra("longitude", lng)
				.putExtra("city", "青岛市");
	}

	static Intent tomorrowAt(String hhmi) {
		TimeModel time = new TimeModel();
		// The date is element 1 of getDayList(2) with the four digits appended, so "0830" gives
		// that date followed by 0830 in yyyymmddhhmi form.
		time.setYyyymmddhhmi(com.lansazo.core.util.ZrUtil.getDayList(2)[1] + hhmi);
		return new Intent().putExtra("timeModel", time);
	}

	static List<IdleRowModel> currentPosts(Activity any, String searchType) {
		// The reply arrives through a callback, so an AtomicReference carries the list from the
		// listener to the waiting test.
		AtomicReference<List<IdleRowModel>> rows = new AtomicReference<List<IdleRowModel>>();
		new MineInfoDao(any).getUserCurTaskList(searchType, new ServerListener() {
			public void serverDataArrived(List list, boolean isEnd) {
			}
			public void serverDataArrived(List list, boolean isEnd, Object data) {
			}
			// Only serverDataReArrived stores the list. A reply through either of the other
			// callbacks leaves the wait running.
			public void serverDataReArrived(List list, boolean isEnd) {
				rows.set(list);
			}
		});
		// Only null means no reply yet, so an empty list also ends the wait.
		Waits.until(() -> rows.get() != null);
		return rows.get();
	}

	/** Publishes the page and waits for the confirmation to open. */
	static ShadowActivity.IntentForResult publish(Activity home) {
		page(home, R.id.btnSearchRoute).findViewById(R.id.btnSearchRoute).performClick();
		AtomicReference<ShadowActivity.IntentForResult> ok = new AtomicReference<ShadowActivity.IntentForResult>();
		// The confirmation may be started some time after the click, so the next recorded start is
		// polled until one appears. Each poll takes the entry off the shadow's queue, which is why
		// the reference keeps the one found.
		Waits.until(() -> {
			ok.set(shadowOf(home).getNextStartedActivityForResult());
			return ok.get() != null;
		});
		// Any screen other than the order confirmation fails here.
		assertEquals(PubOrderOkActivity.class.getName(), ok.get().intent.getComponent().getClassName());
		return ok.get();
	}

	/** Back on the publish page shows the list; Back on the list closes the home. */
	static void backShowsTheListThenCloses(Activity home) {
		// The first Back must return the pager to item 0 without finishing the activity; the
		// second Back must finish it.
		home.onBackPressed();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.mainViewPager)).getCurrentItem());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void passengerPublishesASameCityPost() throws Exception {
		LoginTest.logIn("13900000201", "乘客甲");
		Activity home = publishPage(IdleVehicleMainActivity.class, "1");
		pick(home, R.id.rlDestination, place("青岛市青岛流亭国际机场", 36.2661, 120.3791));
		pick(home, R.id.rlDepartureTime, tomorrowAt("0830"));
		ShadowActivity.IntentForResult ok = publish(home);

		// Answering the confirmation with doAction 5 and the posted searchDataModel returns the
		// home to its list, where the new post must appear as row 0.
		shadowOf(home).receiveResult(ok.intent, Activity.RESULT_OK, new Intent().putExtra("doAction", 5)
				.putExtra("searchDataModel", ok.intent.getSerializableExtra("searchDataModel")));
		ListView list = (ListView) page(home, R.id.resultlist).findViewById(R.id.resultlist);
		// The count includes the footer, so rows are present only once it exceeds the footer
		// count.
		Waits.until(() -> list.getCount() > list.getFooterViewsCount());
		// Row 0 is built straight from the adapter rather than taken from the laid-out list.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("青岛市青岛流亭国际机场", ((TextView) row.findViewById(R.id.addr)).getText().toString());

		List<IdleRowModel> stored = currentPosts(home, "1");
		assertEquals(1, stored.size());
		assertEquals("1", stored.get(0).getPincheType());
		// The stored location is the address PickerTest reads at the map centre, not the
		// destination just picked.
		assertEquals("青岛市市南区东海西路", stored.get(0).getLocation());
	}

	@Test
	public void carOwnerPublishesALongDistancePostWithAPrice() throws Exception {
		LoginTest.logIn("13900000202", "车主乙");
		Activity home = publishPage(CarOwnerMainActivity.class, "2");
		pick(home, R.id.rlDepature, place("青岛市青岛站", 36.0648, 120.3128));
		pick(home, R.id.rlDestination, place("济南市济南西站", 36.6690, 116.8900));
		pick(home, R.id.rlDepartureTime, tomorrowAt("0700"));
		// The price picker's "120" is stored exactly as returned.
		pick(home, R.id.rlAddPrice, new Intent().putExtra("carPrice", "120"));
		publish(home);

		List<IdleRowModel> stored = currentPosts(home, "2");
		assertEquals(1, stored.size());
		assertEquals("2", stored.get(0).getPincheType());
		assertEquals("120", stored.get(0).getPrice());
		// The plate comes from LoginTest.storeUser: 鲁B plus the phone from index 7 on, so
		// 13900000202 gives 鲁B0202.
		assertEquals("鲁B0202", stored.get(0).getVehicleNum());
		backShowsTheListThenCloses(home);
	}

	@Test
	public void loggedOutGoesToLoginAndMissingDestinationIsRefused() throws Exception {
		// Unlike the other tests, no logIn runs before this home is opened.
		Waits.restart();
		Activity out = publishPage(IdleVehicleMainActivity.class, "1");
		pick(out, R.id.rlDestination, place("青岛市栈桥", 36.0598, 120.3204));
		pick(out, R.id.rlDepartureTime, tomorrowAt("0900"));
		// With no user logged in, the publish click shows a toast and starts the login screen
		// instead of the confirmation.
		page(out, R.id.btnSearchRoute).findViewById(R.id.btnSearchRoute).performClick();
		assertEquals("您还没有登录哦~", ShadowToast.getTextOfLatestToast());
		assertEquals(CarOwnerVelidateRegActivity.class.getName(),
				shadowOf(out).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// For a logged-in user who skipped the destination row, the click shows a toast and starts
		// nothing, so the shadow returns null.
		LoginTest.logIn("13900000203", "乘客丙");
		Activity home = publishPage(IdleVehicleMainActivity.class, "1");
		pick(home, R.id.rlDepartureTime, tomorrowAt("0900"));
		page(home, R.id.btnSearchRoute).findViewById(R.id.btnSearchRoute).performClick();
		assertEquals("请选择您的目的地~", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivityForResult());
		backShowsTheListThenCloses(home);
	}

	@Test
	public void deletingACurrentPostRemovesIt() throws Exception {
		LoginTest.logIn("13900000204", "乘客丁");
		Activity home = publishPage(IdleVehicleMainActivity.class, "1");
		pick(home, R.id.rlDestination, place("青岛市中山公园", 36.0640, 120.3480));
		pick(home, R.id.rlDepartureTime, tomorrowAt("1000"));
		ShadowActivity.IntentForResult ok = publish(home);
		shadowOf(home).receiveResult(ok.intent, Activity.RESULT_OK, new Intent().putExtra("doAction", 5));
		ListView list = (ListView) page(home, R.id.resultlist).findViewById(R.id.resultlist);
		Waits.until(() -> list.getCount() > list.getFooterViewsCount());

		// The delete button of row 0 opens the confirmation dialog; code 9 with yesClick confirms
		// the delete.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btnToDelete).performClick();
		ShadowActivity.IntentForResult confirm = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(LansazoDialogComfirm.class.getName(), confirm.intent.getComponent().getClassName());
		shadowOf(home).receiveResult(confirm.intent, 9, new Intent().putExtra("yesClick", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the list holds only its footer, so the row is removed from the screen at
		// once. The server side is then polled until the current-post list is empty.
		assertEquals(list.getFooterViewsCount(), list.getCount());
		Waits.until(() -> currentPosts(home, "1").isEmpty());
	}
}
