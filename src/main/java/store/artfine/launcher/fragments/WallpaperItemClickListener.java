/*
 * Handles a tap on a wallpaper row. It reads the row position from the view tag set by
 * WallpapersAdapter and looks up the package info and drawable name in the fragment's parallel
 * lists. It then opens a confirm dialog whose positive button sets that wallpaper.
 */
package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;

class WallpaperItemClickListener implements View.OnClickListener {
    final LauncherWallsFragment owner;

    WallpaperItemClickListener(LauncherWallsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        ResolveInfo resolveInfo = this.owner.resolveInfos.get(position);
        String wallpaperName = this.owner.wallpaperNames.get(position);
        Dialog dialog = new Dialog(this.owner.getActivity());
        LauncherUtils.setupTitledDialog(dialog, R.string.dialog_title_set_wallpaper);
        dialog.findViewById(R.id.positive).setOnClickListener(new ConfirmSetWallpaperListener(this, wallpaperName, resolveInfo, dialog));
        dialog.show();
    }
}
