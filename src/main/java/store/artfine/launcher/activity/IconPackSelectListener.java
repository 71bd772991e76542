package store.artfine.launcher.activity;

import android.app.Dialog;
import android.view.View;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class IconPackSelectListener implements View.OnClickListener {
    final ActivitySelectIconPack pack;
    final String iconPackName;
    final Dialog dialog;

    IconPackSelectListener(ActivitySelectIconPack pack, String iconPackName, Dialog dialog) {
        this.pack = pack;
        this.iconPackName = iconPackName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivitySelectIconPack activity = pack;
        boolean apply = false;
        String iconPackPackage = iconPackName;
        int messageRes = R.string.icons_pack_set;

        // "default_icons" is the reset entry from IconPackAdapter: it reloads with apply set and
        // shows the reset message. Any other pack shows the interstitial ad first.
        if (iconPackPackage.equals("default_icons")) {
            apply = true;
            messageRes = R.string.icons_pack_reset;
        } else {
            pack.interstitialAd.show();
        }

        // The choice is stored before the reload task starts.
        LauncherSettings.getInstance().setIconPack(iconPackPackage);
        dialog.dismiss();

        // The task is kept on the activity. The work runs first, then the listener applies the
        // pack.
        pack.loadTask = new LauncherUtils.SpinnerTask(activity, false);
        pack.loadTask.work = new IconPackLoadCallback(this, apply);
        pack.loadTask.listener = new IconPackApplyCallback(this, activity, messageRes);
        pack.loadTask.execute();
    }
}
