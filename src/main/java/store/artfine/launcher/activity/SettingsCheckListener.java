/*
 * Applies each settings checkbox change at once. It stores the new value in LauncherSettings and
 * then refreshes whatever that setting affects: the settings icon list, all app page adapters, the
 * window colors of three screens, the wallpaper offset, the clock or the tab bar. A switch on the
 * checkbox view id picks the setting, and ids not listed are ignored.
 */
package store.artfine.launcher.activity;

import android.app.WallpaperManager;
import android.os.IBinder;
import android.widget.CompoundButton;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.apps.ClockWidget;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Слушатель чекбоксов
 */
class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityLauncherSettings settings;

    SettingsCheckListener(ActivityLauncherSettings activity) {
        settings = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        LauncherSettings launcherSettings = LauncherSettings.getInstance();
        AppStyler appStyler = AppStyler.getInstance();

        switch (buttonView.getId()) {
            case R.id.cbSwitchShadowText:
                launcherSettings.setTextShadow(isChecked);
                // Shadow changes how label text is drawn, so the preview text is restyled and both
                // the settings icon list and every app page adapter redraw.
                settings.applyTextColor();
                settings.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);
                break;
            case R.id.cbSwitchShadowMenuText:
                // This setting and close-folder only store the value; nothing is refreshed here.
                launcherSettings.setMenuTextShadow(isChecked);
                break;
            case R.id.cbTransparentStatusBar:
                launcherSettings.setTransparentStatusBar(isChecked);
                // Window colors are reapplied to the settings screen and to the main and all-apps
                // screens, each reached through its static instance.
                appStyler.applyWindowColors(settings);
                appStyler.applyWindowColors(ActivityMain.getInstance());
                appStyler.applyWindowColors(ActivityAllApps.getInstance());
                break;
            case R.id.cbCloseFolder:
                launcherSettings.setCloseFolder(isChecked);
                break;
            case R.id.cbScrollWallpapers:
                launcherSettings.setScrollWallpaper(isChecked);

                // Example for the step below: with pageSpacing at 1.0 and five tabs, the offset is
                // 1.0 / 4 = 0.25.
                WallpaperManager wm = WallpaperManager.getInstance(LauncherApp.instance.getBaseContext());

                float pagePosition = TabPagerAdapter.pageSpacing;
                // The page position over (tabs − 1), as MainPageChangeListener does. It needs at
                // least two tabs. When unchecked, 0.5 keeps the wallpaper centered.
                float step = isChecked ? (pagePosition / (LauncherSettings.tabNames.size() - 1)) : 0.5f;
                IBinder token = ActivityMain.getInstance().tabPager.getWindowToken();
                // The vertical offset stays 0, and the offset is bound to the window of the main
                // activity's tab pager.
                wm.setWallpaperOffsets(token, step, 0);
                break;
            case R.id.cbHideSubstrate:
                launcherSettings.setHideIconBackground(isChecked);
                settings.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);
                break;
            case R.id.cbHideAppNames:
                launcherSettings.setHideAppNames(isChecked);
                settings.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);

                break;
            case R.id.cbHideClock:
                launcherSettings.setHideClock(isChecked);
                // A checked box hides the clock, hence the negation; notifyAllAdapters gets true
                // here but false in the other cases.
                ClockWidget.setVisible(!isChecked);
                OwnAppsFragment.notifyAllAdapters(true);
                break;
            case R.id.cbItalicText:
            // Bold and italic each set their own switch. Both then share the same text
            // refresh.
            case R.id.cbBoldText:
                if (buttonView.getId() == R.id.cbBoldText) {
                    launcherSettings.setBoldText(isChecked);
                } else {
                    launcherSettings.setItalicText(isChecked);
                }
                // Both text styles end in the same refresh: text color, icon lists and clock
                // gravity are reapplied, then the tab bar adapter is rebuilt.
                settings.applyTextColor();
                settings.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);
                ClockWidget.applyGravity();
                try {
                    TabBarFragment.getInstance().rebuildAdapter();
                } catch (Exception e) {
                    LauncherUtils.logError("Ошибка при обновлении адаптера после применения настроек " + e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }
}
