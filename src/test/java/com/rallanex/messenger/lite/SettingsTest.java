/*
 * Drives the settings page end to end. It reads the version, follows the privacy row into
 * PrivActity, and toggles both switches. Each toggle must be saved to switch_settings at once and
 * read back by a freshly launched activity.
 */
package com.rallanex.messenger.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void showsVersionOpensPrivacyAndStoresSwitches() throws Exception {
        Host.startService(0);
        ManAcvity activity = Host.launch().get();
        // Index 3 is the settings page, last in ManAcvity's array.
        View page = Host.page(activity, 3);

        assertEquals("v1.0", ((TextView) page.findViewById(R.id.text_version_name)).getText().toString());
        page.findViewById(R.id.relative_priacy_policy).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivActity.class.getName(), privacy.getComponent().getClassName());
        // The recorded intent is launched by hand, since Robolectric records started activities
        // without starting them.
        PrivActity policy = Robolectric.buildActivity(PrivActity.class, privacy).setup().get();
        assertEquals(activity.getString(R.string.privacy_policy),
                ((TextView) policy.findView(R.id.tv_privacy)).getText().toString());

        SwitchCompat notification = page.findViewById(R.id.switch_notification);
        SwitchCompat screen = page.findViewById(R.id.switch_screen);
        // Both switches start on when nothing is stored.
        assertTrue(notification.isChecked() && screen.isChecked());
        SharedPreferences switches = activity.getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        notification.performClick();
        assertFalse(switches.getBoolean("switch_notification", true));
        // Toggling one switch must write only its own key.
        assertFalse(switches.contains("switch_screen"));
        screen.performClick();
        assertFalse(switches.getBoolean("switch_screen", true));

        // A new activity has new fragment instances, so its switch states come from preferences,
        // not from the old views.
        View newPage = Host.page(Host.launch().get(), 3);
        assertFalse(((SwitchCompat) newPage.findViewById(R.id.switch_notification)).isChecked());
        assertFalse(((SwitchCompat) newPage.findViewById(R.id.switch_screen)).isChecked());
    }
}
