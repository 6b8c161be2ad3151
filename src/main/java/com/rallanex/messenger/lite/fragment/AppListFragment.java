/*
 * Shows installed chat apps as a four-column grid fed by a bound AppService, counting each tap and
 * showing a full-screen ad for the tapped package. Once the service connects, the fragment asks it
 * every 100 ms until its app list is non-null, then builds the adapter. onDestroyView cancels
 * pending retries and unbinds. Each resume may load a banner into the ad layout when enough time
 * has passed.
 */
package com.rallanex.messenger.lite.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.messenger.ad.messenger.ads.AdConfig;
import com.messenger.ad.messenger.ads.AdLoader;
import com.messenger.ad.messenger.ads.AdPrefs;
import com.rallanex.messenger.lite.R;
import com.rallanex.messenger.lite.adapter.BaseFragment;
import com.rallanex.messenger.lite.adapter.ItemListAdapter;
import com.rallanex.messenger.lite.bean.ChatAppBean;
import com.rallanex.messenger.lite.manager.AppUsageSorter;
import com.rallanex.messenger.lite.ser.AppService;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    /**
     * Empty until the service connects, then replaced by the list from AppService.getAppList
     * rather than filled.
     */
    private List<ChatAppBean> apps = new ArrayList<>();
    private AppService service;
    private ServiceConnection connection;
    private RelativeLayout adLayout;

    /**
     * Created while onCreateView runs on the main thread, so the retry posts run there too;
     * onDestroyView clears all of its callbacks.
     */
    private Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {


        View listFg = inflater.inflate(R.layout.page_app_list, container, false);
        recyclerView = listFg.findViewById(R.id.rv_app_list);
        adLayout = listFg.findViewById(R.id.relative_ad_5);

        //绑定service
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //连接成功获取服务对象
                AppListFragment.this.service = ((AppService.LocalBinder) service).getService();
                //刷新Fragment的app列表，并刷新数据
                AppListFragment.this.apps = AppListFragment.this.service.getAppList();
                // The list is null until the service's scan has reported: ask again shortly.
                if (AppListFragment.this.apps == null) {
                    // The retry re-enters this same connection with the same name and binder, so
                    // each attempt repeats the getAppList call.
                    final ServiceConnection retry = this;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retry.onServiceConnected(name, service);
                        }
                    }, 100);
                    return;
                }
                // Reached only with a non-null list; building the grid earlier would hand the
                // adapter a null list.
                setupRecycler();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // The binding made here is released in onDestroyView.
        getActivity().bindService(new Intent(getActivity(), AppService.class), connection, Service.BIND_AUTO_CREATE);

        return listFg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending 100 ms retry so it cannot call setupRecycler after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (connection != null) {
            getActivity().unbindService(connection);
        }
    }

    private ItemListAdapter adapter;

    //recyclerview加载
    private void setupRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ItemListAdapter(apps, R.layout.item_app_icon) {
            @Override
            public void bindItem(ViewHolder vh, int position) {
                TextView tvName = vh.findView(R.id.tv_name);
                ImageView ivIcon = vh.findView(R.id.iv_app);
                tvName.setText(apps.get(position).getLabel());
                ivIcon.setImageDrawable(apps.get(position).getIcon());
            }
        };
        adapter.setOnItemClickListener(new ItemListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String packageName = apps.get(position).getPackageName();

                // Adds one to the stored click count for the package and stamps the click time
                // before the grid is redrawn.
                AppUsageSorter.clickCountStore.recordClick(getContext(),packageName);
                adapter.notifyDataSetChanged();

                //全屏广告
                AdLoader.getInstance().showFullScreen(getActivity(), 0,packageName);

            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadAd();

    }
    //自定义方法，判断是否声明周期到了再去加载广告
    private void loadAd() {
        // A stored time of 0 loads no banner on this resume. Otherwise the banner loads only when
        // more than the configured interval in seconds has passed, e.g. an interval of 30 needs
        // over 30000 ms. Any exception from the loader is swallowed.
        Long lasttime= AdPrefs.getAppListAdTime(getActivity());
        if (lasttime!=0) {
            if (System.currentTimeMillis()-lasttime>Integer.valueOf(AdConfig.getAdInterval())*1000){
                //广告
                try {
                    AdLoader.getInstance().loadBanner(getActivity(),adLayout,0);
                } catch (Exception e) {
                }
            }
        }
    }
}
