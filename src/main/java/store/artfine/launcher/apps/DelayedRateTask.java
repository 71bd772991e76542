/*
 * Runnable that, when run, checks the activity is non-null and ActivityMain has a live instance,
 * then hands a PostDelayTask to that activity's UI thread to show the rating dialog.
 */
package store.artfine.launcher.apps;

import android.app.Activity;

import store.artfine.launcher.activity.ActivityMain;

final class DelayedRateTask implements Runnable {
    final Activity activity;

    DelayedRateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity != null && ActivityMain.getInstance() != null){
            int hash1 = activity.hashCode();
            int hash2 = activity.hashCode();
            if (hash1 == hash2) {
                activity.runOnUiThread(new PostDelayTask(this));
            }
        }
    }
}
