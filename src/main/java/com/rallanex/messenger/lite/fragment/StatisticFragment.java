/*
 * Shows per-app launch statistics as a pie chart, a total count and a list with each app's count
 * and last-use time. onCreateView binds AppService; once the connection arrives, the service's
 * ranking becomes the apps list and refreshView rebuilds every widget from it. onResume repeats
 * that refresh whenever the service is already connected, then checks a stored ad time against the
 * configured interval before loading a banner. Tapping a row records a click for that package and
 * requests a full-screen ad for it.
 */
package com.rallanex.messenger.lite.fragment;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.messenger.ad.messenger.ads.AdBannerLoader;
import com.messenger.ad.messenger.ads.AdConfig;
import com.messenger.ad.messenger.ads.AdLoader;
import com.messenger.ad.messenger.ads.AdPrefs;
import com.rallanex.messenger.lite.R;
import com.rallanex.messenger.lite.adapter.BaseFragment;
import com.rallanex.messenger.lite.adapter.ItemListAdapter;
import com.rallanex.messenger.lite.manager.AppUsageSorter;
import com.rallanex.messenger.lite.bean.ChatAppBean;
import com.rallanex.messenger.lite.util.DateFormatter;
import com.rallanex.messenger.lite.ser.AppService;
import com.rallanex.messenger.lite.wd.PieView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StatisticFragment extends BaseFragment {

    private PieView pieView;
    private TextView clickCountText;
    private RecyclerView appRecycler;
    private RelativeLayout adLayout;

    /**
     * Replaced by the list AppService returns on each refresh; on the usage-stats path that is the
     * service's own list object, which the service clears and refills on its next ranking call.
     */
    private List<ChatAppBean> apps = new ArrayList<>();
    /**
     * Sum of all clickCounts in apps; it is recomputed at the start of every refreshView.
     */
    private long totalCount;
    private ItemListAdapter adapter;

    private Handler handler = new Handler();
    private ServiceConnection serviceConnection;
    private AppService appService;
    private UsageStatsManager usageStatsManager;
    private SharedPreferences clickPrefs;

    private void sumUsageCounts() {
        totalCount = 0;
        for (ChatAppBean app : apps) {
            totalCount += app.getClickCount();
        }
    }

    /**
     * Every call creates a fresh layout manager and adapter, so the list always reflects the
     * current apps reference rather than a stale adapter.
     */
    private void refreshView() {
        sumUsageCounts();

        // Slice sizes come from getUsageParts in list order, so slice i matches row i.
        pieView.setParts(getUsageParts());
        appRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        appRecycler.setItemAnimator(new DefaultItemAnimator());
        Log.v("xq_yhn", "size1: " + apps.size());
        adapter = new ItemListAdapter(apps, R.layout.item_app_click) {
            @Override
            public void bindItem(ItemListAdapter.ViewHolder holder, int position) {
                Log.v("xq_yhn", "size2: " + apps.size());
                ImageView appIcon = holder.findView(R.id.iv_app);
                TextView appName = holder.findView(R.id.tv_name);
                TextView appCount = holder.findView(R.id.tv_count);
                TextView clickTimes = holder.findView(R.id.tv_times);
                ChatAppBean app = apps.get(position);
                appIcon.setImageDrawable(app.getIcon());
                appName.setText(app.getLabel());
                appCount.setText(" x" + app.getClickCount());
                // Keys in "click_app" are the package name followed by "time", so for example
                // "com.example.chat" is stored under "com.example.chattime".
                clickPrefs = getActivity().getSharedPreferences("click_app", Context.MODE_PRIVATE);

                // Without usage stats access, fall back to the locally recorded click time
                if (queryUsageStats().isEmpty()) {
                    // A zero stored time means no click has been recorded, and the row's time text
                    // is left unchanged.
                    if (clickPrefs.getLong(app.getPackageName() + "time", 0) == 0) {
                        return;
                    }
                    clickTimes.setText(DateFormatter.INSTANCE.formatTime(clickPrefs.getLong(app.getPackageName() + "time", 0)));
                } else {
                    // On this path the time is the lastTimeUsed merged in by AppService; zero
                    // leaves the time text unchanged.
                    if (app.getClickTime() == 0) {
                        return;
                    }
                    clickTimes.setText(DateFormatter.INSTANCE.formatTime(app.getClickTime()));
                }
            }
        };
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String clickPkg = apps.get(position).getPackageName();
                // The package of the tapped row goes to the shared click store, and the adapter is
                // then told to rebind every row.
                AppUsageSorter.clickCountStore.recordClick(getContext(), clickPkg);
                adapter.notifyDataSetChanged();
                AdLoader.getInstance().showFullScreen(getContext(), 0, clickPkg);
            }
        });
        appRecycler.setAdapter(adapter);

        clickCountText.setText(String.valueOf(totalCount));
    }

    /**
     * Copies each app's clickCount into an array of the same order and length; counts 3 and 1 give
     * {3, 1}, and an empty list gives an empty array.
     */
    private long[] getUsageParts() {
        long[] parts;

        parts = new long[apps.size()];
        for (int i = 0; i < parts.length; i++) {
            parts[i] = apps.get(i).getClickCount();
        }

        return parts;
    }

    private UsageStatsManager getUsageStatsManager() {
        return (UsageStatsManager) getActivity().getSystemService(Context.USAGE_STATS_SERVICE);
    }

    /**
     * Asks for daily buckets covering the year up to now. The platform returns an empty list when
     * usage access is not granted, and bindItem treats that as the cue to use the local click
     * times.
     */
    private List<UsageStats> queryUsageStats() {
        usageStatsManager = getUsageStatsManager();
        Calendar cal = Calendar.getInstance();
        long endTimes = cal.getTimeInMillis();
        cal.add(Calendar.YEAR, -1);
        long beginTimes = cal.getTimeInMillis();

        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, beginTimes, endTimes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_statistic, container, false);

        pieView = view.findViewById(R.id.pv_content);
        appRecycler = view.findViewById(R.id.rv_click_apps);
        clickCountText = view.findViewById(R.id.tv_click_count);
        adLayout = view.findViewById(R.id.relative_ad_6);

        // Results are applied only in onServiceConnected; until it fires, the page shows the
        // inflated layout with no data.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                appService = ((AppService.LocalBinder) iBinder).getService();
                apps = appService.getUsageRanking();
                refreshView();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        };
        getActivity().bindService(new Intent(getActivity(), AppService.class),
                serviceConnection, Context.BIND_AUTO_CREATE);

        return view;
    }

    /**
     * The service is bound in onCreateView and unbound here, so the two calls stay paired over each
     * of the fragment's views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null appService means the connection has not arrived yet, and onServiceConnected will
        // do the first refresh.
        if (appService != null) {
            apps = appService.getUsageRanking();
            refreshView();
        }

        Long lastAdTime = AdPrefs.getStatisticAdTime(getActivity());
        // A zero ad time skips the banner, just as it does on the settings page.
        if (lastAdTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The interval is read as seconds and scaled to milliseconds before it is compared with
        // the elapsed time.
        if (currentTime - lastAdTime > Integer.valueOf(AdConfig.getAdInterval()) * 1000) {
            try {
                AdBannerLoader.getInstance().loadBanner(getContext(), adLayout);
            } catch (Exception e) {
            }
        }
    }
}
