/*
 * Keeps the settings title in step with the swiped page: page 1 selects the icons title and any
 * other page the main title, through the same handler a title click uses.
 */
package store.artfine.launcher.activity;

import android.support.v4.view.ViewPager;

/**
 * Слушатель листания страниц настроек.
 */
class SettingsPageListener implements ViewPager.OnPageChangeListener {

    final ActivityLauncherSettings settings;

    SettingsPageListener(ActivityLauncherSettings activity) {
        settings = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        settings.onTitleClick(position == 1 ? settings.titleIcons : settings.titleMain);
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }
}
