/*
 * Finishes the main screen's setup once its spinner task reports back. It adds the dock bar and
 * tab-preview fragments in one transaction, applies the theme pack and, on launches that are not
 * the first, the icon pack and the tab-name text style. It then rebuilds the tab pager with a
 * fresh adapter, page transformer and scroll interpolator, restores the current tab, attaches the
 * page listener, drops the task reference and focuses the fake cursor field.
 */
package store.artfine.launcher.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.FrameLayout;

import store.artfine.launcher.R;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.settings.AppStyler;

final class MainPostInitListener implements LauncherUtils.SpinnerTask.ResultListener {

    final boolean initialLaunch;
    final AppStyler themer;
    final ActivityMain main;

    MainPostInitListener(final ActivityMain main,
                 final AppStyler themer,
                 final boolean initialLaunch) {
        this.main = main;
        this.themer = themer;
        this.initialLaunch = initialLaunch;
    }

    @Override
    public void onResult(boolean bol) {
        LauncherUtils.logDebug("Запускается onPostDoing в Main");
        FragmentTransaction ft = main.getSupportFragmentManager().beginTransaction();
        FrameLayout tabBar = (FrameLayout) main.findViewById(R.id.llTabBar);
        Fragment dockFragment = new FragmentDockAppBar();
        ft.add(tabBar.getId(), dockFragment);
        LauncherUtils.logDebug("Создан и добавлен FragmentDockAppBar при создании Main " + tabBar.hashCode());
        FrameLayout prevTabBar = (FrameLayout) main.findViewById(R.id.flTabPreviewBar);
        Fragment tabPreviewFragment = new TabBarFragment();
        ft.add(prevTabBar.getId(), tabPreviewFragment);
        LauncherUtils.logDebug("Создан и добавлен FragmentTabBar при создании Main " + dockFragment.hashCode());
        LauncherUtils.logError("***" + main.getPackageName() + " : " + MainPostInitListener.class.getName());

        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, at the cost of the change being lost if that state is restored.
        ft.commitAllowingStateLoss();
        themer.drawableLoader.applyThemePack(initialLaunch);

        if (!initialLaunch) {
            // The icon pack is applied only when the activity was not recreated.
            if (!main.recreated)
                LauncherUtils.applyIconPack();
            //Tab Bar Text Color
            themer.applyTextStyle(ActivityMain.getInstance().tabNameView, AppStyler.TextStyle.TEXT);
        }
        //PagerAdapter
        main.tabPager.removeAllViews();
        // A very large limit keeps every tab page created instead of dropping pages beyond the
        // neighbours.
        main.tabPager.setOffscreenPageLimit(10000);
        main.pagerAdapter = new TabPagerAdapter(main);
        main.tabPager.setAdapter(main.pagerAdapter);
        main.pagerAdapter.applyPageTransformer();
        //Scroller

        LauncherUtils.setScrollInterpolator(main.tabPager);

        // Set after the adapter and before the page listener, so restoring the saved tab does not
        // reach pageListener.
        main.tabPager.setCurrentItem(main.currentTab);

        //Listener
        main.tabPager.setOnPageChangeListener(main.pageListener);
        LauncherUtils.logDebug("Завершается onPostDoing в Main");
        // Drops the main screen's reference to the finished task.
        main.loadTask = null;
        EditText et = (EditText)main.findViewById(R.id.etFakeCursor);
        et.requestFocus();
    }

}
