/*
 * Bound service that holds the list of installed chat apps and turns it into a usage ranking for
 * the statistics page. onCreate fills appList through the scanner callback and gets the usage
 * stats manager. getUsageRanking then builds analysisList either from the system's per-day usage
 * buckets, when any exist for the last year, or from AppUsageSorter's click-based ordering.
 * LocalBinder hands in-process clients the service instance itself, so callers invoke
 * getUsageRanking directly.
 */
package com.rallanex.messenger.lite.ser;

import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.rallanex.messenger.lite.manager.AppScanCallback;
import com.rallanex.messenger.lite.manager.AppUsageSorter;
import com.rallanex.messenger.lite.manager.InstalledAppScanner;
import com.rallanex.messenger.lite.bean.ChatAppBean;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class AppService extends Service {

    /**
     * Set by the installed-app scan that onCreate starts; both ranking paths read it as the set of
     * candidate apps.
     */
    private List<ChatAppBean> appList;
    /**
     * Holds the last ranking; getUsageRanking returns this reference, so callers share it with the
     * service.
     */
    private List<ChatAppBean> analysisList = new LinkedList<>();

    private AppUsageSorter usageSorter = new AppUsageSorter();
    private UsageStatsManager usageStatsManager;

    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Daily usage buckets from one year ago up to now; this is empty when usage access is denied
     * or no data exists.
     */
    private List<UsageStats> queryRecentUsage() {
        Calendar cal = Calendar.getInstance();
        long endTimes = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long beginTimes = cal.getTimeInMillis();

        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTimes, endTimes);
    }

    public List<ChatAppBean> getAppList() {
        return appList;
    }

    public List<ChatAppBean> getUsageRanking() {
        // Without usage data, the first call (empty list) builds the ranking from recorded clicks;
        // later calls only ask the sorter to refresh and return the existing list.
        if (queryRecentUsage().isEmpty()) {
            if ((analysisList == null) || analysisList.isEmpty()) {
                Log.v("xq_poi", "111");
                analysisList = usageSorter.sortByClicks(this, appList);
            } else {
                Log.v("xq_poi", "222");
                usageSorter.refreshUsage(this);
            }
        } else {
            // The list is cleared and rebuilt from scratch, so counts are never added twice across
            // calls.
            List<UsageStats> usedList = queryRecentUsage();
            if (analysisList != null) {
                analysisList.clear();
            }
            for (int i = 0; i < usedList.size(); i++) {
                Log.v("xxx2", "appsize: " + appList.size() + "   listsize: " + usedList.size());
                // Each installed app is matched against every usage entry; a package launched on
                // several days has one bucket per day, and its launches add up in one entry.
                for (int j = 0; j < appList.size(); j++) {
                    if (usedList.get(i).getPackageName().equals(appList.get(j).getPackageName())) {
                        try {
                            // The launch count is only available through the hidden mLaunchCount field
                            Field field = usedList.get(i).getClass().getDeclaredField("mLaunchCount");
                            // Buckets with zero launches are skipped, which means an app never
                            // launched in the year gets no entry.
                            if (field.getInt(usedList.get(i)) > 0) {
                                ChatAppBean app = new ChatAppBean();
                                app.setPackageName(appList.get(j).getPackageName());
                                app.setLabel(appList.get(j).getLabel());
                                app.setIcon(appList.get(j).getIcon());
                                app.setClickTime(usedList.get(i).getLastTimeUsed());
                                app.setClickCount(field.getInt(usedList.get(i)));
                                Log.v("xxx3", "name: " + app.getLabel() + "   times: " + app.getClickCount());
                                // Looks for an entry already added for this package, so that each
                                // package ends up in the list once.
                                ChatAppBean known = null;
                                for (ChatAppBean added : analysisList) {
                                    if (added.getPackageName().equals(app.getPackageName())) {
                                        known = added;
                                        break;
                                    }
                                }
                                if (known == null) {
                                    analysisList.add(app);
                                } else {
                                    // Merging sums the launches and keeps the latest use; buckets
                                    // of 2, 5 and 1 launches give a count of 8, with the newest
                                    // lastTimeUsed of the three.
                                    known.setClickCount(known.getClickCount() + app.getClickCount());
                                    known.setClickTime(Math.max(known.getClickTime(), app.getClickTime()));
                                }
                                Log.v("xxx4", analysisList != null ? "size: " + analysisList.size() : "mAnalysis is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.v("xxx6", "error: " + e.getMessage());
                        }
                    }
                }
            }
            Log.v("xxx5", analysisList != null ? "size: " + analysisList.size() : "mAnalysis is null");
        }
        // If no installed app had launches in the usage data, the click-based ordering is used
        // instead, so the result is rarely empty.
        if ((analysisList == null) || analysisList.isEmpty()) {
            Log.v("xq_poi", "111");
            analysisList = usageSorter.sortByClicks(this, appList);
        }

        return analysisList;
    }

    @Override
    public void onCreate() {
        // appList is assigned only inside the callback, so it stays null until the scanner
        // delivers its result.
        InstalledAppScanner scanner = new InstalledAppScanner();
        scanner.scanInstalled(this, new AppScanCallback.ScanResultCallback() {
            @Override
            public void onResult(LinkedList<ChatAppBean> loadApps) {
                appList = loadApps;
            }
        });
        // Cached here for queryRecentUsage, which relies on this field being set.
        usageStatsManager = getUsageStatsManager();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Returned by onBind; StatisticFragment casts the binder to this type to reach the service
     * directly.
     */
    public class LocalBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }
}
