/*
 * Posts one ongoing notification with a custom layout; tapping it opens the main activity.
 */
package com.rallanex.messenger.lite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.rallanex.messenger.lite.ManAcvity;
import com.rallanex.messenger.lite.R;

public class StatusNotifier {

    public static void showNotification(Context context, int count) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_1);

        Intent mainIntent = new Intent(context, ManAcvity.class);
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier intent with that code, so
        // only the latest one stays valid.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.relative_1, pendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContent(remoteViews);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        // Set after build, so the notification cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Because the id is fixed, repeated calls update the same notification instead of adding
        // new ones.
        manager.notify(233, notification);
    }
}
