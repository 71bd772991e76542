/*
 * Finishes applying a theme on the main thread after ThemeApplyTask. On success it applies the
 * loaded pack, closes the hosting activity and shows the interstitial. A false result and any
 * exception both end in the failure toast.
 */
package store.artfine.launcher.fragments;

import android.app.Activity;
import android.widget.Toast;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

/**
 * Result step of applying a theme. Clears the owner's applyTask at the end, so the fragment's onDestroy()
 * no longer dismisses a finished task's dialog.
 */
class ThemeApplyCallback implements SpinnerTask.ResultListener {
    final ApplyThemeClickListener owner;

    ThemeApplyCallback(ApplyThemeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean result) {
        int resultId;
        try {
            if (result) {
                AppStyler.getInstance().drawableLoader.applyThemePack(true);
                Activity activity = this.owner.owner.getActivity();
                // getActivity() returns null once the fragment is detached, and then the finish is
                // skipped.
                if (activity != null) {
                    activity.finish();
                }
                resultId = R.string.themes_set;
                this.owner.owner.interstitialAd.show();
            } else {
                // A false result is thrown so that it reaches the same catch as real errors and
                // picks the failure message.
                throw new Exception("onBackDoing - result false");
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultId = R.string.themes_not_set;
        }
        // The toast uses the application instance, since the activity may have just been finished
        // above.
        Toast.makeText(LauncherApp.instance, resultId, Toast.LENGTH_SHORT).show();
        this.owner.owner.applyTask = null;
    }
}
