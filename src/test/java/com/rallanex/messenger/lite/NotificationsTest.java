/*
 * Tests the notification relay and the status notification. The listener is driven by calling
 * onNotificationPosted directly, and the shadow notification manager records what the app posts.
 * Keys in switch_settings turn each feature off.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.rallanex.messenger.lite.ser.MyNotificationListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * setupService runs onCreate, so the listener is ready before any post.
     */
    private final MyNotificationListenerService listener = Robolectric.setupService(MyNotificationListenerService.class);

    private void post(String packageName) {
        // Every post uses the same id and an empty Notification, so results depend only on the
        // package name.
        StatusBarNotification posted = new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
                new Notification(), Process.myUserHandle(), null, System.currentTimeMillis());
        listener.onNotificationPosted(posted);
    }

    private void setSwitch(String key, boolean on) {
        context.getSharedPreferences("switch_settings", Context.MODE_PRIVATE).edit().putBoolean(key, on).commit();
    }

    @Test
    public void relaysAnotherAppsPost() {
        Host.install("com.whatsapp", "WhatsApp");
        post("com.whatsapp");
        Notification relayed = notifications.getAllNotifications().get(0);
        assertEquals("Attention!", relayed.extras.getString(Notification.EXTRA_TITLE));
        // The subtext names the app by the label Host installed for it.
        assertEquals("WhatsApp has new news!", relayed.extras.getString(Notification.EXTRA_SUB_TEXT));

        post("org.telegram.messenger");
        // Telegram is not installed in this test, yet its post is still relayed, giving two in
        // all.
        assertEquals(2, notifications.size());
    }

    @Test
    public void relaysNothingFromSystemOrItselfOrWhileSwitchedOff() {
        // Posts from the system UI package and from this app are dropped; once the switch is off,
        // so is a post from any other app.
        post("com.android.systemui");
        post(context.getPackageName());
        setSwitch("switch_notification", false);
        post("com.whatsapp");
        assertEquals(0, notifications.size());
    }

    @Test
    public void startShowsTheStatusNotificationOnlyWhileSwitchedOn() throws Exception {
        Host.startService(0);
        Host.launch();
        // The status notification is looked up by id 233 and must carry the ongoing flag.
        Notification status = notifications.getNotification(233);
        assertNotNull(status);
        assertTrue((status.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        setSwitch("switch_screen", false);
        Host.launch();
        assertNull(notifications.getNotification(233));
    }
}
