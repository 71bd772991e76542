/*
 * Keeps the wallpaper tab titles in step with paging. Pages 0, 1 and 2 map to launcherTab, appsTab
 * and liveTab, and the tab is passed to onTitleClick.
 */
package store.artfine.launcher.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class WallpaperPageChangeListener implements ViewPager.OnPageChangeListener {
    final ActivityWallpapers wallpapers;

    WallpaperPageChangeListener(ActivityWallpapers wallpapers) {
        this.wallpapers = wallpapers;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        TextView label;
        switch (position) {
            case 0:
                label = wallpapers.launcherTab;
                break;
            case 1:
                label = wallpapers.appsTab;
                break;
            case 2:
                label = wallpapers.liveTab;
                break;
            // Any other page passes null to onTitleClick.
            default:
                label = null;
                break;
        }

        wallpapers.onTitleClick(label);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
