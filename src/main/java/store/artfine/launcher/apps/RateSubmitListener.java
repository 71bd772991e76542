/*
 * Handles the rating dialog's submit button: it marks the app as rated, closes the dialog and
 * sends the user on by star count.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.DialogInterface;

import store.artfine.launcher.settings.LauncherSettings;

final class RateSubmitListener implements DialogInterface.OnClickListener {
	final int[] stars;
	final Activity activity;

	RateSubmitListener(int[] stars, Activity activity) {
		this.stars = stars;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		LauncherSettings.getInstance().setRatingStatus(1);
		dialog.cancel();
		// Ratings 4 and 5 go to the happy dialog; 1 to 3 go to the feedback dialog.
		if (stars[0] > 3) {
			RatingDialogs.showHappyDialog(activity, stars[0]);
		} else {
			RatingDialogs.showFeedbackDialog(activity, stars[0]);
		}
	}
}
