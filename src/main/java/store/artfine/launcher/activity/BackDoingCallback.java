/*
 * Runs the main screen's background loading step: it reloads the installed app list and the theme
 * pack, and then the icon pack, unless the activity was recreated. The constructor's flag chooses
 * between a plain load and a forced theme pack reload that keeps the current app list.
 */
package store.artfine.launcher.activity;

import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Фоновая работа onBackDoing для ActivityMain
 */
class BackDoingCallback implements LauncherUtils.SpinnerTask.BackgroundWork {
    final ActivityMain main;
    final boolean forceNew;
    final AppStyler theme;

    BackDoingCallback(ActivityMain activity, boolean reloadIconPack, AppStyler appStyler) {
        main = activity;
        forceNew = reloadIconPack;
        theme = appStyler;
    }

    @Override
    public boolean runWork() {

        LauncherUtils.logDebug("Запускается onBackDoing в Main");
        // The app list is loaded only on a plain start: a forced reload or a recreated activity
        // keeps the list already held by the styler.
        if (!forceNew && !main.recreated)
            theme.apps = AppList.loadInstalledApps();
        if (!main.recreated) {
            theme.drawableLoader.loadThemePack(forceNew);
            // On a forced reload the theme pack is loaded with the force flag and the separate
            // icon pack reload is skipped.
            if (!forceNew) LauncherUtils.reloadIconPack(false);
        }
        LauncherUtils.logDebug("Завершается onBackDoing в Main");
        return true;
    }
}
