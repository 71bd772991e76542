/*
 * Click handler that finishes the activity and then cancels the dialog it was given.
 */
package store.artfine.launcher.activity;

import android.app.Dialog;
import android.view.View;

class FinishDialogListener implements View.OnClickListener {
    final ActivityMain activity;
    final Dialog dialog;

    FinishDialogListener(ActivityMain activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        dialog.cancel();
    }
}
