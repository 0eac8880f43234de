/*
 * Exercises the search for travel partners from end to end under Robolectric. Each test publishes
 * posts through the DAOs, opens SearchResultActivity with the searcher's own row, and checks the
 * list, its paging, the empty case, the map and the screens it opens. post logs in, publishes a
 * post to the fixed airport destination, waits for the DAO callback and returns the newest current
 * post. search sets up MainActivity before the result screen, rows waits until the list has rows
 * or shows its no-data message, and name builds a row's view to read it. Every wait goes through
 * Waits.until, which drains the main looper while answers arrive.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansazo.core.data.LocationModel;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleDetailActivity;
import com.lansazo.cs5u.activity.findvehicle.CarOwnerDetailsActivity;
import com.lansazo.cs5u.activity.mine.HistoryListActivity;
import com.lansazo.cs5u.activity.mine.MineMainActivity;
import com.lansazo.cs5u.activity.tools.SearchResultActivity;
import com.lansazo.cs5u.dao.CarOwnerDao;
import com.lansazo.cs5u.dao.IdleVehicleListDao;
import com.lansazo.cs5u.dao.MineInfoDao;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.dto.TimeModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Logs the user in and publishes a post from the point to the airport; its stored row. */
	static IdleRowModel post(String phone, String name, boolean car, String pincheType, String addr, double lat, double lng)
			throws Exception {
		// The post is published as whoever logIn leaves logged in, so the phone given here owns
		// it.
		LoginTest.logIn(phone, name);
		// A bare activity serves only as the context that the DAOs and currentPosts need.
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		LocationModel from = new LocationModel();
		from.setAddrStr(addr);
		from.setLatitude(lat);
		from.setLongitude(lng);
		LocationModel to = new LocationModel();
		// Every post shares this destination, so the posts differ only in their start point and
		// their pincheType.
		to.setAddrStr("青岛市青岛流亭国际机场");
		to.setLatitude(36.2661);
		to.setLongitude(120.3791);
		TimeModel time = new TimeModel();
		// The post is set for the second of the two days that getDayList(2) returns, with "0800"
		// appended as the hour and minute.
		time.setYyyymmddhhmi(com.lansazo.core.util.ZrUtil.getDayList(2)[1] + "0800");
		IdleRowModel row = new IdleRowModel(from, to, time);
		row.setPincheType(pincheType);
		AtomicBoolean done = new AtomicBoolean();
		if (car) {
			// Only car posts get a price.
			row.setPrice("20");
			new CarOwnerDao(any).publishIdleVehicle(row, data -> done.set(true));
		} else {
			new IdleVehicleListDao(any).publishIdlePeople(row, data -> done.set(true));
		}
		// Publishing answers on the main looper, so the flag is set only while Waits.until idles
		// that looper.
		Waits.until(done::get);
		// The list is "2" for car posts and "1" for passenger posts. The last entry is taken as
		// the post just made, so this relies on currentPosts listing the newest post last.
		List<IdleRowModel> mine = HomeTest.currentPosts(any, car ? "2" : "1");
		return mine.get(mine.size() - 1);
	}

	/**
	 * Opens the result screen for the own row with the extras as given. The tests pass searchFlag
	 * "1", and pushedIdle as null for a plain search, as one request id or a comma-joined pair to
	 * get just those posts, or as "0", which gives the empty list.
	 */
	static Activity search(IdleRowModel own, String searchFlag, String pushedIdle) {
		Intent intent = new Intent(MainApplication.getInstance(), SearchResultActivity.class)
				.putExtra("searchDataModel", own).putExtra("searchFlag", searchFlag).putExtra("pushedIdle", pushedIdle);
		// MainActivity is set up first. StartTest shows that its setup leaves a current location
		// in BaseDataContaner, so that location is in place before the search starts.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity found = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return found;
	}

	/** One page of the search for cars: its row count and whether it is the last. */
	static String page(IdleRowModel own, int startRow) {
		// Holds "rows isEnd", for example "15 false". It stays null until the answer arrives, and
		// the wait below polls for that.
		java.util.concurrent.atomic.AtomicReference<String> page = new java.util.concurrent.atomic.AtomicReference<String>();
		new IdleVehicleListDao(MainApplication.getInstance()).getIdleVehicle(own, null, startRow,
				new com.lansazo.core.base.ServerListener() {
					public void serverDataArrived(List list, boolean isEnd) {
					}
					public void serverDataArrived(List list, boolean isEnd, Object data) {
						page.set(list.size() + " " + isEnd);
					}
					public void serverDataReArrived(List list, boolean isEnd) {
					}
				});
		Waits.until(() -> page.get() != null);
		return page.get();
	}

	static ListView rows(Activity found) {
		ListView list = (ListView) found.findViewById(R.id.resultlist);
		// && binds tighter than ||, so the wait ends when any data row is present beside the
		// footers, or when exactly one footer sits under a shown no-data message. nodatamsg is
		// checked for null before isShown is called.
		Waits.until(() -> list.getCount() > list.getFooterViewsCount() || list.getFooterViewsCount() == 1
				&& found.findViewById(R.id.nodatamsg) != null && found.findViewById(R.id.nodatamsg).isShown());
		return list;
	}

	static String name(ListView list, int i) {
		// A fresh row view is built with a null convertView. Index i counts data rows, which come
		// before the footers.
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtPassengerName)).getText().toString();
	}

	@Test
	public void passengerFindsCarsNearestFirstInPages() throws Exception {
		// Four car posts. The searcher's own car post stands at the same spot as the passenger
		// post below, yet only three come back, so the searcher's own posts are left out.
		post("13900000301", "车主甲", true, "1", "青岛市栈桥", 36.0598, 120.3204);
		post("13900000301", "车主甲", true, "1", "青岛市崂山风景区", 36.1700, 120.6100);
		post("13900000302", "车主乙", true, "1", "青岛市中山公园", 36.0640, 120.3480);
		post("13900000303", "乘客丙", true, "1", "青岛市五四广场", 36.0620, 120.3845);
		// The searcher is at 36.0620, 120.3845. Zhongshan Park is 0.0365° of longitude away (about
		// 3.3 km) and Zhanqiao 0.0641° (about 5.8 km), and Laoshan lies much farther. The expected
		// order is therefore the second owner, then the first owner twice.
		IdleRowModel own = post("13900000303", "乘客丙", false, "1", "青岛市五四广场", 36.0620, 120.3845);

		ListView list = rows(search(own, "1", null));
		assertEquals(3, list.getCount() - list.getFooterViewsCount());
		assertTrue(name(list, 0), name(list, 0).startsWith("车主乙"));
		assertTrue(name(list, 1), name(list, 1).startsWith("车主甲"));
		// Both of the first owner's rows have the same name, so the third row is told apart by its
		// start address.
		assertEquals("青岛市崂山风景区",
				((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.startAddr)).getText().toString());

		// Twenty car posts of pincheType "3" at latitudes 36.170 up to 36.189 in steps of 0.001.
		// The earlier posts are of type "1", so a type "3" search sees only these twenty.
		for (int i = 0; i < 20; i++) {
			post("13900000304", "车主丁", true, "3", "青岛市青岛北站", 36.17 + i / 1000.0, 120.372);
		}
		IdleRowModel commuter = post("13900000305", "乘客戊", false, "3", "青岛市台东步行街", 36.0860, 120.3550);
		// Twenty rows split into a page of 15 that is not the last, then a page of the remaining 5
		// from startRow 15 that is the last.
		assertEquals("15 false", page(commuter, 0));
		assertEquals("5 true", page(commuter, 15));
		ListView pages = rows(search(commuter, "1", null));
		// The test asks the adapter for the view of the last loaded row and expects this to fetch
		// the next page, until all 20 rows are in.
		pages.getAdapter().getView(pages.getCount() - pages.getFooterViewsCount() - 1, null, pages);
		Waits.until(() -> pages.getCount() - pages.getFooterViewsCount() == 20);

		// pushedIdle "0" leaves the list holding only its footer under the no-data message.
		ListView none = rows(search(commuter, "1", "0"));
		assertEquals(none.getFooterViewsCount(), none.getCount());
		assertEquals("没有查询到数据", ((TextView) none.findViewById(R.id.nodatamsg)).getText().toString());
	}

	@Test
	public void markersOnTheMapOpenTheChat() throws Exception {
		IdleRowModel near = post("13900000311", "车主庚", true, "2", "青岛市青岛站", 36.0648, 120.3128);
		IdleRowModel far = post("13900000312", "车主辛", true, "2", "青岛市青岛北站", 36.1700, 120.3720);
		IdleRowModel own = post("13900000313", "乘客壬", false, "2", "青岛市栈桥", 36.0598, 120.3204);
		// Both request ids go in pushedIdle, joined by a comma.
		Activity found = search(own, "1", near.getRequestId() + "," + far.getRequestId());
		rows(found);
		found.findViewById(R.id.title_btn_right).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup map = (ViewGroup) found.findViewById(R.id.bmapView);
		// One marker image for each id. The test expects index 1 to be the far post's marker.
		assertEquals(2, map.getChildCount());
		assertTrue(map.getChildAt(0) instanceof ImageView);

		// A click on a marker makes the map add an info window as a third child, and that window's
		// view is the button read next.
		map.getChildAt(1).performClick();
		Button info = (Button) map.getChildAt(2);
		assertTrue(info.getText().toString(), info.getText().toString().contains("车主辛"));
		info.performClick();
		// Clicking the info window opens the chat with the far post's row under
		// "otherSizeIdleInfoData".
		Intent chat = shadowOf(found).getNextStartedActivity();
		assertEquals(IdleVehicleDetailActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(far.getRequestId(), ((IdleRowModel) chat.getSerializableExtra("otherSizeIdleInfoData")).getRequestId());
	}

	@Test
	public void detailsShowThePartner() throws Exception {
		IdleRowModel car = post("13900000321", "车主癸", true, "2", "青岛市青岛站", 36.0648, 120.3128);
		IdleRowModel own = post("13900000322", "乘客子", false, "2", "青岛市栈桥", 36.0598, 120.3204);
		ListView list = rows(search(own, "1", car.getRequestId()));
		// Clicks the first row with a null view and an id of 0. The search screen is the list's
		// context, so the started intent is read from it.
		list.performItemClick(null, 0, 0);
		IdleRowModel row = (IdleRowModel) shadowOf((Activity) list.getContext()).getNextStartedActivity()
				.getSerializableExtra("otherSizeIdleInfoData");

		Activity details = Robolectric.buildActivity(CarOwnerDetailsActivity.class,
				new Intent().putExtra("idleRowModel", row)).setup().get();
		assertEquals("车主癸", ((EditText) details.findViewById(R.id.carOwnerName)).getText().toString());
		assertEquals("13900000321", ((EditText) details.findViewById(R.id.carOwnerPhone)).getText().toString());
		assertEquals("鲁B0321", ((EditText) details.findViewById(R.id.carNumber)).getText().toString());
		// carPart1 holds the car fields and must be visible for a car post.
		assertEquals(View.VISIBLE, details.findViewById(R.id.carPart1).getVisibility());
		details.findViewById(R.id.btn_phone).performClick();
		// The phone button starts an intent whose data is a tel: URI for the owner's number.
		assertEquals("tel:13900000321", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void historyListsADeletedPost() throws Exception {
		IdleRowModel own = post("13900000331", "乘客丑", false, "1", "青岛市栈桥", 36.0598, 120.3204);
		Activity mine = Robolectric.buildActivity(MineMainActivity.class).setup().get();
		// The delete is given a null listener, so nothing can be awaited. The history screen may
		// load before the delete has landed.
		new MineInfoDao(mine).deleteUserCurTask(own.getRequestId(), "1", null);
		mine.findViewById(R.id.btnGetCarHis).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(HistoryListActivity.class.getName(), open.getComponent().getClassName());

		Activity history = Robolectric.buildActivity(HistoryListActivity.class, open).setup().get();
		ListView list = (ListView) history.findViewById(R.id.resultlist);
		// Until the deleted post shows up, the screen is recreated so that it loads the list
		// again. Waits.until ends this after 10 s.
		Waits.until(() -> {
			if (list.getCount() > list.getFooterViewsCount()) {
				return true;
			}
			history.recreate();
			return false;
		});
		assertEquals("青岛市栈桥", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.startAddr)).getText().toString());
	}
}
