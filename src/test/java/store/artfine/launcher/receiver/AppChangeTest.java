/*
 * Sends package and locale broadcasts to the Application's registered receivers and checks every
 * list of apps the launcher keeps. These are `AppStyler`'s full list, each tab page's adapter, the
 * saved apps, the hidden list and the all-apps screen. `broadcast` calls each matching receiver
 * directly with the Application as context and then settles, so every check that follows sees the
 * finished update. The `AndroidMatchAll` shadow makes the package manager leave out disabled
 * activities, so disabling a package hides its activities. Icon-pack or theme-pack changes must
 * finish the home activity, and `relaunched` starts the activity the relaunch asked for.
 */
package store.artfine.launcher.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import store.artfine.launcher.Device;
import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.activity.ActivityAllApps;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.OwnAppsAdapter;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppChangeTest.AndroidMatchAll.class)
public class AppChangeTest {
    /**
     * The Maps package and activity are shared by several tests, and Outlook's package serves as
     * the theme pack.
     */
    private static final String MAPS = "com.google.android.apps.maps";
    private static final String MAPS_ACTIVITY = "com.google.android.maps.MapsActivity";
    private static final String OUTLOOK = "com.microsoft.office.outlook";

    /**
     * YouTube is installed under Google's package prefix, and it appears on page 1 next to Maps,
     * both in the adapter and in storage.
     */
    @Test
    public void installedAppJoinsAllAppsAndItsTab() {
        ActivityMain main = Device.home().get();
        ActivityAllApps all = openAllApps(main);
        Device.install("com.google.android.youtube", "com.google.android.youtube.HomeActivity", "YouTube", 99000L);
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.google.android.youtube")));
        assertTrue(labels(all.appAdapter.apps).contains("YouTube"));
        assertEquals(Arrays.asList("Maps", "YouTube"), pageLabels(1));
        LauncherSettings.loadApplications();
        assertEquals(Arrays.asList("Maps", "YouTube"), Device.tabLabels(1));
    }

    @Test
    public void removedAppLeavesEveryList() {
        ActivityMain main = Device.home().get();
        // The hidden list holds package and activity joined with no separator, so removing Maps
        // must also clear its hidden key.
        LauncherSettings.getInstance().setHideApps(new ArrayList<>(Arrays.asList(MAPS + MAPS_ACTIVITY)));
        uninstall(MAPS, MAPS_ACTIVITY);
        assertFalse(labels(AppStyler.getInstance().apps).contains("Maps"));
        assertEquals(Arrays.asList("Clock", "Gallery", "Settings"), pageLabels(0));
        assertEquals(new ArrayList<String>(), pageLabels(1));
        assertEquals(new ArrayList<String>(), LauncherSettings.getInstance().getHideApps());
        LauncherSettings.loadApplications();
        assertFalse(labels(LauncherSettings.apps).contains("Maps"));
        // A plain uninstall of an app that is neither the icon pack nor the theme pack does not
        // finish the home activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void disabledAppLeavesAndEnabledComesBack() {
        Device.home();
        // a second launcher activity the lists don't hold yet: with it the count rule
        // (launcher activities = cached apps + 2) lets the enabled package back in
        ComponentName nav = new ComponentName(MAPS, "com.google.android.maps.NavigationActivity");
        shadowOf(pm()).addActivityIfNotPresent(nav).nonLocalizedLabel = "Navigation";
        shadowOf(pm()).addIntentFilterForActivity(nav, launcherFilter());
        // Disabling the package takes Maps off pages 0 and 1 and out of the full list.
        pm().setApplicationEnabledSetting(MAPS, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        broadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + MAPS)));
        assertEquals(Arrays.asList("Clock", "Gallery", "Settings"), pageLabels(0));
        assertEquals(new ArrayList<String>(), pageLabels(1));
        assertFalse(labels(AppStyler.getInstance().apps).contains("Maps"));
        pm().setApplicationEnabledSetting(MAPS, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        broadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + MAPS)));
        // After it is enabled again, both Maps and the new Navigation activity are on page 1.
        assertEquals(Arrays.asList("Maps", "Navigation"), pageLabels(1));
    }

    @Test
    public void replacedAppKeepsItsTabs() {
        Device.home();
        Device.install(MAPS, MAPS_ACTIVITY, "Maps 2", 10000L);
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + MAPS)));
        assertEquals(Arrays.asList("Clock", "Gallery", "Maps 2", "Settings"), pageLabels(0));
        assertEquals(Arrays.asList("Maps 2"), pageLabels(1));
        LauncherSettings.loadApplications();
        assertEquals(Arrays.asList("Maps 2"), Device.tabLabels(1));
        // An update while the full list is not loaded leaves the saved entries as they are.
        AppStyler.getInstance().apps = null;
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + MAPS)));
        LauncherSettings.loadApplications();
        assertEquals(Arrays.asList("Maps 2"), Device.tabLabels(1));
    }

    /**
     * Replacing the package set as icon pack finishes the home activity, and so does removing the
     * package set as theme pack. After the theme is removed, the theme pack falls back to the
     * launcher's own package name.
     */
    @Test
    public void iconPackUpdatedOrThemeRemovedRelaunches() {
        ActivityMain main = Device.home().get();
        LauncherSettings.getInstance().setIconPack(MAPS);
        broadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + MAPS)));
        assertTrue(main.isFinishing());
        main = relaunched();
        LauncherSettings.getInstance().setThemePack(OUTLOOK);
        uninstall(OUTLOOK, "com.microsoft.office.outlook.MainActivity");
        assertTrue(main.isFinishing());
        relaunched();
        assertEquals(main.getPackageName(), LauncherSettings.getInstance().getThemePack());
    }

    @Test
    public void localeChangeRebuildsLabels() {
        ActivityMain main = Device.home().get();
        ActivityAllApps all = openAllApps(main);
        Device.install(MAPS, MAPS_ACTIVITY, "Karten", 10000L);
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals(Arrays.asList("Karten"), pageLabels(1));
        assertTrue(labels(AppStyler.getInstance().apps).contains("Karten"));
        assertTrue(all.isFinishing());
    }

    /** On Android MATCH_ALL does not bring back disabled activities (only MATCH_DISABLED_COMPONENTS
     * does); Robolectric's package manager lets them through. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class AndroidMatchAll extends ShadowApplicationPackageManager {
        @Implementation
        protected ResolveInfo resolveActivity(Intent intent, int flags) {
            // Only the `MATCH_ALL` bit is cleared and every other flag is passed on, so a disabled
            // activity is not resolved, just as on a device.
            return super.resolveActivity(intent, flags & ~PackageManager.MATCH_ALL);
        }
    }

    private static void uninstall(String pkg, String activity) {
        // The activity and the package are removed before the broadcast, so that the receivers'
        // queries no longer find them.
        shadowOf(pm()).removeActivity(new ComponentName(pkg, activity));
        shadowOf(pm()).removePackage(pkg);
        broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /** Starts what the relaunch started from the Application. */
    private static ActivityMain relaunched() {
        // The restarting flag must already be set. The next activity started from the Application
        // is built with its intent, and the tab pager must be visible again after settling.
        assertTrue(LauncherApp.restarting);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        Device.settle();
        assertTrue(Device.shown(main.findViewById(R.id.vpTabs)));
        return main;
    }

    private static IntentFilter launcherFilter() {
        // A `MAIN` action plus a `LAUNCHER` category makes the added activity match the launcher
        // queries.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        return filter;
    }

    private static PackageManager pm() {
        return RuntimeEnvironment.getApplication().getPackageManager();
    }

    private static ActivityAllApps openAllApps(ActivityMain main) {
        // A null view is passed, and `Device.follow` builds the `ActivityAllApps` that the click
        // started.
        main.onAllAppsClick(null);
        return Device.follow(main, ActivityAllApps.class).get();
    }

    /** Hands the broadcast to the Application's receivers with the Application as context, as
     * Android does (Robolectric would hand them its ContextImpl). */
    private static void broadcast(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            // `IntentFilter.match` returns a negative code when there is no match; the
            // resolve-type flag is false and "t" is only the log tag.
            if (w.intentFilter.match(app.getContentResolver(), intent, false, "t") >= 0) {
                w.broadcastReceiver.onReceive(app, intent);
            }
        }
        // Settling after the receivers lets any work they posted finish before the test's checks.
        Device.settle();
    }

    private static List<String> labels(List<AppEntry> apps) {
        List<String> labels = new ArrayList<>();
        for (AppEntry app : apps) {
            labels.add(app.label);
        }
        return labels;
    }

    /**
     * The labels are read from the page adapter's app list rather than from its child views, so
     * apps not yet laid out are counted too.
     */
    private static List<String> pageLabels(int tab) {
        GridView grid = TabPagerAdapter.pages.get(tab).getView().findViewById(R.id.dgvApps);
        return labels(((OwnAppsAdapter) grid.getAdapter()).getAppList());
    }
}
