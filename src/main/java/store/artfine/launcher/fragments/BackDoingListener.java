/*
 * Background work for a spinner task: calls AppList.resortTabApps, then saves the application list
 * through LauncherSettings, and always returns true so the task counts it as done.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class BackDoingListener implements LauncherUtils.SpinnerTask.BackgroundWork {
    final TabBarFragment tabBar;

    @Override
    public boolean runWork() {
        LauncherUtils.logDebug("FragmentTabBar - onBackDoing");
        AppList.resortTabApps();
        LauncherSettings.saveApplications();
        return true;
    }

    BackDoingListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
