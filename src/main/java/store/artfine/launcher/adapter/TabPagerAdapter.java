/*
 * Supplies one OwnAppsFragment per tab to the tab pager. The fragments are created up front in the
 * constructor and held in the static pages list; getItem returns those held instances.
 * applyPageTransformer maps the screen-move animation setting to a page transformer on the main
 * activity's pager.
 */
package store.artfine.launcher.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.others.BasePageTransformer;
import store.artfine.launcher.others.CubePageTransformer;
import store.artfine.launcher.others.FadePageTransformer;
import store.artfine.launcher.others.FlipPageTransformer;
import store.artfine.launcher.others.RotateDownPageTransformer;
import store.artfine.launcher.others.RotateUpPageTransformer;
import store.artfine.launcher.others.ScaleInPageTransformer;
import store.artfine.launcher.others.TabletPageTransformer;
import store.artfine.launcher.others.ZoomInPageTransformer;
import store.artfine.launcher.others.ZoomOutPageTransformer;
import store.artfine.launcher.settings.LauncherSettings;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    public static float pageSpacing;
    /**
     * Static, so every construction replaces the list that other code reads.
     */
    public static List<OwnAppsFragment> pages;

    public TabPagerAdapter(android.support.v4.app.FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        // The page count is taken from LauncherSettings.tabNames at construction; getCount then
        // follows the size of pages.
        pages = new ArrayList<>();
        int tabs =  LauncherSettings.tabNames.size();
        for (int i = 0; i < tabs; i++) {
            pages.add(new OwnAppsFragment(i));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        return pages.get(position);
    }

    public void applyPageTransformer() {
        BasePageTransformer transformer;
        // Settings 1 to 9 pick a transformer; any other value, such as 0, removes the transformer.
        switch (LauncherSettings.getInstance().getScreenMoveAnim()) {
            case 1:
                transformer = new FlipPageTransformer();
                break;
            case 2:
                transformer = new CubePageTransformer();
                break;
            case 3:
                transformer = new ZoomOutPageTransformer();
                break;
            case 4:
                transformer = new FadePageTransformer();
                break;
            case 5:
                transformer = new ZoomInPageTransformer();
                break;
            case 6:
                transformer = new RotateUpPageTransformer();
                break;
            case 7:
                transformer = new RotateDownPageTransformer();
                break;
            case 8:
                transformer = new ScaleInPageTransformer();
                break;
            case 9:
                transformer = new TabletPageTransformer();
                break;
            default:
                // With no transformer, the pager is refreshed and jumps back to the current tab
                // without animation. The early return skips the setter below.
                ActivityMain.getInstance().tabPager.setPageTransformer(true, null);
                ActivityMain.getInstance().refreshPager();
                ActivityMain.getInstance().tabPager.setCurrentItem(ActivityMain.getInstance().getCurrentTab(), false);
                return;
        }
        // Passing true as the first argument draws pages in reverse order while this transformer
        // is applied.
        ActivityMain.getInstance().tabPager.setPageTransformer(true, transformer);
    }
}
