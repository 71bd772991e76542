/*
 * Runs after the icon pack load finishes. It applies the pack whatever the result, shows the
 * chosen toast, and closes both the picker and the settings screen.
 */
package store.artfine.launcher.activity;

import android.app.Activity;
import android.widget.Toast;

import store.artfine.launcher.apps.LauncherUtils;

class IconPackApplyCallback implements LauncherUtils.SpinnerTask.ResultListener {
    final IconPackSelectListener parent;
    final Activity activity;
    final int messageRes;

    IconPackApplyCallback(IconPackSelectListener parent, Activity activity, int messageRes) {
        this.parent = parent;
        this.activity = activity;
        this.messageRes = messageRes;
    }

    @Override
    public void onResult(boolean result) {
        LauncherUtils.applyIconPack();
        Toast.makeText(activity, messageRes, Toast.LENGTH_LONG).show();
        parent.picker.finish();
        // Reached through the static ActivityLauncherSettings.instance, so it assumes the settings
        // screen is still set.
        ActivityLauncherSettings.instance.finish();
        LauncherUtils.logWarning("applyIconPack");
    }
}
