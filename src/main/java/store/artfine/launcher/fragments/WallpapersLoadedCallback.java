/*
 * Once the background load has filled the fragment's lists, attaches a WallpapersAdapter over them
 * without checking the result flag.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

class WallpapersLoadedCallback implements SpinnerTask.ResultListener {
    final LauncherWallsFragment owner;

    WallpapersLoadedCallback(LauncherWallsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        this.owner.recyclerView.setAdapter(new WallpapersAdapter(owner, owner.wallpaperNames, owner.resolveInfos));
    }
}
