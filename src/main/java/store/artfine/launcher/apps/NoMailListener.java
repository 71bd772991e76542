/*
 * Dialog button handler that reports the NO_SEND_MAIL choice to RatingDialogs along with the star
 * rating captured when the listener was built.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

final class NoMailListener implements DialogInterface.OnClickListener {
    final int rating;

    NoMailListener(int rating) {
        this.rating = rating;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.NO_SEND_MAIL, rating);
    }
}
