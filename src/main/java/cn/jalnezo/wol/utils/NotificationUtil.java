/*
 * Builds one Notification at construction with title, text, tap intent, launcher icon and current
 * time, and hands it out through getNotification. The builder path depends on API level; below
 * both levels checked the notification stays null.
 */
package cn.jalnezo.wol.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import cn.jalnezo.wol.R;

public class NotificationUtil {
    private Notification notification=null;
    public NotificationUtil(Context context, PendingIntent pendingIntent, String title, String text)
    {
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
            // API 16 and later use build(); this branch does not mark the notification ongoing.
            notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis()).build();
        } else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
            // API 11 to 15 use getNotification() in place of build() and mark it ongoing, so it
            // can't be swiped away.
            notification = new Notification.Builder(context)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .getNotification();
        }
    }
    /**
     * Null when the device API level is below 11.
     */
    public Notification getNotification()
    {
        return notification;
    }
}
