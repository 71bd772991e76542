package store.artfine.launcher.activity;

import android.support.v4.view.ViewPager;

/**
 * Слушатель листания страниц настроек.
 */
class SettingsPageListener implements ViewPager.f {

    final ActivityLauncherSettings settings;

    SettingsPageListener(ActivityLauncherSettings activity) {
        settings = activity;
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void b(int position) {
        // Page 1 selects the icons title; any other position selects the main title.
        settings.onTitleClick(position == 1 ? settings.titleIcons : settings.titleMain);
    }

    @Override
    public void a(int value) {
    }
}
