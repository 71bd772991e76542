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
        String packageName = activity.getPackageName();
        if (!LauncherUtils.openPlayStoreLink(activity, "market://details?id=" + packageName)) {
            LauncherUtils.openPlayStoreLink(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.RATE_MARKET, rating);
    }
}
