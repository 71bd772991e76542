/*
 * Live-previews and saves the app icon size from a seek bar. While the bar is dragged, the size is
 * applied and only the settings icon list redraws. On release the value is saved, and the app
 * pages and the dock are refreshed.
 */
package store.artfine.launcher.activity;

import android.widget.SeekBar;

import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

/**
 * Слушатель сикбара
 */
class SettingsSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Holds the latest computed scale so that the release handler can save it.
     */
    private float progress;
    final ActivityLauncherSettings settings;

    SettingsSeekBarListener(ActivityLauncherSettings activity) {
        settings = activity;
    }

    //При движении присваиваем новое значение размеру иконки
    @Override
    public void onProgressChanged(SeekBar s, int val, boolean byUser) {
        // Maps progress to a scale factor: 0 gives 0.5, 50 gives 1.0 and 100 gives 1.5.
        progress = val * 1f / 100 + 0.5f;
        ScreenMetrics.setAppIconSize(progress);
        settings.getIconPackAdapter().notifyDataSetChanged();
    }

    //При отпускании - сохранение
    @Override
    public void onStopTrackingTouch(SeekBar s) {
        // Saves the last value computed in onProgressChanged, not the bar's current position.
        LauncherSettings.getInstance().setAppSizeCoef(progress);
        OwnAppsFragment.notifyAllAdapters(false);
        FragmentDockAppBar.getInstance().addLayoutListener();
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
    }
}
