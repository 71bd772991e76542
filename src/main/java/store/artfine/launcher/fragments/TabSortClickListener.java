/*
 * Handles a sort button on the tab bar whose tag holds a sort mode. Pressing the current mode does
 * nothing. While hand sorting is on, a dialog asks first; otherwise the mode is stored and applied
 * at once.
 */
package store.artfine.launcher.fragments;

import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class TabSortClickListener implements View.OnClickListener {
    final TabBarFragment tabBar;

    @Override
    public void onClick(View v) {

        LauncherUtils.logDebug("Нажатие на кнопку сортировки - FragmentTabBar");

        int  current = LauncherSettings.getInstance().getTabSortSel();
        // The tag must be an Integer: the cast unboxes it and throws if the tag is null or of
        // another type.
        int selected = (int) v.getTag();

        if (selected == current) return;

        if (LauncherSettings.getInstance().isHandSort()) {
            tabBar.showRemoveSortDialog(selected);
        } else {
            LauncherSettings.getInstance().setTabSortSel(selected);
            tabBar.applySortMode(selected);
        }
    }

    TabSortClickListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
