/*
 * Dialog button handler that reports the RATE_MARKET_NO choice to RatingDialogs together with the
 * star rating fixed at construction.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

final class RateNoListener implements DialogInterface.OnClickListener {
    final int rating;

    RateNoListener(int rating) {
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.RATE_MARKET_NO, rating);
    }
}
