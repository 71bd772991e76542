/*
 * Finishes the theme SpinnerTask on its result. On success it applies the loaded theme, sets the
 * activity result and closes ActivityThemes. A false result or any exception during apply only
 * produces the failure toast.
 */
package store.artfine.launcher.activity;

import android.widget.Toast;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.AppStyler;

class ThemeApplyCallback implements LauncherUtils.SpinnerTask.ResultListener {
    final ActivityThemes themes;

    ThemeApplyCallback(ActivityThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onResult(boolean result) {
        String message;

        try {
            // Result code 43 and finish happen only when the theme loaded and applyTheme succeeds.
            if (!result) throw new IllegalStateException("Theme not loaded");
            AppStyler.getInstance().drawableLoader.applyThemePack(true);
            LauncherUtils.logWarning("*setResult");
            themes.setResult(themes.resultCodeApplied);
            themes.finish();
            message = "Вы применили новую тему";
        } catch (Exception e) {
            e.printStackTrace();
            message = "Тема не применена";
        }

        // The toast uses the application context, so it still shows after themes.finish().
        Toast.makeText(LauncherApp.instance, message, Toast.LENGTH_SHORT).show();
        // Cleared in both outcomes, so ActivityThemes no longer holds a task after the result
        // arrives.
        themes.loadTask = null;
    }
}
