/*
 * Checks the sites page, the second pager page. Its grid must list the same 48 names as
 * SocialSitesFragment's siteNames. Tapping an item starts SerWeVewAticity with that site's URL in
 * the "name" extra, which its web view then loads.
 */
package com.rallanex.messenger.lite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallanex.messenger.lite.Host;
import com.rallanex.messenger.lite.ManAcvity;
import com.rallanex.messenger.lite.R;
import com.rallanex.messenger.lite.SerWeVewAticity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SitesTest {
    @Test
    public void showsTheSitesAndOpensATappedOneInTheWebView() throws Exception {
        Host.startService(0);
        ManAcvity activity = Host.launch().get();
        GridView grid = Host.page(activity, 1).findViewById(R.id.gv);
        // Created only to read the expected names and URLs from its arrays.
        SocialSitesFragment sites = new SocialSitesFragment();

        assertEquals(48, grid.getAdapter().getCount());
        for (int i = 0; i < 48; i++) {
            // Each adapter item is a map whose "text" entry holds the site name.
            assertEquals(sites.siteNames[i], ((Map<?, ?>) grid.getAdapter().getItem(i)).get("text"));
        }
        assertEquals("Facebook", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv)).getDrawable());

        Intent opened = null;
        for (int position : new int[]{0, 20}) {
            // The id argument is given as the position, matching what a grid of this adapter
            // passes.
            grid.performItemClick(grid.getChildAt(position), position, position);
            opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(SerWeVewAticity.class.getName(), opened.getComponent().getClassName());
            assertEquals(sites.siteUrls[position], opened.getStringExtra("name"));
        }

        // opened holds the intent from the last tap, position 20, so the web view should load that
        // site's URL.
        SerWeVewAticity web = Robolectric.buildActivity(SerWeVewAticity.class, opened).setup().get();
        WebView webView = web.findView(R.id.web_view);
        assertEquals("https://in.linkedin.com/", shadowOf(webView).getLastLoadedUrl());
    }
}
