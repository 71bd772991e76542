/*
 * Confirm button of the apply dialog. It saves the chosen pack in settings, dismisses the dialog,
 * then starts a SpinnerTask that pairs IconPackLoadCallback with IconPackApplyCallback.
 */
package store.artfine.launcher.activity;

import android.app.Dialog;
import android.view.View;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class IconPackSelectListener implements View.OnClickListener {
    final ActivitySelectIconPack picker;
    final String iconPackPackage;
    final Dialog dialog;

    IconPackSelectListener(ActivitySelectIconPack picker, String iconPackPackage, Dialog dialog) {
        this.picker = picker;
        this.iconPackPackage = iconPackPackage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        boolean apply = false;
        int messageRes = R.string.icons_pack_set;

        // The reset row sets apply to true and uses the reset message, and it skips the
        // interstitial ad that is shown for every real pack.
        if (iconPackPackage.equals("default_icons")) {
            apply = true;
            messageRes = R.string.icons_pack_reset;
        } else {
            picker.interstitialAd.show();
        }

        LauncherSettings.getInstance().setIconPack(iconPackPackage);
        dialog.dismiss();

        // work and listener are set before execute, so the task has both when it starts.
        picker.loadTask = new LauncherUtils.SpinnerTask(picker, false);
        picker.loadTask.work = new IconPackLoadCallback(this, apply);
        picker.loadTask.listener = new IconPackApplyCallback(this, picker, messageRes);
        picker.loadTask.execute();
    }
}
