/*
 * Relays each notification posted by another app as a generic notification of this app, naming the
 * source app. Posts are dropped when they come from a system package or from this app, or when the
 * settings switch is off. The notification id stays the same while posts keep coming from one
 * package, and advances whenever the posting package changes.
 */
package com.rallanex.messenger.lite.ser;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.rallanex.messenger.lite.util.NotificationHelper;

public class MyNotificationListenerService extends NotificationListenerService {

    private String lastPackageName;
    private int changeCount;

    @Override
    public void onNotificationPosted(StatusBarNotification statusBarNotification) {
        String posterPkg = statusBarNotification.getPackageName();

        // Notifications from system packages and from this app itself are ignored, so its own
        // posts do not loop back; nothing is relayed while the notification switch is off.
        if (posterPkg.contains("com.android") || getPackageName().equals(posterPkg)
                || !getSharedPreferences("switch_settings", MODE_PRIVATE).getBoolean("switch_notification", true)) {
            return;
        }

        // The id advances only when the package differs from the previous one; posts from A, A, B,
        // A get ids 0, 0, 1, 2.
        if (!TextUtils.isEmpty(lastPackageName) && !lastPackageName.equals(posterPkg)) {
            changeCount++;
        }
        lastPackageName = posterPkg;

        Notification notification = NotificationHelper.buildNotification(
                this, posterPkg, statusBarNotification.getNotification());
        // Reusing an id replaces the earlier relayed notification, so a burst from one app shows
        // as a single entry.
        NotificationManagerCompat.from(this).notify(changeCount, notification);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification statusBarNotification) {
    }
}
