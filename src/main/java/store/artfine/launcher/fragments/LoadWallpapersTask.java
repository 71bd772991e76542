/*
 * Background step of loading wallpapers: ThemePackLoader fills the fragment's resolveInfos and
 * wallpaperNames lists, and then the count is logged.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.apps.ThemePackLoader;

class LoadWallpapersTask implements SpinnerTask.BackgroundWork {
    final LauncherWallsFragment owner;

    LoadWallpapersTask(LauncherWallsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean runWork() {
        ThemePackLoader.collectWallpapers(this.owner.resolveInfos, this.owner.wallpaperNames);
        LauncherUtils.logDebug("Найдено " + this.owner.wallpaperNames.size() + " обоев");
        // Always reports success; WallpapersLoadedCallback does not check the result.
        return true;
    }
}
