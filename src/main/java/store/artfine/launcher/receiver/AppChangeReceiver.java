/*
 * Keeps the launcher's app lists in step with package install, removal, enable/disable and update
 * broadcasts. It edits two lists: AppStyler's full list of launcher entries and
 * LauncherSettings.apps, the saved entries that carry a tab. Each handled broadcast ends by saving
 * and refreshing the all-apps screen, OwnAppsFragment and the dock. Removing or updating the
 * current theme or icon pack saves and relaunches instead. onReceive stores the package name in a
 * field that the add and remove helpers read, so it must be set before they run.
 */
package store.artfine.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.activity.ActivityAllApps;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class AppChangeReceiver extends BroadcastReceiver {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static AppChangeReceiver instance;

    /**
     * Package from the latest broadcast. addPackageApps and removePackageApps use this field
     * rather than a parameter.
     */
    private String packageName;

    public static AppChangeReceiver getInstance() {
        if (instance == null)
            instance = new AppChangeReceiver();
        return instance;
    }

    /**
     * Returns the full-list entries of the given package. The result is null when the full list is
     * not loaded and empty when it is loaded but nothing matches; callers rely on that difference.
     */
    private List<AppEntry> findPackageApps(String packageName) {
        List<AppEntry> apps = new ArrayList<>();
        if (AppStyler.getInstance().apps == null)
            return null;
        for (int i = 0; i < AppStyler.getInstance().apps.size(); i++) {
            if (AppStyler.getInstance().apps.get(i).packageName.equals(packageName)) {
                apps.add(AppStyler.getInstance().apps.get(i));
            }
        }
        return apps;
    }

    /**
     * Appends an entry for each launcher activity of the current package to the full list. Then it
     * clears AppList.reversed and asks AppList for the sorted list. It does nothing when either
     * list is missing.
     */
    private void addPackageApps() {
        List<ResolveInfo> activities = AppList.queryLauncherActivities();
        if (activities == null || AppStyler.getInstance().apps == null)
            return;
        for (int i = activities.size()-1; i >= 0; i--) {
            final ActivityInfo info = activities.get(i).activityInfo;
            if (info.packageName.equals(packageName)) {
                AppStyler.getInstance().apps.add(new AppEntry(activities.get(i)));
            }
        }

        AppList.reversed = false;
        AppList.getSortedApps();
    }

    private void removePackageApps() {
        if (AppStyler.getInstance().apps == null)
            return;
        // Going from the end keeps removals from shifting entries that have not been checked yet.
        for (int i = AppStyler.getInstance().apps.size()-1; i >= 0; i--) {
            if (AppStyler.getInstance().apps.get(i).packageName.equals(packageName)) {
                AppStyler.getInstance().apps.remove(i);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action =  intent.getAction();

        ActivityMain main = ActivityMain.getInstance();
        ActivityAllApps allApps = ActivityAllApps.getInstance();

        // Package broadcasts carry a package: URI, and its scheme-specific part is the package
        // name.
        packageName = intent.getData().getSchemeSpecificPart();

        LauncherUtils.logWarning("Launcher "+ LauncherApp.instance.hashCode() + " Main "+(main != null ? main.hashCode() : "null"));
        LauncherUtils.logWarning("CallContext: "+ context.hashCode());

        // A broadcast delivered to a context other than the current application instance is only
        // logged and dropped.
        if (context.hashCode() != LauncherApp.instance.hashCode()) {
            LauncherUtils.logWarning("Игнорирование сообщения в старом Receiver");
            return;
        }
        boolean restart=false;
        // The current theme and icon packs are read before any list changes so they can be
        // compared with the affected package.
        String currentThemePack = LauncherSettings.getInstance().getThemePack();
        String currentIconPack = LauncherSettings.getInstance().getIconPack();
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                // An add that is part of an update is left to ACTION_PACKAGE_REPLACED. It returns
                // before the save and refresh steps.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    return;
                LauncherUtils.logWarning("Добавление " + hashCode());
                addPackage(packageName);
                break;
            case Intent.ACTION_PACKAGE_CHANGED:
                Intent i = new Intent();
                i.setPackage(packageName);
                PackageManager launcherPM = LauncherApp.instance.getPackageManager();
                // Two lookups for an activity in the package, one that includes disabled
                // components and one with MATCH_ALL. A hit only in the first means the package was
                // disabled, so it is removed.
                ResolveInfo resolveInfo = launcherPM.resolveActivity(i, PackageManager.GET_DISABLED_COMPONENTS);
                ResolveInfo enabledInfo = launcherPM.resolveActivity(i, PackageManager.MATCH_ALL);
                if (resolveInfo != null && enabledInfo == null) {
                    LauncherUtils.logWarning("Отключение");
                    Toast.makeText(context, "Отключение", Toast.LENGTH_SHORT).show();
                    removePackage(packageName);
                } else if (enabledInfo != null) {
                    // The package is added only when the launcher activity count minus 2 equals
                    // the full list's size. For example, 52 activities match a list of 50.
                    int resolves = AppList.queryLauncherActivities().size()-1;
                    // No list has a negative size, so this value never satisfies the comparison,
                    // and nothing is added while the list is not loaded.
                    int appCount = -666;
                    if (AppStyler.getInstance() != null && AppStyler.getInstance().apps != null)
                        appCount = AppStyler.getInstance().apps.size();
                    LauncherUtils.logWarning("allApps: " + appCount + " resolves: " + resolves);
                    if ((resolves-1) == appCount) {
                        LauncherUtils.logWarning("Включение");
                        Toast.makeText(context, "Включение", Toast.LENGTH_SHORT).show();
                        addPackage(packageName);
                    } else {
                        LauncherUtils.logWarning("Хз что это " + hashCode());
                    }
                }
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                // A removal that is part of an update is skipped, as with ACTION_PACKAGE_ADDED.
                if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                    return;
                LauncherUtils.logWarning("Удаление " + hashCode());
                if (currentThemePack != null && currentThemePack.equals(packageName)) {
                    LauncherUtils.logWarning("Удаление текущего тем-пака " + hashCode());
                    restart = true;
                }
                if (currentIconPack != null && currentIconPack.equals(packageName)) {
                    LauncherUtils.logWarning("Удаление текущего икон-пака " + hashCode());
                    restart = true;
                }
                removePackage(packageName);
                // Losing the active theme or icon pack saves the lists and relaunches. It returns
                // before the refreshes below.
                if (restart) {
                    LauncherSettings.saveApplications();
                    LauncherApp.instance.relaunch(true);
                    return;
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                LauncherUtils.logWarning("Обновление");
                // Drops and re-adds this package in the full list, then swaps matching saved
                // entries for fresh ones that keep their tab. Without a loaded full list the saved
                // entries stay as they are.
                removePackageApps();
                addPackageApps();
                List<AppEntry> appEntries = new ArrayList<>();
                List<AppEntry> updateApps = findPackageApps(packageName);
                // Walks the saved entries from the end. Each entry of this package that matches a
                // fresh entry by isSameApp is replaced by a clone of that entry. The fresh
                // full-list entry also takes the saved tab, and the label moves straight on to the
                // next saved entry.
                A:
                for (int a = LauncherSettings.apps.size()-1; a >= 0; a--) {
                    if (updateApps != null && LauncherSettings.apps.get(a).packageName.equals(packageName)) {
                        for (AppEntry b : updateApps)
                            if (AppEntry.isSameApp(b, LauncherSettings.apps.get(a))) {
                                b.tab = LauncherSettings.apps.get(a).tab;
                                AppEntry ae = b.clone();
                                LauncherSettings.apps.set(a, ae);
                                appEntries.add(ae);
                                continue A;
                            }
                    }
                }
                // The theme pack is checked first, and a match on either pack relaunches after the
                // saved list has been updated.
                if (currentThemePack != null && currentThemePack.equals(packageName)) {
                    LauncherUtils.logWarning("Обновление текущего тем-пака " + hashCode());
                    restart = true;
                } else if (currentIconPack != null && currentIconPack.equals(packageName)) {
                    LauncherUtils.logWarning("Обновление текущего икон-пака " + hashCode());
                    restart = true;
                }
                if (restart) {
                    LauncherSettings.saveApplications();
                    LauncherApp.instance.relaunch(true);
                    return;
                }
                // The icon pack is applied to both the replaced saved entries and the full-list
                // entries, when that list is loaded.
                LauncherUtils.applyIconPackTo(appEntries);
                if (updateApps != null)
                    LauncherUtils.applyIconPackTo(updateApps);
                AppList.removeDuplicateApps();
                break;
        }

        // Common tail for added, changed, removed and updated packages. The all-apps adapter and
        // the dock are reloaded only when they exist.
        LauncherSettings.saveApplications();
        if (allApps != null) {
            allApps.appAdapter.reloadApps();
        }

        OwnAppsFragment.refreshAllApps();

        FragmentDockAppBar dockAppBar = FragmentDockAppBar.getInstance();
        if (dockAppBar != null)
            dockAppBar.reloadAdapter();
    }

    /**
     * Adds the package's entries to the full list, then applies the icon pack and passes them to
     * addNewAppsToTab. Nothing happens after the first step when the full list is not loaded.
     */
    private void addPackage(String packageName) {
        addPackageApps();
        List<AppEntry> appEntries = findPackageApps(packageName);
        if (appEntries == null)
            return;
        LauncherUtils.applyIconPackTo(appEntries);
        LauncherUtils.addNewAppsToTab(appEntries);
    }

    public static IntentFilter createPackageFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry package: data, and an IntentFilter with no scheme would match
        // only intents without data, so the scheme is needed.
        filter.addDataScheme("package");
        return filter;
    }

    /**
     * Removes the package from both lists and from hidden apps. Hidden entries match the keys of
     * the package's full-list entries, and setHideApps runs only when something changed.
     */
    private void removePackage(String packageName) {
        // The keys are collected before removePackageApps runs, because after it findPackageApps
        // no longer finds the package.
        List<String> keys = new ArrayList<>();
        List<AppEntry> removed = findPackageApps(packageName);
        if (removed != null)
            for (AppEntry app : removed)
                keys.add(app.getKey());
        removePackageApps();

        for (int i = LauncherSettings.apps.size()-1; i >= 0; i--) {
            if (LauncherSettings.apps.get(i).packageName.equals(packageName)) {
                LauncherSettings.apps.remove(i);
            }
        }

        boolean changed = false;
        // The hidden list is edited in place and written back only when a key was removed.
        List<String> hide = LauncherSettings.getInstance().getHideApps();
        if (hide != null) {
            for (int i = hide.size()-1; i >= 0; i--) {
                if (keys.contains(hide.get(i))) {
                    hide.remove(i);
                    changed = true;
                }
            }
        }
        if (changed)
            LauncherSettings.getInstance().setHideApps(hide);
    }
}
