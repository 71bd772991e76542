/*
 * Drives the home-screen clock through its TextSwitcher tsClock. The shown text is read from the
 * switcher's current view, and menu opens the clock's long-press popup and checks that it closes
 * after a pick. The zone test builds a custom zone offset so that local time is a fixed Sunday
 * morning, then sends the zone broadcast that TimeChangeReceiver reacts to.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.AlarmClock;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

/** The home-screen clock: time and date, time-zone changes, its long-press menu, the tap, hiding. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest {

    @Test
    public void showsTheTimeAndFollowsAZoneChange() {
        ActivityMain home = Device.home().get();
        // A zone in which it is now 9:05 on a Sunday.
        Instant now = Instant.now();
        // nextOrSame keeps today if it is a Sunday. The 10 seconds past 9:05 leave a margin, so
        // the minute shown is still 9:05 a few seconds later.
        LocalDateTime sunday = now.atOffset(ZoneOffset.UTC).toLocalDate()
                .with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).atTime(9, 5, 10);
        // The offset is the target wall time read as UTC minus now. For example, now Thursday
        // 12:00 UTC and target Sunday 09:05:10 gives 69 h 5 min 10 s. At most about seven days,
        // 604800000 ms, it fits the int that SimpleTimeZone takes.
        TimeZone.setDefault(new SimpleTimeZone((int) (sunday.toInstant(ZoneOffset.UTC).toEpochMilli() - now.toEpochMilli()), "Test"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        Device.settle();
        // The expected text is the hour without a leading zero, the day and the full English
        // month, then a line break and the weekday followed by a space.
        assertEquals("9:05 / " + sunday.getDayOfMonth() + " " + sunday.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + "\nSunday ",
                clock(home).getText().toString());
    }

    @Test
    public void colourFromThePickerLandsOnTheClock() {
        ActivityMain home = Device.home().get();
        menu(home, R.id.clock_color);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatch is the third child of the fourth child of the picker's view; its
        // GradientDrawable colour is what the pick must store.
        View swatch = ((ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(3)).getChildAt(2);
        int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        swatch.performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        assertFalse(picker.isShowing());
        assertEquals(colour, LauncherSettings.getInstance().getClockHexColor());
        assertEquals(colour, clock(home).getCurrentTextColor());
    }

    @Test
    public void menuSetsShadowAndAlignmentTapShowsAlarmsSettingHides() {
        ActivityMain home = Device.home().get();
        menu(home, R.id.clock_shadow);
        // After the pick the setting reads false and the clock text has a shadow radius of zero.
        assertFalse(LauncherSettings.getInstance().isClockShadow());
        assertEquals(0f, clock(home).getShadowRadius(), 0f);
        menu(home, R.id.clock_alignment);
        ActivitySelectRadioButton select = Device.follow(home, ActivitySelectRadioButton.class).get();
        ListView rows = (ListView) select.findViewById(R.id.lvAnims);
        // Row 2 is Right. Choosing it saves alignment 2 and sets the switcher's horizontal bias to
        // 1, against the right edge.
        assertEquals("Right", ((TextView) rows.getChildAt(2).findViewById(R.id.tvAnimName)).getText().toString());
        rows.getChildAt(2).findViewById(R.id.rbAnimSelected).performClick();
        select.findViewById(R.id.bApply).performClick();
        assertEquals(2, LauncherSettings.getInstance().getClockAlign());
        View switcher = home.findViewById(R.id.tsClock);
        assertEquals(1f, ((ConstraintLayout.LayoutParams) switcher.getLayoutParams()).horizontalBias, 0f);
        switcher.performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(home).getNextStartedActivity().getAction());
        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.settings_launcher).performClick();
        // Ticking Hide clock in launcher settings sets the clock on the home activity that is
        // already open to GONE.
        Device.follow(home, ActivityLauncherSettings.class).get().findViewById(R.id.cbHideClock).performClick();
        assertEquals(View.GONE, switcher.getVisibility());
    }

    /** Long-presses the clock and taps an item of its menu. */
    private static void menu(ActivityMain home, int item) {
        home.findViewById(R.id.tsClock).performLongClick();
        home.popupMenu.getContentView().findViewById(item).performClick();
        assertFalse(home.popupMenu.isShowing());
    }

    private static TextView clock(ActivityMain home) {
        // TextSwitcher puts new text into the hidden child and then shows it, so the current view
        // holds the latest text.
        return (TextView) ((TextSwitcher) home.findViewById(R.id.tsClock)).getCurrentView();
    }
}
