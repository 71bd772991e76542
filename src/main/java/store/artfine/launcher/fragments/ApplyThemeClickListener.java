package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.view.View;

import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * Positive button of the apply-theme dialog. Dismisses the dialog, then stores the SpinnerTask as
 * the fragment's applyTask so the fragment's onDestroy() can dismiss its spinner.
 */
class ApplyThemeClickListener implements View.OnClickListener {
    final InstalledThemesFragment owner;
    final Dialog dialog;

    ApplyThemeClickListener(InstalledThemesFragment owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        LauncherSettings.getInstance().setThemePack(this.owner.tappedTheme);
        this.owner.applyTask = new SpinnerTask(this.owner.getActivity(), false);
        this.owner.applyTask.work = new ThemeApplyTask(this);
        this.owner.applyTask.listener = new ThemeApplyCallback(this);
        this.owner.applyTask.execute(new String[0]);
    }
}
