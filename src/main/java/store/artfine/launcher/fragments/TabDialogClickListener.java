/*
 * Confirm button of the sort dialog: stores the chosen sort mode, turns hand sorting off, applies
 * the mode on the tab bar and closes the dialog.
 */
package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.view.View;

import store.artfine.launcher.settings.LauncherSettings;

class TabDialogClickListener implements View.OnClickListener {
    final TabBarFragment tabBar;
    final int sortMode;
    final Dialog dialog;

    TabDialogClickListener(TabBarFragment tabBar, int sortMode, Dialog dialog) {
        this.tabBar = tabBar;
        this.sortMode = sortMode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        LauncherSettings.getInstance().setTabSortSel(sortMode);
        // With hand sort off, later sort button presses apply their mode directly without this
        // dialog.
        LauncherSettings.getInstance().setHandSort(false);
        tabBar.applySortMode(sortMode);
        dialog.dismiss();
    }
}
