package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatAppsTest {
    @Test
    public void showsInstalledChatAppsAndCountsATap() throws Exception {
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("org.telegram.messenger", "Telegram");
        Host.install("com.example.notes", "Notes");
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
        assertNotEquals(0, clicks.getLong("org.telegram.messenger" + "time", 0));
        assertEquals(0, clicks.getLong("com.whatsapp", 0));
        assertEquals("org.telegram.messenger",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }
}
