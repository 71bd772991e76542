package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final TabBarFragment tabBar;
    final int position;
    final Dialog dialog;

    ConfirmClickListener(TabBarFragment tabBar, int position, Dialog dialog) {
        this.tabBar = tabBar;
        this.position = position;
        this.dialog = dialog;
    }

    /**
     * Removes the tab at this position, then dismisses the dialog passed in.
     */
    @Override
    public void onClick(View v) {
        tabBar.removeTab(position);
        dialog.dismiss();
    }
}
