/*
 * Tests the statistics page, the third pager page. The first test seeds clicks through
 * AppUsageSorter's store and checks the total, the rows, the pie's slices, and that a tap adds a
 * click and opens the app. The second seeds daily usage buckets and checks that launch counts are
 * summed per package.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rallanex.messenger.lite.manager.AppUsageSorter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() {
        Host.install("com.whatsapp", "WhatsApp");
        Host.install("org.telegram.messenger", "Telegram");
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLocalClickCountsAndCountsATap() throws Exception {
        for (int i = 0; i < 3; i++) {
            AppUsageSorter.clickCountStore.recordClick(context, "com.whatsapp");
        }
        // Three WhatsApp clicks and one Telegram click give a total of 4, with rows x3 then x1.
        AppUsageSorter.clickCountStore.recordClick(context, "org.telegram.messenger");
        Host.startService(2);
        ManAcvity activity = Host.launch().get();

        View page = Host.page(activity, 2);
        RecyclerView rows = page.findViewById(R.id.rv_click_apps);
        assertEquals("4", text(page, R.id.tv_click_count));
        assertEquals(" x3", text(rows.getChildAt(0), R.id.tv_count));
        assertEquals(" x1", text(rows.getChildAt(1), R.id.tv_count));
        // Only checked to be non-empty, since the time text depends on when the click happened.
        assertNotEquals("", text(rows.getChildAt(1), R.id.tv_times));
        // 3 to 1 from the top, clockwise: the upper left quarter is the second slice.
        View pie = page.findViewById(R.id.pv_content);
        Bitmap drawn = Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888);
        pie.draw(new Canvas(drawn));
        int x = pie.getWidth() / 2, y = pie.getHeight() / 2, d = pie.getHeight() / 5;
        // The first slice sweeps 270 degrees, from -90 to 180, covering the right and lower left
        // points. The second sweeps 90 degrees, from 180 to 270, over the upper left.
        assertEquals(drawn.getPixel(x + d, y), drawn.getPixel(x - d, y + d));
        assertNotEquals(drawn.getPixel(x + d, y), drawn.getPixel(x - d, y - d));
        // A non-zero pixel shows the second slice was painted rather than left transparent.
        assertNotEquals(0, drawn.getPixel(x - d, y - d));

        rows.getChildAt(1).performClick();
        // The tap adds one to Telegram's stored count of 1, giving 2.
        assertEquals(2, context.getSharedPreferences("click_app", Context.MODE_PRIVATE).getLong("org.telegram.messenger", 0));
        assertEquals("org.telegram.messenger",
                shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void showsSystemLaunchCountsFromTheFirstFill() throws Exception {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        // WhatsApp was launched on two days, so it has a bucket for each.
        String[] packages = {"com.whatsapp", "org.telegram.messenger", "com.whatsapp"};
        int[] launches = {5, 2, 2};
        for (int i = 0; i < 3; i++) {
            // i / 2 is 0 for the first two entries and 1 for the third, so the second WhatsApp
            // bucket falls one day earlier.
            long day = now - i / 2 * 86400_000L;
            UsageStats stats = ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(packages[i])
                    .setFirstTimeStamp(day - 3600_000).setLastTimeStamp(day - 60_000).setLastTimeUsed(day - 60_000).build();
            // The launch count is written into the built object's private field by reflection.
            UsageStats.class.getDeclaredField("mLaunchCount").setInt(stats, launches[i]);
            usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, stats);
        }
        Host.startService(2);
        ManAcvity activity = Host.launch().get();

        View page = Host.page(activity, 2);
        RecyclerView rows = page.findViewById(R.id.rv_click_apps);
        // 5 + 2 + 2 gives 9 launches, with WhatsApp's two buckets summing to 7.
        assertEquals("9", text(page, R.id.tv_click_count));
        // The rows follow the usage list's order, which the system does not fix.
        Map<String, String> counts = new HashMap<>();
        // Two rows, not three: buckets of the same package merge into one row.
        assertEquals(2, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            counts.put(text(rows.getChildAt(i), R.id.tv_name), text(rows.getChildAt(i), R.id.tv_count));
        }
        assertEquals(Map.of("WhatsApp", " x7", "Telegram", " x2"), counts);
    }
}
