/*
 * Keeps the theme tab titles in step with paging: page 1 selects installedTab and every other page
 * selects storeTab, each through onTitleClick.
 */
package store.artfine.launcher.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class ThemePageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityThemes themes;

    ThemePageChangeListener(ActivityThemes themes) {
        this.themes = themes;
    }

    @Override
    public void onPageSelected(int position) {
        TextView view = position == 1 ? themes.installedTab : themes.storeTab;
        themes.onTitleClick(view);
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
}
