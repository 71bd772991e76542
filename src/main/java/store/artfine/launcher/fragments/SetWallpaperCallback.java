/*
 * Main-thread result of setting a wallpaper. It shows a long toast saying whether the wallpaper
 * was set and, on success, shows the fragment's interstitial ad.
 */
package store.artfine.launcher.fragments;

import android.widget.Toast;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

class SetWallpaperCallback implements SpinnerTask.ResultListener {
    final ConfirmSetWallpaperListener owner;

    SetWallpaperCallback(ConfirmSetWallpaperListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        int resultId;
        // Anything thrown while showing the ad or the toast is logged with its message rather than
        // propagated out of the callback.
        try {
            if (result) {
                resultId = R.string.wallpapers_set;
                owner.owner.owner.interstitialAd.show();
            } else {
                resultId = R.string.wallpapers_not_set;
            }
            Toast.makeText(owner.owner.owner.getActivity(), resultId, Toast.LENGTH_LONG).show();
        } catch (Throwable e) {
            LauncherUtils.logError("Ошибка во время выполнения AsyncTask WallSet: " + e.getMessage());
        }
    }
}
