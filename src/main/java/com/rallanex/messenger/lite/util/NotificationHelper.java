/*
 * Builds the fixed "Attention!" notification the listener service posts, with a subtext naming the
 * app that posted.
 */
package com.rallanex.messenger.lite.util;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.NotificationCompat;

import com.rallanex.messenger.lite.R;

public class NotificationHelper {

    public static Notification buildNotification(Context context, String packageName, Notification notification) {
        return new NotificationCompat.Builder(context)
                .setContentTitle("Attention!")
                .setWhen(System.currentTimeMillis())
                .setSubText(getAppLabel(context, packageName) + " has new news!")
                .setSmallIcon(R.drawable.icon)
                .build();
    }

    /**
     * Returns the app's display label, or an empty string when the package is not installed, in
     * which case the subtext reads " has new news!".
     */
    private static String getAppLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);

            return String.valueOf(ai.loadLabel(context.getPackageManager()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
