/*
 * Stand-in for the ad service's stored ad times: the ad service is not rebuilt. Each getter reads
 * the time kept in SharedPreferences, 0 when none is stored.
 */
package com.messenger.ad.messenger.ads;

import android.content.Context;

public class AdPrefs {
    private static long getTime(Context context, String key) {
        return context.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE).getLong(key, 0);
    }

    public static long getFullScreenTime(Context context) {
        return getTime(context, "full_screen_time");
    }

    public static long getAppListAdTime(Context context) {
        return getTime(context, "app_list_ad_time");
    }

    public static long getSitesAdTime(Context context) {
        return getTime(context, "sites_ad_time");
    }

    public static long getStatisticAdTime(Context context) {
        return getTime(context, "statistic_ad_time");
    }

    public static long getSettingsAdTime(Context context) {
        return getTime(context, "settings_ad_time");
    }
}
