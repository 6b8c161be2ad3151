/*
 * Stand-in for the ad service's banner loader: the ad service is not rebuilt, and no ad is ever
 * shown. It hands each banner request to AdLoader's.
 */
package com.messenger.ad.messenger.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

public class AdBannerLoader {
    private static final AdBannerLoader instance = new AdBannerLoader();

    public static AdBannerLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        Log.i(AdLoader.TAG, "set up the banner loader, with no ad service behind it");
    }

    public void loadBanner(Context context, RelativeLayout adLayout) {
        AdLoader.getInstance().loadBanner(context, adLayout, 0);
    }
}
