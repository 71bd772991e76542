package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.apps.ThemePackLoader;

/**
 * Sets ThemePackLoader.loadingWallpaper only while the named drawable is fetched and set as
 * wallpaper. The result goes to SetWallpaperCallback.
 */
class SetWallpaperTask implements SpinnerTask.BackgroundWork {
    final ConfirmSetWallpaperListener task;

    SetWallpaperTask(ConfirmSetWallpaperListener task) {
        this.task = task;
    }

    @Override
    public boolean runWork() {
        ThemePackLoader.loadingWallpaper = true;
        try {
            return LauncherUtils.setWallpaper(ThemePackLoader.getNamedDrawable(this.task.wallpaperName, this.task.info));
        } finally {
            ThemePackLoader.loadingWallpaper = false;
        }
    }
}
