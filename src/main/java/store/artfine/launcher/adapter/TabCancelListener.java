/*
 * Dismisses the tab dialog when the cancel button is clicked, leaving the tab names and settings
 * untouched.
 */
package store.artfine.launcher.adapter;

import android.app.Dialog;
import android.view.View;

class TabCancelListener implements View.OnClickListener {
    final TabBarAdapter adapter;
    final Dialog dialog;

    TabCancelListener(TabBarAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
