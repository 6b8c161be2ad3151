/*
 * Tests the chat-app grid and the scanner that fills it. Host fakes the installed packages, starts
 * AppService so its list can be bound, and launches the activity. Each test then reads the
 * RecyclerView's children, taps one, and checks the click_app counters and the intent started.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanex.messenger.lite.bean.ChatAppBean;
import com.rallanex.messenger.lite.manager.AppScanCallback;
import com.rallanex.messenger.lite.manager.InstalledAppScanner;
import com.rallanex.messenger.lite.ser.AppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatAppsTest {
    @Test
    public void showsInstalledChatAppsAndCountsATap() throws Exception {
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("org.telegram.messenger", "Telegram");
        // Notes is installed as a control: only the two chat apps should reach the grid, which
        // gives the two children checked below.
        Host.install("com.example.notes", "Notes");
        // Waits until the scan has found two apps before launching, so the grid is filled on the
        // first layout.
        Host.startService(2);
        ManAcvity activity = Host.launch().get();

        RecyclerView grid = activity.findView(R.id.rv_app_list);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        assertEquals("WhatsApp", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Telegram", ((TextView) grid.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.iv_app)).getDrawable());

        grid.getChildAt(1).performClick();

        SharedPreferences clicks = activity.getSharedPreferences("click_app", Context.MODE_PRIVATE);
        assertEquals(1, clicks.getLong("org.telegram.messenger", 0));
        // A tap stores a count under the package name and a timestamp under the package name
        // followed by "time".
        assertNotEquals(0, clicks.getLong("org.telegram.messenger" + "time", 0));
        assertEquals(0, clicks.getLong("com.whatsapp", 0));
        // The app is started through the launcher activity Host registered for it.
        assertEquals("org.telegram.messenger",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void scanReportsOnceWithTheWholeList() throws Exception {
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("org.telegram.messenger", "Telegram");
        final List<Integer> reported = new ArrayList<>();
        new InstalledAppScanner().scanInstalled(RuntimeEnvironment.getApplication(), new AppScanCallback.ScanResultCallback() {
            @Override
            public void onResult(LinkedList<ChatAppBean> apps) {
                reported.add(apps.size());
            }
        });
        // The result may arrive later on the main looper. Each pass sleeps 10 ms and idles the
        // looper, for at most about 5 seconds.
        for (int i = 0; i < 500 && reported.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // List.of(2) fails both if the callback ran more than once and if it reported a partial
        // list.
        assertEquals(List.of(2), reported);
    }

    @Test
    public void fillsTheGridWhenTheScanEndsAfterThePageConnects() throws Exception {
        Host.install("com.whatsapp", "WhatsApp");
        ServiceController<AppService> service = Robolectric.buildService(AppService.class);
        // The binder is served before create is called, so the launched page binds first and the
        // app list only arrives afterwards.
        Host.serve(service.get());
        ManAcvity activity = Host.launch().get();
        service.create();
        RecyclerView grid = activity.findView(R.id.rv_app_list);
        for (int i = 0; i < 500 && grid.getChildCount() == 0; i++) {
            Thread.sleep(10);
            // idleFor also advances the looper clock by 100 ms each pass, so delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, grid.getChildCount());
    }
}
