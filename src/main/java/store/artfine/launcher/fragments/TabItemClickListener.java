/*
 * Handles taps on tab bar items. Outside tab edit mode, a tap makes that tab current in the
 * activity and scrolls the pager to it. In edit mode, it records the tab index and opens one of
 * two popup menus, chosen by whether AppStyler excludes the tab's name.
 */
package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final TabBarFragment tabBar;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        ActivityMain activity = (ActivityMain) tabBar.getActivity();

        // When editMode is false, a click switches to that tab. The pager call is retried once if it
        // throws IllegalStateException.
        if (!TabBarFragment.editMode) {
            activity.setCurrentTab(position);
            try {
                activity.tabPager.setCurrentItem(position, true);
            } catch (IllegalStateException e) {
                activity.tabPager.setCurrentItem(position, true);
            }
        } else {
            String tabName = LauncherSettings.tabNames.get(position);
            // The index is stored as a String in the static field that all app pages share; the
            // third tab, for example, becomes "2".
            OwnAppsFragment.selectedItem = String.valueOf(position);
            activity.showPopupMenu(activity, v, AppStyler.isExcluded(tabName) ? R.layout.popup_menu_settings_screen_remove_favorites : R.layout.popup_menu_settings_screen_add_favorites);
        }
    }

    TabItemClickListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
