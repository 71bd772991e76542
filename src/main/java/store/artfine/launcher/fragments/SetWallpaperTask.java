/*
 * Background step that sets the chosen wallpaper. It fetches the named drawable from the theme
 * package and passes it to LauncherUtils.setWallpaper, whose boolean becomes the task result.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.apps.ThemePackLoader;

class SetWallpaperTask implements SpinnerTask.BackgroundWork {
    final ConfirmSetWallpaperListener owner;

    SetWallpaperTask(ConfirmSetWallpaperListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean runWork() {
        // The flag is cleared in finally, so it resets even if loading or setting throws.
        ThemePackLoader.loadingWallpaper = true;
        try {
            return LauncherUtils.setWallpaper(ThemePackLoader.getNamedDrawable(this.owner.wallpaperName, this.owner.info));
        } finally {
            ThemePackLoader.loadingWallpaper = false;
        }
    }
}
