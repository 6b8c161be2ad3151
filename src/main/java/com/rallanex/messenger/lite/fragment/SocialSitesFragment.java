/*
 * Shows a grid of web sites, each an icon and a name, and opens the tapped site's URL in
 * SerWeVewAticity. From onCreateView, setupGrid fills the item maps with buildItems, binds them
 * through a SimpleAdapter and wires the click handler. Each resume may load a banner into the ad
 * layout once the configured interval has passed since the stored sites ad time.
 */
package com.rallanex.messenger.lite.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.messenger.ad.messenger.ads.AdBannerLoader;
import com.messenger.ad.messenger.ads.AdConfig;
import com.messenger.ad.messenger.ads.AdPrefs;
import com.rallanex.messenger.lite.R;
import com.rallanex.messenger.lite.SerWeVewAticity;
import com.rallanex.messenger.lite.adapter.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialSitesFragment extends BaseFragment {

    RelativeLayout freeView;
    private RelativeLayout adLayout;
    GridView gridView;
    private SimpleAdapter adapter;
    /**
     * Replaced by buildItems, which has to run before the SimpleAdapter is created so the adapter
     * receives the filled list.
     */
    private List<Map<String, Object>> items =new ArrayList<>();

    /**
     * siteNames, siteUrls and siteIcons in buildItems() are parallel: the same index refers to the
     * same site in all three.
     */
    String [] siteNames =new String[]{"Facebook","Twitter","Instagram","Snapchat","Dailymotion","VK","Pinterest","Outlook","Gmail","Quora","Yahoo Messenger","Aol","Yandex mail","Vine","Badoo","Flickr","9gag","Google+","Zoosk","Vimeo","Linkedin","Flipboard","Topface","My space","Mocospace","Tumblr","Reddit","Mail.ru","Plenty of fish","Buzzfeed","Weheartit","Yelp","Soundcloud","Fandango","Cyworld","Digg","Classmates","Matchandtalk","Meetme","Last.fm","Twoo","Box","Ok","Wayn","Slack","Netflix","Medium","Meetup"};
    /**
     * A tapped grid position indexes this array directly, so its order must follow siteNames entry
     * for entry.
     */
    String[] siteUrls =new String[]{"https://www.facebook.com/","https://twitter.com/login","https://www.instagram.com/?hl=en","https://accounts.snapchat.com/accounts/login","http://www.dailymotion.com","https://vk.com/","https://in.pinterest.com/","https://outlook.live.com/owa/","https://mail.google.com/mail/u/0/","https://www.quora.com/","https://messenger.yahoo.com/","http://www.aol.in/","https://mail.yandex.com/","https://vine.co/","https://badoo.com/","https://www.flickr.com/","http://9gag.com/","https://plus.google.com/","https://www.zoosk.com/","https://vimeo.com/","https://in.linkedin.com/","https://flipboard.com/","https://topface.com/","https://myspace.com/signin","http://www.mocospace.com/","https://www.tumblr.com/","https://www.reddit.com/","https://mail.ru/","http://www.pof.com/","https://www.buzzfeed.com/?country=in","http://weheartit.com/","https://www.yelp.com/sf","https://soundcloud.com/","http://www.fandango.com/","http://www.cyworld.com/cymain/?f=cymain","http://digg.com/","http://www.classmates.com/","https://www.matchandtalk.com/en/","https://www.meetme.com/","https://www.last.fm/","https://www.twoo.com/","https://www.box.com/home","https://ok.ru/","http://www2.wayn.com/","https://slack.com/","https://www.netflix.com/in/","https://medium.com/","https://www.meetup.com/"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View freeFg = inflater.inflate(R.layout.free_main, container, false);
        adLayout = freeFg.findViewById(R.id.relative_ad_8);
        freeView = freeFg.findViewById(R.id.freeview);
        gridView = freeFg.findViewById(R.id.gv);
        setupGrid();
        return freeFg;
    }

    /**
     * Order matters here: items are rebuilt first, then wrapped by the adapter, and the adapter is
     * set before the click handler can fire.
     */
    private void setupGrid(){
        //初始化item数据
        buildItems();
        //创建SimpleAdapter适配器对象
        adapter = new SimpleAdapter(getContext(),items, R.layout.grid_view, new String[] {"image","text" },new int[]{R.id.iv,R.id.tv});
        // 将adapter绑定到GridView上
        gridView.setAdapter(adapter);
        // The reported position is the item index, which equals the array index i used when
        // buildItems filled the list.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), SerWeVewAticity.class);
                // The URL travels under the extra key "name", which the receiving activity has to
                // read.
                intent.putExtra("name", siteUrls[position]);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * Builds one map per icon, with "image" holding the drawable resource id and "text" the name
     * at the same index. The loop runs over siteIcons, so siteNames and siteUrls need at least as
     * many entries.
     */
    public void buildItems() {
        // Entry i must be the icon for siteNames[i]; reordering one array without the others
        // mismatches icons, names and URLs.
        int[] siteIcons = new int[]{
                R.drawable.t,
                R.drawable.aj,
                R.drawable.z,
                R.drawable.ae,
                R.drawable.r,
                R.drawable.am,
                R.drawable.a9,
                R.drawable.a7,
                R.drawable.x,
                R.drawable.ab,
                R.drawable.ao,
                R.drawable.l,
                R.drawable.ap,
                R.drawable.al,
                R.drawable.m,
                R.drawable.v,
                R.drawable.j,
                R.drawable.y,
                R.drawable.ar,
                R.drawable.ak,
                R.drawable.a1,
                R.drawable.w,
                R.drawable.ah,
                R.drawable.a5,
                R.drawable.ai,
                R.drawable.ac,
                R.drawable.a2,
                R.drawable.k,
                R.drawable.o,
                R.drawable.an,
                R.drawable.aq,
                R.drawable.af,
                R.drawable.u,
                R.drawable.ag,
                R.drawable.q,
                R.drawable.s,
                R.drawable.p,
                R.drawable.h,
                R.drawable.a8,
                R.drawable.a0,
                R.drawable.a_,
                R.drawable.n,
                R.drawable.aa,
                R.drawable.i,
                R.drawable.ad1,
                R.drawable.a6,
                R.drawable.a3,
                R.drawable.a4
        };
        // A fresh list, so a second call replaces entries instead of duplicating them, but an
        // adapter built earlier keeps pointing at the old list.
        items = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < siteIcons.length; i++) {
            // These keys must match the from-array given to SimpleAdapter, "image" and "text",
            // which map to the image and text views of each cell.
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", siteIcons[i]);//将item中的图片添加到item里
            item.put("text",siteNames[i]);
            items.add(item);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        loadAd();

    }
    //自定义方法，判断是否声明周期到了再去加载广告AdBanner
    private void loadAd() {
        // Same rule as the app list: a stored time of 0 loads nothing. Otherwise more than the
        // interval times 1000 ms must have passed, e.g. an interval of 60 means over 60000 ms, and
        // loader exceptions are ignored.
        Long lasttime= AdPrefs.getSitesAdTime(getActivity());
        if (lasttime!=0) {
            if (System.currentTimeMillis()-lasttime>Integer.valueOf(AdConfig.getAdInterval())*1000){
                //广告
                try {
                    AdBannerLoader.getInstance().loadBanner(getContext(),adLayout);
                } catch (Exception e) {
                }
            }
        }
    }
}
