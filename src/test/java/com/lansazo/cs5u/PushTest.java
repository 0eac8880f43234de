/*
 * Checks the notifications raised for pushed events: a chat message, a route match between a
 * passenger's and a car owner's posts, and an ID review. Each test produces the event as one user,
 * logs in as the recipient, and waits through tapOnNotification for a notification whose tap
 * intent targets the expected screen; it then builds that screen from the intent. Users and posts
 * come from the LoginTest, ChatTest, SearchTest and SettingsTest helpers. Because logIn replaces
 * the shared logged-in user, anything about the sender must be read before it runs.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansazo.core.control.NotificationDetailsActivity;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleDetailActivity;
import com.lansazo.cs5u.activity.mine.RelationUserActivity;
import com.lansazo.cs5u.activity.set.SettingActivity;
import com.lansazo.cs5u.activity.tools.SearchResultActivity;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.dto.IdleRowModel;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/** Waits until a notification that opens the screen has been raised; the intent its tap starts. */
	static Intent tapOnNotification(Class<?> screen) {
		NotificationManager manager = (NotificationManager) MainApplication.getInstance()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		java.util.concurrent.atomic.AtomicReference<Intent> tap = new java.util.concurrent.atomic.AtomicReference<Intent>();
		// Each poll scans every notification the shadow manager has recorded and compares the
		// component class of its content intent; when several match, the last one wins.
		Waits.until(() -> {
			for (Notification n : shadowOf(manager).getAllNotifications()) {
				Intent intent = shadowOf(n.contentIntent).getSavedIntent();
				if (intent.getComponent().getClassName().equals(screen.getName())) {
					tap.set(intent);
				}
			}
			return tap.get() != null;
		});
		return tap.get();
	}

	@Test
	public void chatMessageReachesThePeerWithANotification() throws Exception {
		ChatTest sender = new ChatTest();
		Activity chat = sender.openChat("13900000501", "13900000502");
		// The sender's rowId is read now, because logIn below replaces the shared login data with
		// the receiving user.
		String a = com.lansazo.core.base.BaseDataContaner.instance().getLoginData().getRowId();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("我在路口等你");
		chat.findViewById(R.id.btn_send).performClick();

		LoginTest.logIn("13900000502", "车主0502");
		// The message notification opens the contacts screen.
		Intent tap = tapOnNotification(RelationUserActivity.class);

		Activity contacts = Robolectric.buildActivity(RelationUserActivity.class, tap).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.resultlist);
		Waits.until(() -> list.getCount() > list.getFooterViewsCount());
		// Once its list has rows, the contacts screen itself starts the detail screen, with the
		// sender's id in userId.
		Intent open = shadowOf(contacts).getNextStartedActivity();
		assertEquals(IdleVehicleDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(a, open.getStringExtra("userId"));

		Activity received = Robolectric.buildActivity(IdleVehicleDetailActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ListView messages = (ListView) received.findViewById(R.id.interComlistview);
		// The sent message must be the last row of the detail chat list.
		int last = messages.getAdapter().getCount() - 1;
		assertEquals("我在路口等你", ((TextView) messages.getAdapter().getView(last, null, messages)
				.findViewById(R.id.tv_chatcontent)).getText().toString());
	}

	@Test
	public void passengerPostRaisesARouteMatchForTheCarOwner() throws Exception {
		IdleRowModel car = SearchTest.post("13900000511", "车主0511", true, "2", "青岛市青岛站", 36.0648, 120.3128);
		IdleRowModel passenger = SearchTest.post("13900000512", "乘客0512", false, "2", "青岛市栈桥", 36.0598, 120.3204);
		LoginTest.logIn("13900000511", "车主0511");
		// The tap intent carries the passenger's request id in pushedIdle and the car owner's own
		// post as searchDataModel.
		Intent tap = tapOnNotification(SearchResultActivity.class);
		assertEquals(passenger.getRequestId(), tap.getStringExtra("pushedIdle"));
		assertEquals(car.getRequestId(), ((IdleRowModel) tap.getSerializableExtra("searchDataModel")).getRequestId());

		// MainActivity is set up before the result screen is built; the screen must list only the
		// pushed passenger post.
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity found = Robolectric.buildActivity(SearchResultActivity.class, tap).setup().get();
		ListView list = SearchTest.rows(found);
		assertEquals(1, list.getCount() - list.getFooterViewsCount());
		assertTrue(SearchTest.name(list, 0).startsWith("乘客0512"));
	}

	@Test
	public void reviewedIdRaisesTheAuthNoticeAndStaysAuthenticated() throws Exception {
		String user = LoginTest.logIn("13900000521", "用户0521").getRowId();
		Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		com.lansazo.core.data.AuthInfoData photos = new com.lansazo.core.data.AuthInfoData();
		photos.setImgNameID1("id0521a.jpg");
		photos.setImgNameID2("id0521b.jpg");
		AtomicBoolean submitted = new AtomicBoolean();
		// The ID photos are submitted as the logged-in user, and the flag is set once the callback
		// runs.
		new AppInitDao(settings).submitIDAuthInfo(photos, data -> submitted.set(true));
		Waits.until(submitted::get);

		// The review is sent straight to the server's acl.go as a form-encoded POST. It carries
		// reviewAuthInfo, the user's rowId, authType 1, authStatus 2 and a URL-encoded message,
		// which must come back as the notification text.
		HttpURLConnection reviewer = (HttpURLConnection) new URL(CfgConst.getServerRootUrl() + "vehicle/acl.go")
				.openConnection();
		reviewer.setDoOutput(true);
		OutputStream out = reviewer.getOutputStream();
		out.write(("method=reviewAuthInfo&userId=" + user + "&authType=1&authStatus=2&notifyMsg="
				+ URLEncoder.encode("身份证认证已通过", "UTF-8")).getBytes("UTF-8"));
		out.close();
		// getResponseCode sends the request and blocks until the answer arrives; 200 means it was
		// accepted.
		assertEquals(200, reviewer.getResponseCode());

		Intent tap = tapOnNotification(NotificationDetailsActivity.class);
		assertEquals("身份证认证已通过", tap.getStringExtra(com.lansazo.core.base.ZrConstants.NOTIFICATION_MESSAGE));
		assertEquals("认证通知", tap.getStringExtra(com.lansazo.core.base.ZrConstants.NOTIFICATION_TITLE));
		// A freshly built settings screen must already show the authenticated state.
		assertEquals("已认证", SettingsTest.state(Robolectric.buildActivity(SettingActivity.class).setup().get(),
				R.id.auth_ID_info_state_text));

		// After restart, reloading the auth states on the first settings screen must keep the
		// state, so a new screen still shows it.
		Waits.restart();
		SettingsTest.loadAuthStates(settings);
		assertEquals("已认证", SettingsTest.state(Robolectric.buildActivity(SettingActivity.class).setup().get(),
				R.id.auth_ID_info_state_text));
	}
}
