package cn.jalnezo.wol.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import cn.jalnezo.wol.R;

public class NotificationUtil {
    private Notification notification=null;
    public NotificationUtil(Context context, PendingIntent pendingIntent, String str1, String str2)
    {
        if (Build.VERSION.SDK_INT>=16) {
            notification = new Notification.Builder(context)
                    .setContentTitle(str1)
                    .setContentText(str2)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis()).build();
        } else if (Build.VERSION.SDK_INT>=11) {
            notification = new Notification.Builder(context)
                    .setContentTitle(str1)
                    .setContentText(str2)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true)
                    .getNotification();
        }
    }
    public Notification getNotification()
    {
        return notification;
    }
}
