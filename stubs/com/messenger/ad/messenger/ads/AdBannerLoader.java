/*
 * Stand-in for the ad service's banner loader: the ad service is not rebuilt, and no ad is ever
 * shown. It only logs each banner request.
 */
package com.messenger.ad.messenger.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdBannerLoader {
    private static final AdBannerLoader instance = new AdBannerLoader();
    private Context context;

    public static AdBannerLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void loadBanner(Context context, RelativeLayout adLayout) {
        Log.i(AdLoader.TAG, "banner requested, none shown");
    }
}
