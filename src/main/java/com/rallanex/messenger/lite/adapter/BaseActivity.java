/*
 * Base activity for the app's screens. Creation sets up the banner ad loader, and each resume
 * reports to MobclickAgent and may request a full-screen ad. Subclasses attach click listeners
 * through the shared ViewBinder with bind(view).attachClick(listener).
 */
package com.rallanex.messenger.lite.adapter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.messenger.ad.messenger.ads.AdBannerLoader;
import com.messenger.ad.messenger.ads.AdLoader;
import com.messenger.ad.messenger.ads.AdPrefs;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds one view between bind and attachClick. attachClick clears the view again, so each
     * attachClick needs its own bind just before it.
     */
    public static final class ViewBinder {
        private View view;

        private void setView(View view) {
            this.view = view;
        }

        public void attachClick(View.OnClickListener onClickListener) {
            this.view.setOnClickListener(onClickListener);
            this.view = null;
        }
    }

    /**
     * Static, so every activity shares this one binder; a second bind before attachClick replaces
     * the first view.
     */
    private static final ViewBinder viewBinder = new ViewBinder();

    /**
     * Looks the view up through the AppCompat delegate, cast to whatever view type the caller
     * assigns it to.
     */
    public <T extends View> T findView(int id) {
        return getDelegate().findViewById(id);
    }

    protected ViewBinder bind(View view) {
        viewBinder.setView(view);
        return viewBinder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdBannerLoader.getInstance().init(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        long currentTime=System.currentTimeMillis();
        //达到10秒后请求全屏广告数据，10秒内不请求
        if ((currentTime-AdPrefs.getFullScreenTime(BaseActivity.this))>=10*1000) {
            AdLoader.getInstance().loadFullScreen(this, 0);
        }
    }
}
