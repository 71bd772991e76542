/*
 * Work step of the icon pack SpinnerTask: it reloads the apps with the apply flag passed through.
 * It always returns true, so the result listener runs with success.
 */
package store.artfine.launcher.activity;

import store.artfine.launcher.apps.LauncherUtils;

class IconPackLoadCallback implements LauncherUtils.SpinnerTask.BackgroundWork {

    final IconPackSelectListener parent;
    final boolean apply;

    IconPackLoadCallback(IconPackSelectListener parent, boolean apply) {
        this.parent = parent;
        this.apply = apply;
    }

    @Override
    public boolean runWork() {
        LauncherUtils.reloadAppsWithIconPack(apply);
        LauncherUtils.logError("loadIconPack");
        return true;
    }
}
