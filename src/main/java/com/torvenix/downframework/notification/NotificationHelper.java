/*
 * Builds and posts quiet download notifications. buildNotification returns a Builder with the
 * given title and text and the system download icon. On Android O and later it first registers a
 * minimum-importance channel with lights, vibration and sound off; below O it turns vibration and
 * sound off on the builder itself. Callers pass the builder with an id to showNotification and use
 * the same id with cancelNotification.
 */
package com.torvenix.downframework.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public class NotificationHelper extends ContextWrapper {

    public static final String CHANNEL_ID = "pellanix";
    public static final String CHANNEL_NAME = "noti_pellanix";

    /**
     * Looked up from the system on first use by getNotificationManager and then reused.
     */
    private NotificationManager notificationManager;


    public NotificationHelper(Context context) {
        super(context);
    }


    public Notification.Builder buildNotification(String title, String info) {
        Notification.Builder builder = null;
        // The channel is created on every call. Android keeps the settings of a channel id that
        // already exists, so the settings registered first stay in effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建 Notification Channel
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{ 0 });
            channel.setSound(null, null);

            // 注册通道
            getNotificationManager().createNotificationChannel(channel);
            builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            // Below O there are no channels, so vibration and sound are switched off on the
            // builder.
            builder = new Notification.Builder(getApplicationContext()).setDefaults(8)
                    .setVibrate(new long[]{0})
                    .setSound(null);
        }
        builder.setContentTitle(title)
                .setContentText(info)
                .setSmallIcon(getSmallIcon());

        return builder;
    }

    /**
     * Posting with an id that is already showing replaces that notification.
     */
    public void showNotification(int id, Notification.Builder builder) {
        getNotificationManager().notify(id, builder.build());
    }

    public void cancelNotification(int id) {
        getNotificationManager().cancel(id);
    }

    public void cancelAllNotifications() {
        getNotificationManager().cancelAll();
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private int getSmallIcon() {
        return android.R.drawable.stat_sys_download;
    }
}
