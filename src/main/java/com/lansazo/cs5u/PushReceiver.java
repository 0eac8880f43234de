/*
 * Routes each push broadcast by its title. An intercom title is decoded into InterComData and
 * handed to the IntercomBo of its sender; auto and web titles become notifications, auth titles go
 * to notifyAuth, and the askOnline title is answered by sending the online state. Prefixes are
 * tested in a fixed order, so a title that matches several takes the first branch. A push with no
 * title, and an intercom push whose sender cannot be read, is dropped.
 */
package com.lansazo.cs5u;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lansazo.core.control.Notifier;
import com.lansazo.core.data.InterComData;
import com.lansazo.core.util.CfgConst;
import com.lansazo.cs5u.bo.IntercomBo;
import com.lansazo.cs5u.dao.AppInitDao;

/**
 * 推送接收器：按推送标题的前缀把消息交给聊天、路线匹配、网页内容或认证结果的处理。
 */
public class PushReceiver extends BroadcastReceiver {
	/** Title prefix of an auth result; its message is Base64 of authType, authStatus, notify, notifyMsg. */
	public static String NOTIFICATION_TITLEPREFIX_AUTH = "LANSAZO_PINCHE_AUTH_PREFIX_";
	/** Title of the push server's question whether this user is online. */
	public static String NOTIFICATION_TITLE_ASKONLINE = "askOnline";

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		if (title == null) {
			return;
		}
		Notifier notifier = new Notifier(context);
		if (title.startsWith(CfgConst.NOTIFICATION_TITLEPREFIX_INTERCOM)) {
			InterComData data = new InterComData();
			data.setTitleStr(title);
			data.setMsgStr(message);
			data.setCreateTimeServer(intent.getStringExtra(JPushInterface.EXTRA_SERVER_TIME));
			// InitReceive decodes title and message, so the sender id is read only after it.
			data.InitReceive();
			if (data.getSendUserId() == null) {
				return;
			}
			IntercomBo intercomBo = IntercomBo.instance(data.getSendUserId(), MainApplication.getInstance());
			// A chat that is not open with the sender learns both sides from the message, so that
			// it can be opened from the notification.
			if (!intercomBo.isCanReceiveMsg(data.getSendUserId()) && data.getSelfUserIdleModel() != null) {
				intercomBo.setSelfIdleModel(data.getSelfUserIdleModel());
				intercomBo.setOtherSideIdleModel(data.getSendUserIdleModel());
			}
			intercomBo.OnReceiveMessage(data, context);
		} else if (title.startsWith(CfgConst.NOTIFICATION_TITLEPREFIX_AUTO)) {
			notifier.notify(title, message);
		} else if (title.startsWith(CfgConst.NOTIFICATION_TITLEPREFIX_WEB)) {
			// For a web push, the title with its prefix removed goes as the third argument and the
			// message as the fourth; a title that is only the prefix passes "".
			notifier.notify(title, null, title.substring(CfgConst.NOTIFICATION_TITLEPREFIX_WEB.length()), message, null, null, null);
		} else if (title.startsWith(NOTIFICATION_TITLEPREFIX_AUTH)) {
			// An auth push passes its whole title, prefix included, in both title positions.
			notifier.notifyAuth(title, null, title, message, null, null, null);
		} else if (NOTIFICATION_TITLE_ASKONLINE.equals(title)) {
			new AppInitDao(context).sendOnline();
		}
	}
}
