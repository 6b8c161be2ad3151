/*
 * Acts as the system for the tests. It registers fake packages with a launcher activity, runs
 * AppService and serves its binder to bindService, launches ManAcvity, and switches its pager.
 * Tests call install before startService or launch, because the scan and the pages read the
 * package manager.
 */
package com.rallanex.messenger.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.rallanex.messenger.lite.ser.AppService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the system's part for the app: installed packages, AppService's binder handed to
 * bindService, and launching ManAcvity.
 */
public final class Host {
    private Host() {
    }

    /** Installs a package with a label and a launcher activity. */
    public static void install(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel supplies the label the package manager reports, with no string
        // resource needed.
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // A MAIN/LAUNCHER filter on an activity named after the package makes the package
        // launchable. getLaunchIntentForPackage can then resolve it, even though the class does
        // not exist.
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }

    /** Creates AppService, lets its scan find the expected apps, and serves its binder to bindService. */
    public static AppService startService(int expectedApps) throws InterruptedException {
        AppService service = Robolectric.setupService(AppService.class);
        // Polls up to 500 times, 10 ms apart, idling the main looper so posted results are
        // delivered. A list that never reaches expectedApps falls through here without failing.
        for (int i = 0; i < 500 && (service.getAppList() == null || service.getAppList().size() < expectedApps); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Served only after the wait, so a launch that follows binds to a service whose list is
        // already filled.
        serve(service);
        return service;
    }

    /** Hands the service's binder to every bindService for AppService. */
    public static void serve(AppService service) {
        Application app = RuntimeEnvironment.getApplication();
        // Every later bindService for this component receives this binder directly instead of
        // creating a new service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppService.class), service.onBind(new Intent(app, AppService.class)));
    }

    public static ActivityController<ManAcvity> launch() {
        ActivityController<ManAcvity> controller = Robolectric.buildActivity(ManAcvity.class).setup();
        // Runs work posted during setup, such as service connections, before tests read views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Shows the page and returns its view. */
    public static View page(ManAcvity activity, int index) {
        ViewPager pager = activity.findView(R.id.view_pager);
        // false skips the animation. Idling lets the fragment build its view, and getItem returns
        // the activity's own instance, so getView is the page on screen.
        pager.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }
}
