package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

/**
 * Positive button of the set-wallpaper dialog. wallpaperName holds the entry from wallpaperNames.
 * The task is stored as the fragment's setTask so its onDestroy() can dismiss the spinner.
 */
class ConfirmSetWallpaperListener implements View.OnClickListener {
    final WallpaperItemClickListener owner;
    final Dialog dialog;
    final String wallpaperName;
    final ResolveInfo info;

    ConfirmSetWallpaperListener(WallpaperItemClickListener owner, String wallpaperName, ResolveInfo resolveInfo, Dialog dialog) {
        this.owner = owner;
        this.wallpaperName = wallpaperName;
        this.info = resolveInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.setTask = new SpinnerTask(this.owner.owner.getActivity(), false);
        this.owner.owner.setTask.work = new SetWallpaperTask(this);
        this.owner.owner.setTask.listener = new SetWallpaperCallback(this);
        this.owner.owner.setTask.execute(new String[0]);
        this.dialog.dismiss();
    }
}
