/*
 * Counts ad requests through the log lines written by the ad loaders. A first launch is expected
 * to request one full-screen ad and no banner. A later launch requests a banner only for a page
 * whose stored time is older than the interval.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Counts every matching message logged so far in the test, so counts add up across launches.
     */
    private static long requests(String kind) {
        return ShadowLog.getLogsForTag("AdStandIn").stream().filter(log -> log.msg.startsWith(kind)).count();
    }

    private static void storeTime(String key, long time) {
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_prefs", Context.MODE_PRIVATE)
                .edit().putLong(key, time).commit();
    }

    @Test
    public void bannerLoadsOnlyOnceTheIntervalHasPassedSinceAStoredTime() throws Exception {
        Host.startService(0);
        Host.launch();
        assertEquals(0, requests("banner"));
        assertEquals(1, requests("full-screen"));

        // 31 seconds is past AdConfig's 30-second interval, while 5 seconds is not. So only one
        // banner and no second full-screen ad are expected.
        storeTime("sites_ad_time", System.currentTimeMillis() - 31_000);
        storeTime("app_list_ad_time", System.currentTimeMillis() - 5_000);
        storeTime("full_screen_time", System.currentTimeMillis() - 5_000);
        Host.launch();
        assertEquals(1, requests("banner"));
        assertEquals(1, requests("full-screen"));
    }
}
