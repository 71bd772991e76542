/*
 * Dialog button handler that stores rating status 2 in LauncherSettings before reporting NOT_WONT
 * to RatingDialogs, so the status is saved first.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

import store.artfine.launcher.settings.LauncherSettings;

final class NotWontListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherSettings.getInstance().setRatingStatus(2);
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.NOT_WONT, -13);
    }
}
