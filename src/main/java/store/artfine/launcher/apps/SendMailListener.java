/*
 * Dialog button handler that opens a feedback email through an app chooser and then reports
 * SEND_MAIL to RatingDialogs with the same rating.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import store.artfine.launcher.R;

final class SendMailListener implements DialogInterface.OnClickListener {
    final int rating;
    final Activity activity;

    SendMailListener(int rating, Activity activity) {
        this.rating = rating;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject carries
        // the rating, SDK level and device name, so rating 4 on SDK 30 begins "review 4 star 30".
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "feedback@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "review " +
                rating + " star " + Build.VERSION.SDK_INT + " " +
                Build.DEVICE + " 2.0.2");
        emailIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.rate_text_email));
        activity.startActivity(Intent.createChooser(emailIntent,
                "Select applications to send feedback"));
        RatingDialogs.handleChoice(RatingDialogs.RatingChoice.SEND_MAIL, rating);
    }
}
