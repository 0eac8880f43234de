/*
 * Checks core requests against the configured server: the ID auth submit and read-back through
 * AppInitDao, the url data, the heartbeat sent on a time tick, and a failed request. logIn saves a
 * minimal LoginData locally so later DAO calls run as that user. Callbacks arrive asynchronously,
 * so each test waits until they have set an AtomicReference.
 */
package com.lansazo.cs5u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.HttpConnectionUtil;
import com.lansazo.core.data.AuthInfoData;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.LocalDataUtil;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.cs5u.dao.AppInitDao;
import com.lansazo.cs5u.dao.VoiceChatDao;
import com.lansazo.cs5u.dto.UrlDataModel;
import com.lansazo.cs5u.util.HttpClientUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {
	private final MainApplication app = MainApplication.getInstance();

	static void logIn(String rowId) {
		LoginData user = new LoginData();
		user.setRowId(rowId);
		// The phone is "139" plus the row id, e.g. "1392001" for 2001.
		user.setPhone("139" + rowId);
		LocalDataUtil.saveUserInfoData(user, null, false, false);
	}

	@Test
	public void authStatesMakeTheRoundTripThroughTheDao() {
		logIn("2001");
		AuthInfoData images = new AuthInfoData();
		images.setImgNameID1("front.jpg");
		images.setImgNameID2("back.jpg");
		AtomicReference<Object> submitted = new AtomicReference<Object>();
		new AppInitDao(app).submitIDAuthInfo(images, data -> submitted.set("ok"));
		Waits.until(() -> submitted.get() != null);

		AtomicReference<Object> loaded = new AtomicReference<Object>();
		// Reading auth info back must leave the shared login data with ID state "1" after both
		// images were submitted, and car state "0".
		new AppInitDao(app).getUserAuthInfo(data -> loaded.set(data));
		Waits.until(() -> loaded.get() != null);
		assertEquals("1", BaseDataContaner.instance().getLoginData().getIdAuthState());
		assertEquals("0", BaseDataContaner.instance().getLoginData().getCarAuthState());
	}

	@Test
	public void urlDataComesFromTheConfiguredServer() {
		UrlDataModel urlData = HttpClientUtil.getUrlData();
		assertEquals(1, urlData.getVersionCode());
		assertEquals("1.0.0", urlData.getVersionName());
	}

	@Test
	public void timeTickSendsTheHeartbeat() {
		logIn("2002");
		AtomicReference<Object> state = new AtomicReference<Object>();
		new VoiceChatDao(app).getUserOnlineState("2002", data -> state.set(data));
		Waits.until(() -> state.get() != null);
		assertEquals("0", state.get());

		// The broadcast reaches the TimerTickReceiver registered in MainApplication.onCreate; the
		// wait queries again on each poll that has no "1" yet, until the state reads "1".
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		state.set(null);
		Waits.until(() -> {
			if (state.get() == null || !"1".equals(state.get())) {
				new VoiceChatDao(app).getUserOnlineState("2002", data -> state.set(data));
			}
			return "1".equals(state.get());
		});
	}

	@Test
	public void failedRequestGivesTheCallbackNull() {
		HttpConnectionUtil http = new HttpConnectionUtil(app);
		http.setAction("vehicle/acl.go");
		http.setMethod("noSuchMethod");
		AtomicReference<ResponseJsonUtil> answer = new AtomicReference<ResponseJsonUtil>(new ResponseJsonUtil());
		// An unknown method makes the request fail, and the callback must then replace the
		// non-null starting value with null; starting non-null lets the wait tell a null answer
		// apart from no call yet.
		http.asyncConnect(new HashMap<String, String>(), rju -> answer.set(rju), false);
		Waits.until(() -> answer.get() == null);
		assertNull(answer.get());
	}
}
