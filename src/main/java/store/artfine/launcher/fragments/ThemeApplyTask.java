/*
 * Background step of applying a theme. It reloads the installed app list into AppStyler, then
 * loads the theme pack, and returns true only if both steps finish without an exception.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

class ThemeApplyTask implements SpinnerTask.BackgroundWork {
    final ApplyThemeClickListener owner;

    ThemeApplyTask(ApplyThemeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean runWork() {
        try {
            AppStyler.getInstance().apps = AppList.loadInstalledApps();
            AppStyler.getInstance().drawableLoader.loadThemePack(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
