/*
 * Turns incoming push data into status-bar notifications, each with a PendingIntent that opens a
 * screen holding the data. Chat messages open RelationUserActivity with the sender's contact. Idle
 * pushes first merge the pushed ids into the stored unread list for that idle and save the new
 * unread count, then open SearchResultActivity. Auth pushes update the cached login state and may
 * post a detail notification through the broadcast notify. Every notification shares the same
 * setup: icon, lights, sound and vibration taken from shared preferences, auto-cancel, and a
 * PendingIntent whose request code comes from a shared static Random.
 */
package com.lansazo.core.control;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.lansazo.core.base.BaseDataContaner;
import com.lansazo.core.base.ZrConstants;
import com.lansazo.core.data.InterComData;
import com.lansazo.core.data.LoginData;
import com.lansazo.core.util.Base64Utils;
import com.lansazo.core.util.CfgConst;
import com.lansazo.core.util.JsonUtil;
import com.lansazo.core.util.ResponseJsonUtil;
import com.lansazo.core.util.ZrUtil;
import com.lansazo.cs5u.MainApplication;
import com.lansazo.cs5u.R;
import com.lansazo.cs5u.activity.mine.RelationUserActivity;
import com.lansazo.cs5u.activity.tools.SearchResultActivity;
import com.lansazo.cs5u.dto.ContactsModel;
import com.lansazo.cs5u.dto.IdleRowModel;
import com.lansazo.cs5u.sqllite.AutomaticPushDBHelper;
import com.lansazo.cs5u.sqllite.RelationUserDBHelper;

import java.util.Random;

/**
 * This class is responsible for notifying the user of messages by creating
 * notifications in the taskbar, and optionally showing a toast on the
 * screen.
 * 
 * 
 */
public class Notifier {

	private static final String LOGTAG = "Notifier";

	/**
	 * Used both to read preferences and to build the intents and pending intents.
	 */
	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;

	/**
	 * Rebuilt by every notify call, so it only holds the intent of the last notification posted.
	 */
	private Intent intent = null;

	/**
	 * Static and seeded with the clock once, so all Notifier instances draw PendingIntent request
	 * codes and broadcast ids from one sequence.
	 */
	private static final Random random = new Random(System.currentTimeMillis());

	public Notifier(Context context) {
		this.context = context;
		sharedPrefs = context.getSharedPreferences(
				ZrConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void notify(InterComData dataMsgGlobal, int id) {
		if (dataMsgGlobal != null) {
			String notificationTitle = "快易拼车";
			String fromUserId = dataMsgGlobal.getSendUserId();

			RelationUserDBHelper helper = new RelationUserDBHelper();
			// The sender's contact is looked up by user id, and the same model is used both to
			// build the message text and as the extra that opens the conversation.
			ContactsModel contactsModelFromMsg = helper
					.getModelByUserId(fromUserId);
			String notificationMessage = BaseDataContaner.instance()
					.getNotifyMsg(contactsModelFromMsg);

			String tickerText = dataMsgGlobal.getSendUserName() + "发来一条信息";

			if (isNotificationEnabled()) {

				if (isNotificationToastEnabled()) {
					Toast.makeText(context, notificationMessage,
							Toast.LENGTH_LONG).show();
				}

				Notification notification = new Notification();

				// Set the icon, scrolling text and timestamp
				notification.icon = getNotificationIcon();
				// Lights are always on; sound and vibration are OR-ed in only when their settings
				// allow.
				notification.defaults = Notification.DEFAULT_LIGHTS;
				// 声音
				if (isNotificationSoundEnabled()) {
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				// 震动
				if (isNotificationVibrateEnabled()) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				// Auto-cancel removes the notification from the bar once the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				notification.when = System.currentTimeMillis();

				this.intent = new Intent();

				// 已打开的界面移到前台
				this.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				this.intent.putExtra("contactsModelFromMsg",
						contactsModelFromMsg);
				this.intent.setClass(context, RelationUserActivity.class);

				notification.tickerText = tickerText;

				// A random request code makes this PendingIntent differ from earlier ones in
				// nearly all cases, so FLAG_UPDATE_CURRENT does not overwrite the extras of a
				// notification still on screen.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, random.nextInt(), this.intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Set the info for the views that show in the notification
				// panel.
				notification.setLatestEventInfo(context, notificationTitle,
						notificationMessage, contentIntent);

				// Cancelling and then posting under the caller's id replaces an earlier
				// notification with that id instead of adding another.
				notificationManager.cancel(id);

				// Send the notification.
				notificationManager.notify(id, notification);
			} else {
				Log.w(LOGTAG, "Notificaitons disabled.");
			}
		}
	}

	/**
	 * Notifies the user about a new broadcast message.
	 */
	public void notify(String notificationId, String notificationMessage) {

		// 获取发过来的数据
		// {pushedIdle:"12,13,",idleID:1,msgType:1}
		// pushedIdle:被推送的发布信息ID，用于客户端做已读处理
		// idleID:发布信息ID，用于查询推送的信息内容
		// msgType:推送信息类型，同查询类型
		// 将查询返回的数据，筛选掉已读的信息，再把该消息发布ID验证是否存在未读表表，如果存在将pushedIdle中的数值合并到未读表。

		String pushInfoStr = Base64Utils
				.getStrFromBASE64ForUrl(notificationMessage);
		// 通过Base64加密数据传递
		ResponseJsonUtil msgResProt = new ResponseJsonUtil(pushInfoStr);

		// These keys come from the decoded push JSON; any key the message lacks is read through
		// ResponseJsonUtil.
		String pushedIdle = msgResProt.getString("pushedIdle");
		// 被推送的发布信息ID，用于客户端做已读处理
		String idleID = msgResProt.getString("idleID");
		// 发布信息ID，用于查询推送的信息内容
		String msgType = msgResProt.getString("msgType");
		// 推送信息类型，同查询类型
		String pincheType = msgResProt.getString("pincheType");

		String notificationTitle = "快易拼车";

		AutomaticPushDBHelper helper = new AutomaticPushDBHelper();
		// The unread ids already stored for this idle; when there are none, the pushed ids are
		// used as received.
		String unreadPushed = helper.getPushArrayById(idleID);
		if (!ZrUtil.isEmpty(unreadPushed)) {
			try {
				String[] readedPushedArray = ZrUtil.splitCSV(pushedIdle);
				for (int i = 0; i < readedPushedArray.length; i++) {
					// Each pushed id is checked against the list as it grows, so ids already
					// stored and repeats in the push are both added once. Example: stored "12,13"
					// and pushed "13,14" give "12,13,14".
					if (!java.util.Arrays.asList(ZrUtil.splitCSV(unreadPushed)).contains(readedPushedArray[i])) {
						unreadPushed += "," + readedPushedArray[i];
					}
				}

				// Set only after the loop ends, so if an exception stops the merge, pushedIdle
				// keeps the pushed value.
				pushedIdle = unreadPushed;
			} catch (Exception e) {

			}
		}

		// 未读消息计算
		int notificationCount = 0;
		try {
			// Counts the non-empty ids, e.g. "12,13,14" gives 3; if parsing throws, the count
			// stays at what was counted so far.
			for (String pushed : ZrUtil.splitCSV(pushedIdle)) {
				if (pushed.length() > 0) {
					notificationCount++;
				}
			}
		} catch (Exception e) {
		}

		// 未读消息更新
		AutomaticPushDBHelper autoDBHelper = new AutomaticPushDBHelper();
		// The merged id list and its count are saved before the notification is built, so the
		// message text and the stored unread state use the same number.
		autoDBHelper.addUnReadCount(idleID, pushedIdle, notificationCount);

		String notificationMessage1 = BaseDataContaner.instance()
				.getAutomaticMsg(msgType, notificationCount);

		String tickerText = notificationMessage1;

		if (isNotificationEnabled()) {

			if (isNotificationToastEnabled()) {
				Toast.makeText(context, notificationMessage1, Toast.LENGTH_LONG)
						.show();
			}

			Notification notification = new Notification();

			// Set the icon, scrolling text and timestamp
			notification.icon = getNotificationIcon();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// 声音
			if (isNotificationSoundEnabled()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			// 震动
			if (isNotificationVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.when = System.currentTimeMillis();

			// 传值
			IdleRowModel searchDataModel = new IdleRowModel();
			searchDataModel.setRequestId(idleID);
			searchDataModel.setPincheType(pincheType);

			this.intent = new Intent();

			// 已打开的界面移到前台
			this.intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

			// pushedIdle is the merged unread list, so the search screen receives every unread id,
			// not just those in this push.
			this.intent.putExtra("pushedIdle", pushedIdle);
			this.intent.putExtra("searchFlag", msgType);
			this.intent.putExtra("searchDataModel", searchDataModel);
			this.intent.setClass(context, SearchResultActivity.class);

			notification.tickerText = tickerText;

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					random.nextInt(), this.intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// Set the info for the views that show in the notification panel.
			notification.setLatestEventInfo(context, notificationTitle,
					notificationMessage1, contentIntent);

			// The notification id is keyed by idleID, so after cancel and notify a new push for
			// the same idle replaces its earlier notification.
			int id = BaseDataContaner.instance().getAutoNotifyIdOfIdle(idleID,random);

			notificationManager.cancel(id);


			// Send the notification.
			notificationManager.notify(id, notification);
		} else {
			Log.w(LOGTAG, "Notificaitons disabled.");
		}
	}

	/**
	 * Updates the cached auth state of the logged-in user and, if requested,
	 * notifies the user.
	 */
	public void notifyAuth(String notificationId, String apiKey,
			String title, String notificationMessage, String notificationUri,
			String notificationFrom, String packetId) {

		// Decoded with getStrFromBASE64, not the URL variant used for idle pushes.
		String pushInfoStr = Base64Utils
				.getStrFromBASE64(notificationMessage);
		// 通过Base64加密数据传递
		ResponseJsonUtil msgResProt = new ResponseJsonUtil(pushInfoStr);

		// 认证类型，"1" 为身份认证，其他为车辆认证
		String pushFlag = msgResProt.getString("authType");
		String authStatus = msgResProt.getString("authStatus");
		String shownotify = msgResProt.getString("notify");
		String strMsg = msgResProt.getString("notifyMsg");

		LoginData loginDt =BaseDataContaner.instance().getLoginData();
		// Cached auth state is changed only when a user is logged in; the pushed status is still
		// notified, if asked, when no one is.
		if(loginDt.isHaveLoginInfo()){
			if("1".equals(pushFlag))
				loginDt.setIdAuthState(authStatus);
			else
				loginDt.setCarAuthState(authStatus);
			// The whole login model is saved again as JSON under CACHE_LOGININ_USER; commit writes
			// synchronously, so the cache is on disk before the notification is posted.
			String msgModelStr = JsonUtil.getJsonModelStr(BaseDataContaner.instance().getLoginData());
			SharedPreferences sharedPreferences = 	MainApplication.getInstance().getApplicationContext().getSharedPreferences(ZrConstants.SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString(CfgConst.CACHE_LOGININ_USER, msgModelStr);
			edit.commit();
		}
		// Only a notify value of exactly "1" posts a notification, using the fixed auth title in
		// place of the title argument and notifyMsg as its text.
		if("1".equals(shownotify)){
			 
			notify(notificationId,apiKey,"认证通知",strMsg,notificationUri,notificationFrom,packetId);
		}
	}
	
	/**
	 * Notifies the user about a new broadcast message.
	 */
	public void notify(String notificationId, String apiKey,
			String title, String notificationMessage, String notificationUri,
			String notificationFrom, String packetId) {

		if (isNotificationEnabled()) {

			
			if (isNotificationToastEnabled()) {
				Toast.makeText(context, notificationMessage, Toast.LENGTH_LONG)
						.show();
			}

			Notification notification = new Notification();

			// Set the icon, scrolling text and timestamp
			notification.icon = getNotificationIcon();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			// 声音
			if (isNotificationSoundEnabled()) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			// 震动
			if (isNotificationVibrateEnabled()) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			notification.when = System.currentTimeMillis();

			// All broadcast fields are passed as extras so NotificationDetailsActivity can show
			// them without another lookup.
			this.intent = new Intent(context,NotificationDetailsActivity.class);

			this.intent.putExtra(ZrConstants.NOTIFICATION_ID, notificationId);
			this.intent.putExtra(ZrConstants.NOTIFICATION_API_KEY, apiKey);
			this.intent.putExtra(ZrConstants.NOTIFICATION_TITLE, title);
			this.intent.putExtra(ZrConstants.NOTIFICATION_MESSAGE,
					notificationMessage);
			this.intent.putExtra(ZrConstants.NOTIFICATION_URI, notificationUri);
			this.intent.putExtra(ZrConstants.NOTIFICATION_FROM, notificationFrom);
			this.intent.putExtra(ZrConstants.PACKET_ID, packetId);

			// New task, excluded from recents and no history, so the details screen stays out of
			// the task history; single-top with clear-top reuses an instance already on top
			// instead of stacking a new one.
			this.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			this.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			this.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			notification.tickerText = notificationMessage;

			PendingIntent contentIntent = PendingIntent.getActivity(context,
					random.nextInt(), this.intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// Set the info for the views that show in the notification panel.
			notification.setLatestEventInfo(context, title,
					notificationMessage, contentIntent);

			// A fresh random id is used with no cancel first, so each broadcast adds its own
			// notification instead of replacing the last one.
			notificationManager.notify(random.nextInt(), notification);
		} else {
			
			Log.w(LOGTAG, "Notificaitons disabled.");
		}
	}

	private int getNotificationIcon() {
		return R.drawable.icon_notication;
	}

	private boolean isNotificationEnabled() {
		return true;
	}

	private boolean isNotificationSoundEnabled() {
		// Sound is on by default until the setting is stored as false.
		return sharedPrefs.getBoolean(ZrConstants.SETTINGS_SOUND_ENABLED, true);
	}

	private boolean isNotificationVibrateEnabled() {
		// Vibration is also on by default until the setting is stored as false.
		return sharedPrefs.getBoolean(ZrConstants.SETTINGS_VIBRATE_ENABLED,
				true);
	}

	private boolean isNotificationToastEnabled() {
		return false;
	}
}
