/*
 * Checks that the action bar is visible and that the pager adapter gives four fragment classes and
 * titles in a fixed order. Other tests rely on this order when they open pages by index.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.rallanex.messenger.lite.fragment.AppListFragment;
import com.rallanex.messenger.lite.fragment.SettingsFragment;
import com.rallanex.messenger.lite.fragment.SocialSitesFragment;
import com.rallanex.messenger.lite.fragment.StatisticFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensWithActionBarAndFourPagesInOrder() throws Exception {
        Host.startService(0);
        ManAcvity activity = Host.launch().get();

        assertTrue(activity.getSupportActionBar().isShowing());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) activity.findView(R.id.view_pager)).getAdapter();
        Class<?>[] expected = {AppListFragment.class, SocialSitesFragment.class, StatisticFragment.class, SettingsFragment.class};
        // Titles come from string resources, so these are the default English values.
        String[] titles = {"Chats", "Sites", "Statistics", "Settings"};
        assertEquals(4, pages.getCount());
        for (int i = 0; i < 4; i++) {
            // getItem returns the activity's stored fragment, so the class check reads the real
            // page.
            assertEquals(expected[i], pages.getItem(i).getClass());
            assertEquals(titles[i], pages.getPageTitle(i));
        }
    }
}
