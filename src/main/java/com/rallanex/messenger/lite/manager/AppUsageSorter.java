/*
 * Attaches stored click counts to a list of chat app beans; the counts live in SharedPreferences
 * and grow by one per recorded click. The input order is kept, and nothing is reordered here.
 */
package com.rallanex.messenger.lite.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.rallanex.messenger.lite.bean.ChatAppBean;

import java.util.LinkedList;
import java.util.List;

public final class AppUsageSorter {
    private LinkedList<ChatAppBean> apps = new LinkedList<>();

    private List<ChatAppBean> inputApps = new LinkedList<>();

    //点击计数器
    public static final class ClickCountStore {
        private ClickCountStore() {
        }

        /**
         * Reads the count from the "click_app" preferences, 0 for a package never clicked.
         */
        private long readClickCount(Context context, String packageName) {
            SharedPreferences preferences = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);
            return preferences.getLong(packageName, 0);
        }

        /**
         * Makes two separate edits: the incremented count under the package name, and the current
         * time in milliseconds under the package name plus "time".
         */
        public final void recordClick(Context context, String packageName) {
            SharedPreferences preferences = context.getSharedPreferences("click_app", Context.MODE_PRIVATE);


            preferences.edit().putLong(packageName, readClickCount(context, packageName) + 1).apply();
            preferences.edit().putLong(packageName + "time", System.currentTimeMillis()).apply();

        }
    }

    public static final ClickCountStore clickCountStore = new ClickCountStore();

    /**
     * A null list is treated as empty, and the input is copied. The returned list is the internal
     * one, so the next refresh clears and refills that same object.
     */
    public List<ChatAppBean> sortByClicks(Context context, List<ChatAppBean> list) {
        this.inputApps = list != null ? new LinkedList<>(list) : new LinkedList<ChatAppBean>();
        refreshClickCounts(context);
        return this.apps;
    }

    public final void refreshUsage(Context context) {
        refreshClickCounts(context);
    }

    /**
     * Clears apps first so repeated refreshes do not duplicate entries. The counts are set on the
     * bean objects themselves, which are the same ones the caller passed in, so those change too.
     */
    private final void refreshClickCounts(Context context) {
        this.apps.clear();
        Log.v("usage_tag", "size: " + this.inputApps.size());
        for (ChatAppBean bean : this.inputApps) {
            long clicks = clickCountStore.readClickCount(context, bean.getPackageName());
            Log.v("usage_tag", bean.getLabel() + "  ||  " + clicks);
            bean.setClickCount(clicks);
            this.apps.add(bean);
        }
    }
}
