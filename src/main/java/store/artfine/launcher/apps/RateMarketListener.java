/*
 * Dialog click handler that ignores which button was pressed. It opens the store page for the
 * activity's own package, then passes RATE_MARKET and the rating given at construction to
 * RatingDialogs.handleChoice.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Opens this app's store page for a rating (market:// first, the web page as fallback), then
 * reports the RATE_MARKET choice with the rating.
 */
final class RateMarketListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final int rating;

    RateMarketListener(Activity activity, int rating) {
        this.activity = activity;
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils.openStorePage(activity, activity.getPackageName());
        // Runs only after openStorePage returns, so the store start comes before the choice is
        // recorded.
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.RATE_MARKET, rating);
    }
}
