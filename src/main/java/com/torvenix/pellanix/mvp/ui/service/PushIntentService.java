/*
 * Receives push SDK callbacks and turns pass-through messages into notifications. The client id
 * callback posts a PushInfo event, which LoginService uses to bind the id to the user. It also
 * stores the id under "pushClientId" for binding after a later login. Message payloads are parsed
 * from JSON into a NoticeEntity and shown with a custom layout. Tapping one opens the app or the
 * message detail screen, depending on the "isAppExit" flag.
 */
package com.torvenix.pellanix.mvp.ui.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.pellanix.basecommonlib.utils.BmLogUtils;
import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.torvenix.pellanix.data.model.course.PushInfo;
import com.torvenix.pellanix.data.model.messageCenter.NoticeEntity;
import com.torvenix.pellanix.mvp.ui.activity.messageCenter.MsgDetailActivity;
import com.torvenix.downframework.util.PrefsUtils;
import com.tendcloud.tenddata.TCAgent;
import com.xiaoheihe.gamebox.R;

import org.greenrobot.eventbus.EventBus;

public class PushIntentService  extends GTIntentService {
	/**
	 * Shared by all notifications and raised before each one, so every notification gets its own
	 * id and PendingIntent request code and none replaces an earlier one; the first one shown uses
	 * 2.
	 */
	private static int notificationId = 1;
	@Override
	public void onReceiveServicePid(Context context, int i) {
	}

	@Override
	public void onReceiveClientId(Context context, String clientId) {
		//通知并缓存客户端的CID
		EventBus.getDefault().post(new PushInfo(clientId));
		PrefsUtils.putCommonString("pushClientId",clientId);
	}
	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
		try {
			byte[] payload = gtTransmitMessage.getPayload();
			// The bytes are decoded with the platform default charset.
			String noticeContent = new String(payload);
			NoticeEntity messageInfo = new Gson().fromJson(noticeContent, NoticeEntity.class);
			showNotification(messageInfo, this);
		}catch (Exception e){
			BmLogUtils.e("GTIntentService", "onReceiveMessageData -> err = " + e);
		}
	}


	@Override
	public void onReceiveOnlineState(Context context, boolean b) {

	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {

	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

	}
	private void showNotification(NoticeEntity messageInfo,Context context) {
		notificationId = notificationId + 1;
		final String packageName = getPackageName();
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.gexin_push_notification);
		rv.setTextViewText(R.id.id_tv_notification_title,messageInfo.getTitle());
		rv.setTextViewText(R.id.id_tv_notification_content,messageInfo.getIntroduction());
		Intent clickIntent = buildClickIntent(context,packageName,messageInfo);
		NotificationManager manager = (NotificationManager) context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		// The app logo serves as the small icon and, through its bitmap, as the large icon; the
		// cast requires the drawable to be a bitmap drawable.
		BitmapDrawable bd = (BitmapDrawable)context.getResources().getDrawable(com.torvenix.welfare.R.drawable.logo);
		Bitmap bitmap = bd.getBitmap();
		// The custom RemoteViews carries the title and introduction, while ticker and content text
		// are left empty. The notification cancels itself when tapped, and FLAG_UPDATE_CURRENT
		// refreshes the extras of a pending intent with the same request code.
		Notification.Builder b = new Notification.Builder(context)
				.setSmallIcon(com.torvenix.welfare.R.drawable.logo)
				.setLargeIcon(bitmap)
				.setWhen(System.currentTimeMillis())
				.setTicker("")
				.setContentText("")
				.setContent(rv)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, notificationId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT));

		Notification n;
		// build() exists from Jelly Bean on; older releases use getNotification.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			n = b.build();
		} else {
			n = b.getNotification();
		}
		manager.notify(notificationId, n);
		acquireWakeLock(context);
	}
	private Intent buildClickIntent (Context context , String packageName,NoticeEntity messageInfo) {
		// When the "isAppExit" flag is set, the app's launch intent is used with flags that start
		// or bring up its task. Otherwise an analytics event records the title and the detail
		// activity is opened directly. Both carry the message as the "messageInfo" extra.
		if (PrefsUtils.getCommonBoolean("isAppExit")) {
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			Bundle bundle = new Bundle();
			bundle.putSerializable("messageInfo", messageInfo);
			intent.putExtras(bundle);
			return intent;
		} else {
			TCAgent.onEvent(this, "个推消息", TextUtils.isEmpty(messageInfo.getTitle()) ? "" : messageInfo.getTitle());
			Intent intent = new Intent(context, MsgDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("messageInfo", messageInfo);
			intent.putExtras(bundle);
			return intent;
		}
	}
	private void acquireWakeLock(Context context) {
		PowerManager pc = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; the lock is
		// released at once, so it only wakes the screen for the new notification.
		final PowerManager.WakeLock wl = pc.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
		wl.acquire();
		wl.release();
	}
}
