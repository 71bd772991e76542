/*
 * Result step of a spinner task. It ignores the result flag, selects the stored sort mode on the
 * tab bar, reloads every app page from a fresh copy of the apps, then redraws the tab bar.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.LauncherUtils;

class PostDoingListener implements LauncherUtils.SpinnerTask.ResultListener {
    final TabBarFragment tabBar;
    final int sortMode;

    @Override
    public void onResult(boolean result) {
        LauncherUtils.logDebug("FragmentTabBar - onPostDoing");

        tabBar.selectSortMode(sortMode, true);

        OwnAppsFragment.refreshAllApps();
        tabBar.adapter.notifyDataSetChanged();
    }

    PostDoingListener(TabBarFragment tabBar, int sortMode) {
        this.tabBar = tabBar;
        this.sortMode = sortMode;
    }
}
