/*
 * Drives the chat screen end to end under Robolectric against the configured push and file
 * servers. openChat posts a ride for each user, sets up MainActivity, then opens
 * IdleVehicleDetailActivity between them; each test sends text, a voice clip, an image or a
 * location from A. The peer's queue is polled and decoded with the same InterComData calls
 * PushReceiver uses, so a passing test shows what B would receive. openChat sets peer, which
 * nextPushForPeer reads, so it must run first, and every test uses its own user ids.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansazo.core.data.InterComData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.activity.findpassenger.IdleVehicleDetailActivity;
import com.lansazo.cs5u.activity.mine.RelationUserActivity;
import com.lansazo.cs5u.activity.tools.ConfirmPicActivety;
import com.lansazo.cs5u.activity.tools.GetLocationActivity;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.dto.IdleRowModel;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	IdleRowModel peer;

	/** B's long-distance car post and A's own post on the stand-in, A logged in; A's chat with B, open. */
	Activity openChat(String a, String b) throws Exception {
		// Names end in the id's last two characters, e.g. substring(9) of an id ending in 02 gives
		// 02.
		peer = SearchTest.post(b, "车主" + b.substring(9), true, "2", "青岛市青岛站", 36.0648, 120.3128);
		IdleRowModel own = SearchTest.post(a, "乘客" + a.substring(9), false, "2", "青岛市栈桥", 36.0598, 120.3204);
		// Setting up MainActivity runs its onCreate, location request included, before the chat
		// screen exists.
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent intent = new Intent(MainApplication.getInstance(), IdleVehicleDetailActivity.class)
				.putExtra("comeFrom", "searchList").putExtra("otherSizeIdleInfoData", peer).putExtra("selfIdleInfoData", own);
		Activity chat = Robolectric.buildActivity(IdleVehicleDetailActivity.class, intent).setup().get();
		// Runs the work the screen posted to the main looper during setup before the test inspects
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return chat;
	}

	/** The chat pushes the stand-in holds for the user, decoded by the app's receiving code. */
	static List<InterComData> chatPushesFor(String userId) {
		List<InterComData> found = new ArrayList<InterComData>();
		try {
			// The poll answers a JSON array of objects with title, message and createTime; pushes
			// with other titles are skipped.
			String body = new String(new URL(CfgConst.getPushServerRootUrl() + "notification?action=poll&userId=" + userId)
					.openStream().readAllBytes(), "UTF-8");
			JSONArray pushes = new JSONArray(body);
			for (int i = 0; i < pushes.length(); i++) {
				JSONObject push = pushes.getJSONObject(i);
				if (push.getString("title").startsWith(CfgConst.NOTIFICATION_TITLEPREFIX_INTERCOM)) {
					InterComData data = new InterComData();
					data.setTitleStr(push.getString("title"));
					data.setMsgStr(push.getString("message"));
					data.setCreateTimeServer(push.getString("createTime"));
					data.InitReceive();
					found.add(data);
				}
			}
		} catch (Exception e) {
			// A network or JSON failure fails the test at once instead of looking like an empty
			// queue.
			throw new AssertionError(e);
		}
		return found;
	}

	/** Waits until the stand-in holds a chat push for the peer, and hands it back decoded. */
	InterComData nextPushForPeer() {
		List<InterComData> got = new ArrayList<InterComData>();
		// addAll returns true only when the poll found at least one push, so the wait ends on the
		// first non-empty poll and get(0) is its first push.
		Waits.until(() -> got.addAll(chatPushesFor(peer.getUserId())));
		return got.get(0);
	}

	/** The HTTP status the stand-in answers for the file's address. */
	static int served(String url) {
		try {
			return ((java.net.HttpURLConnection) new URL(url).openConnection()).getResponseCode();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Counts every row in the chat list, including those present on opening, which tests record as
	 * a baseline.
	 */
	static int messages(Activity chat) {
		ListView list = (ListView) chat.findViewById(R.id.interComlistview);
		return list.getAdapter().getCount();
	}

	@Test
	public void textIsKeptAndQueuedForThePeerAndTheContactListsIt() throws Exception {
		Activity chat = openChat("13900000401", "13900000402");
		// An empty send must leave the baseline unchanged, while a text send adds exactly one row.
		int greeting = messages(chat);
		EditText text = (EditText) chat.findViewById(R.id.et_sendmessage);
		text.setText("");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(greeting, messages(chat));

		text.setText("你好，明天一起走吗？");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(greeting + 1, messages(chat));
		InterComData received = nextPushForPeer();
		assertTrue(received.isTextMsg());
		assertEquals("你好，明天一起走吗？", received.getTextMsg());
		// The sender id in the push must be the logged-in user's row id.
		assertEquals(com.lansazo.core.base.BaseDataContaner.instance().getLoginData().getRowId(), received.getSendUserId());

		// The contact list must show a row besides its footer, and its first row's content must be
		// the text just sent.
		Activity contacts = Robolectric.buildActivity(RelationUserActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.resultlist);
		Waits.until(() -> list.getCount() > list.getFooterViewsCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("你好，明天一起走吗？", ((TextView) row.findViewById(R.id.chartContent)).getText().toString());

		// The right title button opens a menu for a result; answering it with code 1 and exeType 2
		// must leave the chat list empty.
		chat.findViewById(R.id.title_btn_right).performClick();
		ShadowActivity.IntentForResult menu = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(menu.intent, 1, new Intent().putExtra("exeType", 2));
		assertEquals(0, messages(chat));
	}

	@Test
	public void voiceClipIsRecordedUploadedAndQueued() throws Exception {
		Activity chat = openChat("13900000411", "13900000412");
		int before = messages(chat);
		// Touches go to the activity's onTouchEvent, not the button, at a point 5 pixels inside
		// the button's top-left corner.
		chat.findViewById(R.id.ivPopUp).performClick();
		View button = chat.findViewById(R.id.btn_rcd);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		chat.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		// A 300 ms hold must show the too-short hint and add no row.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		chat.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_rcd_hint_tooshort).getVisibility());
		assertEquals(before, messages(chat));

		// After a 600 ms pause, a 2500 ms hold must add one row, report "2" seconds and leave its
		// file served at the voice download root.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		t = SystemClock.uptimeMillis();
		chat.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		chat.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 5, at[1] + 5, 0));
		assertEquals(before + 1, messages(chat));
		InterComData received = nextPushForPeer();
		assertTrue(received.isVoice());
		assertEquals("2", received.getSeconds());
		assertEquals(200, served(CfgConst.getVoiceDownUrl() + received.getVoiceFileName()));
	}

	/**
	 * Opens the [+] panel, taps its item (0 image, 1 location), bound into the other item's
	 * recycled row, and hands back the picker it starts.
	 */
	static ShadowActivity.IntentForResult pickFromAddSomePanel(Activity chat, int item) {
		chat.findViewById(R.id.btn_add_some).performClick();
		GridView panel = (GridView) chat.findViewById(R.id.addSumMenuGridView);
		assertTrue(panel.isShown());
		// With 1 - item, item 0 is bound into row 1's view and item 1 into row 0's, so a click
		// listener left on the reused view would start the wrong picker.
		View recycled = panel.getAdapter().getView(1 - item, null, panel);
		panel.getAdapter().getView(item, recycled, panel).findViewById(R.id.item_image).performClick();
		return shadowOf(chat).getNextStartedActivityForResult();
	}

	@Test
	public void imageIsConfirmedUploadedAndQueued() throws Exception {
		Activity chat = openChat("13900000421", "13900000422");
		// Item 0 is the image picker; the answer uses code 1 and chosePicOralUri, as
		// SelectPicPopupWindow sets them.
		ShadowActivity.IntentForResult pick = pickFromAddSomePanel(chat, 0);
		File photo = SettingsTest.photo(chat);
		shadowOf(chat).receiveResult(pick.intent, 1, new Intent().putExtra("chosePicOralUri", photo.getAbsolutePath()));

		// The request is first answered RESULT_CANCELED; the confirm screen is then built from the
		// same intent, its right button pressed, and its result handed to the chat with RESULT_OK.
		ShadowActivity.IntentForResult confirm = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ConfirmPicActivety.class.getName(), confirm.intent.getComponent().getClassName());
		shadowOf(chat).receiveResult(confirm.intent, Activity.RESULT_CANCELED, null);
		Activity confirmScreen = Robolectric.buildActivity(ConfirmPicActivety.class, confirm.intent).setup().get();
		confirmScreen.findViewById(R.id.title_btn_right).performClick();
		shadowOf(chat).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(confirmScreen).getResultIntent());

		InterComData received = nextPushForPeer();
		assertTrue(received.isImageMsg());
		String thumb = received.getTextMsg();
		// The text of an image push is the thumbnail name: the thumbnail must be served at once,
		// while the "big_" copy ShowPicPopupWindow loads is waited for.
		assertEquals(200, served(CfgConst.getImageDownUrl() + thumb));
		Waits.until(() -> served(CfgConst.getImageDownUrl() + "big_" + thumb) == 200);
	}

	@Test
	public void locationIsPickedOnTheMapAndQueued() throws Exception {
		Activity chat = openChat("13900000431", "13900000432");
		// Item 1 must open GetLocationActivity, handled like the image: the request is answered
		// RESULT_CANCELED and then the real screen runs from the same intent.
		ShadowActivity.IntentForResult pick = pickFromAddSomePanel(chat, 1);
		assertEquals(GetLocationActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);

		Activity map = Robolectric.buildActivity(GetLocationActivity.class, pick.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PickerTest.panToSea(map);
		map.findViewById(R.id.title_btn_right).performClick();
		Waits.until(map::isFinishing);
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(map).getResultIntent());

		InterComData received = nextPushForPeer();
		assertTrue(received.isLocationMsg());
		// The pushed latitude must equal 36.0620 within 1e-6, and the address, also used as the
		// failure message, must start with 青岛市.
		assertEquals(36.0620, received.getLatitude(), 1e-6);
		assertTrue(received.getAddStr(), received.getAddStr().startsWith("青岛市"));
	}

	@Test
	public void titleShowsWhetherThePeerIsOnline() throws Exception {
		// The peer logs in and reports itself online before A opens the chat, so the title must
		// end with -在线.
		LoginTest.logIn("13900000442", "车主在线");
		new AppInitDao(MainApplication.getInstance()).sendOnline();
		Activity chat = openChat("13900000441", "13900000442");
		TextView title = (TextView) chat.findViewById(R.id.txtAppTitle);
		Waits.until(() -> title.getText().toString().endsWith("-在线"));

		// A peer that never went online must end with -不在线; each poll first idles the main looper
		// 500 ms so delayed work on it runs.
		Activity silent = openChat("13900000443", "13900000444");
		TextView silentTitle = (TextView) silent.findViewById(R.id.txtAppTitle);
		Waits.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return silentTitle.getText().toString().endsWith("-不在线");
		});
	}
}
