/*
 * Tracks the main tab pager for ActivityMain. While pages scroll it flags scrolling for the grid
 * views, stores the fractional page position and moves the wallpaper to match; selecting a page
 * sets the current tab.
 */
package store.artfine.launcher.activity;

import android.app.WallpaperManager;
import android.support.v4.view.ViewPager;

import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;
import store.artfine.launcher.settings.LauncherSettings;

class MainPageChangeListener implements ViewPager.OnPageChangeListener{
    final ActivityMain activity;
    MainPageChangeListener(ActivityMain activity){
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state){
    }

    @Override
    public void onPageScrolled(int position, float offset, int positionOffsetPixels){
        MyDynamicGridView.pageScrolling = true;
        TabPagerAdapter.pageSpacing = position+offset;
        long ct = System.currentTimeMillis();
        // The offset is the fractional position over the last tab index: with 5 tabs at position 2
        // and offset 0.5, 2.5 / 4 = 0.625. lastWallpaperShift allows at most one update per 5 ms.
        if (LauncherSettings.getInstance().isScrollWallpaper()&&ct-activity.lastWallpaperShift>5){//сдвиг обоев не чаще раза в 5 мс
            try{
                WallpaperManager wpm = WallpaperManager.getInstance(activity.getBaseContext());
                wpm.setWallpaperOffsets(activity.tabPager.getWindowToken(),
                                (TabPagerAdapter.pageSpacing) / (LauncherSettings.tabNames.size() - 1), 0f);
            }catch(SecurityException ex){
                LauncherUtils.logError("Ошибка прав при установки сдвига обоев: "+ex.getMessage());
                ex.printStackTrace();
            }
            // The timestamp is updated even if the offset call threw, so failing calls are
            // throttled too.
            activity.lastWallpaperShift = ct;
        }
    }

    @Override
    public void onPageSelected(int position){//установка текущей вкладки
        activity.setCurrentTab(position);
    }
}
