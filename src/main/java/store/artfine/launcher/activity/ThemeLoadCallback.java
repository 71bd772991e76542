/*
 * Work step of the theme SpinnerTask. It returns true only if loadThemePack completes, and any
 * exception becomes false, which ThemeApplyCallback reports as a failure.
 */
package store.artfine.launcher.activity;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.AppStyler;

class ThemeLoadCallback implements LauncherUtils.SpinnerTask.BackgroundWork {
    final ActivityThemes themes;

    ThemeLoadCallback(ActivityThemes themes) {
        this.themes = themes;
    }

    @Override
    public boolean runWork() {
        try {
            AppStyler.getInstance().drawableLoader.loadThemePack(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
