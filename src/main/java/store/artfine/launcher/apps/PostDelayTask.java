/*
 * Runs on the UI thread, posted there by DelayedRateTask, to show the rating dialog for that
 * task's activity and then log a warning.
 */
package store.artfine.launcher.apps;

class PostDelayTask implements Runnable {
    final DelayedRateTask owner;

    PostDelayTask(DelayedRateTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RatingDialogs.showRateDialog(owner.activity);
        LauncherUtils.logWarning("*PostDelay: 1200sec");
    }
}
