/*
 * Stand-in for the ad service's full-screen and banner loader: the ad service is not rebuilt, and
 * no ad is ever shown. showFullScreen goes straight on to open the given app.
 */
package com.messenger.ad.messenger.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdLoader {
    static final String TAG = "AdStandIn";
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    public void loadFullScreen(Activity activity, int placement) {
        Log.i(TAG, "full-screen ad requested, none shown");
    }

    public void loadBanner(Context context, RelativeLayout adLayout, int placement) {
        Log.i(TAG, "banner requested, none shown");
    }

    /**
     * Shows no ad and opens the package's launch intent; nothing happens when it has none.
     */
    public void showFullScreen(Context context, int placement, String packageName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            context.startActivity(launchIntent);
        }
    }
}
