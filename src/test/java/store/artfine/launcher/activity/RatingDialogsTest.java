/*
 * Checks the rating prompt. After the settings screen opens, 20 minutes of main-looper time bring
 * up a star dialog, and its outcome is saved as a rating status. openSettingsAndWait and press run
 * the looper and return the latest dialog, so a test can tell whether a new dialog appeared by
 * comparing it with the one it already had. Status 0 lets the prompt ask again, 1 follows a star
 * answer and 2 follows the negative button. A store link follows four stars, and a mail intent
 * follows two.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

/** The rating prompt (RatingDialogs) that opening the settings schedules 20 minutes later. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogsTest {

    private ActivityMain home;

    /** Opens the settings from the home menu, lets 20 minutes pass and returns the latest dialog. */
    private AlertDialog openSettingsAndWait() {
        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.settings_launcher).performClick();
        // The settings activity itself isn't used; it only has to be opened so the prompt gets
        // scheduled.
        Device.follow(home, ActivityLauncherSettings.class);
        // idleFor moves the main looper's clock ahead, so the delayed prompt fires at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Dialog press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog after the click. That is a follow-up dialog if one opened, or
        // the same dialog otherwise.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fourStarsRateInTheStore() {
        home = Device.home().get();
        AlertDialog rate = openSettingsAndWait();
        // The positive button stays hidden until a star is tapped.
        assertEquals(View.INVISIBLE, rate.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        rate.findViewById(R.id.ivStarFour).performClick();
        assertEquals(View.VISIBLE, rate.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        AlertDialog happy = (AlertDialog) press(rate, AlertDialog.BUTTON_POSITIVE);
        assertNotSame(rate, happy);
        assertEquals(1, LauncherSettings.getInstance().getRatingStatus());
        press(happy, AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=store.artfine.launcher", store.getDataString());
        // rated: opening the settings again schedules nothing
        assertSame(happy, openSettingsAndWait());
    }

    @Test
    public void laterAsksAgainNoStopsAskingLowStarsSendMail() {
        home = Device.home().get();
        // The neutral button keeps status 0, so the next opening asks again.
        press(openSettingsAndWait(), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, LauncherSettings.getInstance().getRatingStatus());
        AlertDialog rate = openSettingsAndWait();
        rate.findViewById(R.id.ivStarTwo).performClick();
        AlertDialog feedback = (AlertDialog) press(rate, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, LauncherSettings.getInstance().getRatingStatus());
        press(feedback, AlertDialog.BUTTON_POSITIVE);
        // The started intent wraps the mail intent in EXTRA_INTENT, and the mail subject starts
        // with the chosen star count, 2.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("review 2 star"));

        // The status is reset to 0 by hand so the prompt shows again. The negative button then
        // stores 2, and a later opening shows no new dialog.
        LauncherSettings.getInstance().setRatingStatus(0);
        AlertDialog last = (AlertDialog) press(openSettingsAndWait(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, LauncherSettings.getInstance().getRatingStatus());
        assertSame(last, openSettingsAndWait());
    }
}
