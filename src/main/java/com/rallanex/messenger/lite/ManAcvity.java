/*
 * Builds the main screen from two parallel arrays: getItem and getPageTitle index the fragment and
 * title arrays with the same position, and getCount uses the fragment array's length. Both arrays
 * must keep the same length and order. After the pager is set, a status notification may be posted
 * depending on a stored switch.
 */
package com.rallanex.messenger.lite;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rallanex.messenger.lite.adapter.BaseActivity;
import com.rallanex.messenger.lite.fragment.AppListFragment;
import com.rallanex.messenger.lite.fragment.SettingsFragment;
import com.rallanex.messenger.lite.fragment.SocialSitesFragment;
import com.rallanex.messenger.lite.fragment.StatisticFragment;
import com.rallanex.messenger.lite.util.StatusNotifier;

/**
 * Launcher screen: the four pages in a ViewPager under a tab strip.
 */
public class ManAcvity extends BaseActivity {

    /**
     * Created once with the activity. getItem returns these same instances rather than building
     * new ones on each call.
     */
    private final Fragment[] pages = new Fragment[]{new AppListFragment(), new SocialSitesFragment(),
            new StatisticFragment(), new SettingsFragment()};
    private final int[] titles = new int[]{R.string.page_apps, R.string.page_sites,
            R.string.page_statistic, R.string.page_settings};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findView(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // titles[position] has to describe pages[position]; a titles array shorter than
                // pages would throw here for the last pages.
                return getString(titles[position]);
            }
        });

        // The switch defaults to true, so with nothing stored yet the status notification is
        // shown.
        if (getSharedPreferences("switch_settings", Context.MODE_PRIVATE).getBoolean("switch_screen", true)) {
            StatusNotifier.showNotification(this, 0);
        }
    }
}
