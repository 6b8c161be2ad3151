/*
 * Builds the settings page: it shows the app's version, opens the privacy screen on tap, and keeps
 * two on/off switches in the "switch_settings" preferences file, where both default to on.
 * MyNotificationListenerService reads the notification switch's key from the same file, so
 * toggling it here stops or resumes the relayed notifications. On each resume, showAd compares a
 * stored ad timestamp against the configured interval to decide whether to load a banner into the
 * ad slot.
 */
package com.rallanex.messenger.lite.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.messenger.ad.messenger.ads.AdConfig;
import com.messenger.ad.messenger.ads.AdLoader;
import com.messenger.ad.messenger.ads.AdPrefs;
import com.rallanex.messenger.lite.PrivActity;
import com.rallanex.messenger.lite.R;
import com.rallanex.messenger.lite.adapter.BaseFragment;

public class SettingsFragment extends BaseFragment {

    private TextView versionText;
    private RelativeLayout privacyLayout;
    private RelativeLayout adLayout;
    private SwitchCompat notificationSwitch;
    private SwitchCompat screenSwitch;

    /**
     * Opened in onCreateView; both switch listeners share this one editor, and each applies right
     * after its put.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Loads a banner only when an earlier ad time is recorded and more than the configured
     * interval has passed since then; a stored time of zero skips loading altogether.
     */
    private void showAd() {
        Long lastAdTime = AdPrefs.getSettingsAdTime(getActivity());
        if (lastAdTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The interval is treated as seconds: with an interval of 30, the banner loads only when
        // more than 30000 ms have passed since the stored time.
        if (currentTime - lastAdTime > Integer.valueOf(AdConfig.getAdInterval()) * 1000) {
            // Any exception from the ad loader is caught, so onResume still completes.
            try {
                AdLoader.getInstance().loadBanner(getActivity(), adLayout, 0);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads this app's own package info and returns, for example, "v1.4" for versionName 1.4; if
     * the lookup throws, it falls through to the empty string.
     */
    public String getVersionName() {
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getActivity().getPackageName(), 0);

            return "v" + packageInfo.versionName;
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_settings, container, false);

        versionText = view.findViewById(R.id.text_version_name);
        privacyLayout = view.findViewById(R.id.relative_priacy_policy);
        notificationSwitch = view.findViewById(R.id.switch_notification);
        screenSwitch = view.findViewById(R.id.switch_screen);
        adLayout = view.findViewById(R.id.relative_ad_13);

        versionText.setText(getVersionName());
        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PrivActity.class);
                startActivity(intent);
            }
        });

        // MyNotificationListenerService reads this same file in MODE_PRIVATE, using the same key
        // name and the same default of true.
        prefs = getActivity().getSharedPreferences("switch_settings", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A missing key counts as on, so a first launch shows both switches checked.
        if (prefs.getBoolean("switch_notification", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("switch_notification", b);
                prefsEditor.apply();
                // Setting a switch to the value it already holds does not fire this listener
                // again, so the call cannot recurse.
                notificationSwitch.setChecked(b);
            }
        });

        if (prefs.getBoolean("switch_screen", true)) {
            screenSwitch.setChecked(true);
        } else {
            screenSwitch.setChecked(false);
        }
        screenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                prefsEditor.putBoolean("switch_screen", b);
                prefsEditor.apply();
                screenSwitch.setChecked(b);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page can load a new banner once the interval
        // has passed.
        showAd();
    }
}
