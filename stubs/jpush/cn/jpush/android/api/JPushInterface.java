/*
 * Stand-in for the push client SDK (not the real one): only the members the app calls.
 * The alias is the user's rowId. While an alias is set, the client asks the push server
 * (system property "stub.push.url", by default this machine's push stand-in) for the messages it
 * holds for that alias, and hands each to the app as a broadcast of ACTION_MESSAGE_RECEIVED,
 * carrying the title, the message and the server time in ms.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_SERVER_TIME = "cn.jpush.android.SERVER_TIME";
	private static final long POLL_INTERVAL_MS = 2000;

	private static Context appContext;
	private static volatile String alias;
	private static Thread poller;

	public static synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		if (poller == null) {
			poller = new Thread(new Runnable() {
				public void run() {
					while (true) {
						poll();
						try {
							Thread.sleep(POLL_INTERVAL_MS);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			}, "push-client");
			poller.setDaemon(true);
			poller.start();
		}
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> tags) {
		if (appContext == null) {
			init(context);
		}
		alias = newAlias;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * Fetches what the push server holds for the alias and broadcasts it on the main thread.
	 */
	static void poll() {
		String me = alias;
		final Context context = appContext;
		if (me == null || me.length() == 0 || context == null) {
			return;
		}
		try {
			String root = System.getProperty("stub.push.url", "http://127.0.0.1:8080/push/");
			HttpURLConnection conn = (HttpURLConnection) new URL(root + "notification?action=poll&userId="
					+ URLEncoder.encode(me, "UTF-8")).openConnection();
			conn.setConnectTimeout(3000);
			conn.setReadTimeout(3000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;) {
				bos.write(buf, 0, n);
			}
			is.close();
			final JSONArray messages = new JSONArray(bos.toString("UTF-8"));
			if (messages.length() == 0) {
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					for (int i = 0; i < messages.length(); i++) {
						JSONObject m = messages.optJSONObject(i);
						Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
						intent.setPackage(context.getPackageName());
						intent.putExtra(EXTRA_TITLE, m.optString("title"));
						intent.putExtra(EXTRA_MESSAGE, m.optString("message"));
						intent.putExtra(EXTRA_SERVER_TIME, m.optString("createTime"));
						context.sendBroadcast(intent);
					}
				}
			});
		} catch (Exception e) {
			Log.w("JPushInterface", "poll: " + e);
		}
	}
}
