/*
 * Checks the pickers that the publish page launches: place by keyword or by map centre, date and
 * time wheels, commute times, and price. Each picker is built directly from an intent, driven
 * through its views, and read back from the shadow's result intent. Before every test, locate sets
 * up MainActivity and drains the main looper, and the map test compares its result with
 * BaseDataContaner's current location.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.data.LocationModel;
import com.lansazo.core.view.wheel.WheelView;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleMainActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerAddPriceActivity;
import com.lansazo.cs5u.activity.tools.ChoseBeginEndTimeActivity;
import com.lansazo.cs5u.activity.tools.ChoseLocationActivity;
import com.lansazo.cs5u.activity.tools.ChoseTimeActivity;
import com.lansazo.cs5u.dto.TimeModel;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void locate() throws Exception {
		Waits.restart();
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent placeIntent() {
		// The LocationModel passed is a fresh, empty one. choseType 1 and pincheType "1" are fixed
		// for every picker opened this way.
		LocationModel from = new LocationModel();
		return new Intent(MainApplication.getInstance(), ChoseLocationActivity.class).putExtra("choseType", 1)
				.putExtra("pincheType", "1").putExtra("locationModel", from);
	}

	/** Moves the screen's map out to sea, where reverse geocoding finds no address. */
	static void panToSea(Activity screen) {
		((MapView) screen.findViewById(R.id.bmapView)).getMap()
				.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(35.0, 123.5)));
		// Advancing the looper by one second runs the delayed work the map move queued, including
		// the address lookup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void startChosenByKeywordReachesThePublishPage() {
		Activity home = Robolectric.buildActivity(IdleVehicleMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping departure on the home records the picker intent. The picker is then built from
		// that intent, so its result can be returned to the home for the same request.
		home.findViewById(R.id.rlDepature).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();

		Activity chose = Robolectric.buildActivity(ChoseLocationActivity.class, pick.intent).setup().get();
		((EditText) chose.findViewById(R.id.txtLocationKeyWord)).setText("栈桥");
		chose.findViewById(R.id.btn_search).performClick();
		ListView list = (ListView) chose.findViewById(R.id.location_his_list);
		shadowOf(Looper.getMainLooper()).idle();
		// The keyword 栈桥 must give exactly one row besides the footer.
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		// Clicking position 0 sets the result intent with the row's address and coordinates.
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(chose).getResultIntent();
		assertEquals("青岛市栈桥", result.getStringExtra("addStr"));
		// The coordinates are doubles, so they are compared to within 1e-6.
		assertEquals(36.0598, result.getDoubleExtra("latitude", 0), 1e-6);
		assertEquals(120.3204, result.getDoubleExtra("longitude", 0), 1e-6);

		// Returning the result for the original intent must make the home show the address in its
		// departure text.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, result);
		assertEquals("青岛市栈桥", ((TextView) home.findViewById(R.id.txtDeparture)).getText().toString());

		// A keyword with no match leaves only the footer and shows the prompt in the empty-message
		// view.
		Activity none = Robolectric.buildActivity(ChoseLocationActivity.class, placeIntent()).setup().get();
		((EditText) none.findViewById(R.id.txtLocationKeyWord)).setText("没有这个地方");
		none.findViewById(R.id.btn_search).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView noRows = (ListView) none.findViewById(R.id.location_his_list);
		assertEquals(noRows.getFooterViewsCount(), noRows.getCount());
		assertEquals("请输入地址关键词进行地址检索！", ((TextView) none.findViewById(R.id.nodatamsg)).getText().toString());
	}

	/** Opens a place picker's map and waits until its centre has an address; its OK button. */
	static View mapWithAddress() {
		Activity chose = Robolectric.buildActivity(ChoseLocationActivity.class, placeIntent()).setup().get();
		// The right title button switches the picker to its map.
		chose.findViewById(R.id.title_btn_right).performClick();
		View ok = chose.findViewById(R.id.btn_ok);
		// OK is enabled only once the centre has an address. Each poll advances the looper by 600
		// ms so the delayed lookups can run.
		Waits.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
			return ok.isEnabled();
		});
		return ok;
	}

	@Test
	public void placeOnTheMapIsTheCentreWithTheTypedAddress() {
		View ok = mapWithAddress();
		// The button's context is its activity, so the picker is recovered from it and the helper
		// need only return one value.
		Activity chose = (Activity) ok.getContext();
		EditText address = (EditText) chose.findViewById(R.id.et_address);
		assertEquals("青岛市市南区东海西路", address.getText().toString());
		// The typed text replaces the looked-up address in addStr. The coordinates stay those of
		// the current location at the centre, compared to within 1e-9.
		address.setText("五四广场北门");
		ok.performClick();
		Intent result = shadowOf(chose).getResultIntent();
		LocationModel here = BaseDataContaner.instance().getCurLocationModel();
		assertEquals("五四广场北门", result.getStringExtra("addStr"));
		assertEquals("青岛市", result.getStringExtra("city"));
		assertEquals(here.getLatitude(), result.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(here.getLongitude(), result.getDoubleExtra("longitude", 0), 1e-9);

		// A second picker is opened, because the first one was finished by its OK.
		View seaOk = mapWithAddress();
		panToSea((Activity) seaOk.getContext());
		// After panning to sea, OK must be disabled again.
		assertTrue(!seaOk.isEnabled());
	}

	@Test
	public void wheelsAndButtonsSetTheTime() {
		TimeModel start = new TimeModel();
		start.setYyyymmddhhmi("203001011000");
		Activity time = Robolectric.buildActivity(ChoseTimeActivity.class,
				new Intent().putExtra("timeModel", start)).setup().get();
		((WheelView) time.findViewById(R.id.mmddWheelView)).setCurrentItem(1);
		((WheelView) time.findViewById(R.id.clockadd_hour)).setCurrentItem(14);
		((WheelView) time.findViewById(R.id.clockadd_minutes)).setCurrentItem(2);
		time.findViewById(R.id.btnAddTime).performClick();
		time.findViewById(R.id.btn_ok).performClick();
		TimeModel chosen = (TimeModel) shadowOf(time).getResultIntent().getSerializableExtra("timeModel");
		// The expected date is element 1 of getDayList(30), matching the day wheel set to item 1.
		String day = com.lansazo.core.util.ZrUtil.getDayList(30)[1];
		assertEquals(day + "1430", chosen.getYyyymmddhhmi());

		TimeModel late = new TimeModel();
		// Setting 23:55 on the last day of a year reads back as 203101010000: the time moves on to
		// midnight, and the day, month and year carry over.
		late.setYyyymmddhhmi("203012312355");
		assertEquals("203101010000", late.getYyyymmddhhmi());
	}

	@Test
	public void commuteHoursReturnBothTimes() {
		TimeModel commute = new TimeModel();
		commute.setYyyymmddhhmi("203001011000");
		// With onlyTime2Time set, the begin-end picker returns both a start time and an end time.
		commute.setOnlyTime2Time(true);
		Activity time = Robolectric.buildActivity(ChoseBeginEndTimeActivity.class,
				new Intent().putExtra("timeModel", commute)).setup().get();
		((WheelView) time.findViewById(R.id.clockadd_hour)).setCurrentItem(7);
		((WheelView) time.findViewById(R.id.clockadd_minutes)).setCurrentItem(4);
		((WheelView) time.findViewById(R.id.clockadd_minutes1)).setCurrentItem(0);
		time.findViewById(R.id.btn_ok).performClick();
		TimeModel chosen = (TimeModel) shadowOf(time).getResultIntent().getSerializableExtra("timeModel");
		assertEquals("上班:07:40 下班:17:00", chosen.getTimeShow());
		assertEquals("203001011000", chosen.getYyyymmddhhmi());
	}

	@Test
	public void emptyPriceIsNegotiableAndRemarkReturnsAsTyped() {
		Activity price = Robolectric.buildActivity(CarOwnerAddPriceActivity.class, new Intent().putExtra("carPrice", ""))
				.setup().get();
		// Confirming an empty price returns 面议 in place of a number.
		price.findViewById(R.id.title_btn_right).performClick();
		assertEquals("面议", shadowOf(price).getResultIntent().getStringExtra("carPrice"));

		Activity stepped = Robolectric.buildActivity(CarOwnerAddPriceActivity.class, new Intent().putExtra("carPrice", "30"))
				.setup().get();
		// One tap on the add button raises 30 to 31, the result carries the 元 suffix, and
		// confirming finishes the screen.
		stepped.findViewById(R.id.btnAddCarPrice).performClick();
		stepped.findViewById(R.id.title_btn_right).performClick();
		assertEquals("31元", shadowOf(stepped).getResultIntent().getStringExtra("carPrice"));
		assertTrue(stepped.isFinishing());
	}
}
