/*
 * Handles the rating dialog's "later" button by storing status 0, which keeps the prompt eligible,
 * then reporting the LATER choice.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

import store.artfine.launcher.settings.LauncherSettings;

final class LaterClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int id) {
		LauncherSettings.getInstance().setRatingStatus(0);
		RatingDialogs.handleChoice(RatingDialogs.RatingChoice.LATER, -10);
	}

}
