/*
 * Checks the bar's four sort buttons on Main's apps. With hand sort on, the first sort needs the
 * dialog's confirmation and then clears hand sort. After that each button sorts at once.
 * `assertSorted` checks that the pressed button's icon is the active drawable, that the toast
 * names the sort, and that the saved order for tab 0 matches.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.LauncherSettings;

public class TabSortTest extends TabBarScreen {

    @Test
    public void sortButtonsResortTheTabsApps() {
        // Hand sort is set on first, so the reverse-alphabetical button must go through its
        // confirmation dialog.
        LauncherSettings.getInstance().setHandSort(true);
        bar.getView().findViewById(R.id.ibSortRevalph).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();
        assertFalse(LauncherSettings.getInstance().isHandSort());
        assertSorted(R.id.ibSortRevalph, R.drawable.sort_dock_revalph_act, R.string.sort_rev_alph,
                "Settings", "Maps", "Gallery", "Clock");
        // No dialog is clicked for the later sorts, so they must apply straight away once hand
        // sort is off.
        sort(R.id.ibSortNew, R.drawable.sort_dock_time_new_act, R.string.sort_new,
                "Maps", "Settings", "Clock", "Gallery");
        sort(R.id.ibSortOld, R.drawable.sort_dock_time_old_act, R.string.sort_old,
                "Gallery", "Clock", "Settings", "Maps");
        sort(R.id.ibSortAlph, R.drawable.sort_dock_alph_act, R.string.sort_alph,
                "Clock", "Gallery", "Maps", "Settings");
        // The alphabetical sort, done last, leaves the stored tab sort selection at 0.
        assertEquals(0, LauncherSettings.getInstance().getTabSortSel());
    }

    private void sort(int button, int activeIcon, int toast, String... labels) {
        bar.getView().findViewById(button).performClick();
        Device.settle();
        assertSorted(button, activeIcon, toast, labels);
    }

    /** The button shows as active, a toast names the sort, Apps.dat holds Main's apps in order. */
    private void assertSorted(int button, int activeIcon, int toast, String... labels) {
        ImageButton b = bar.getView().findViewById(button);
        // Robolectric's drawable shadow reports the resource id the drawable was created from,
        // which is compared with the expected active icon.
        assertEquals(activeIcon, shadowOf(b.getDrawable()).getCreatedFromResId());
        assertEquals(home.getString(toast), ShadowToast.getTextOfLatestToast());
        // The apps are reloaded from storage, so the order checked is the saved one and not the
        // adapter's.
        LauncherSettings.loadApplications();
        List<String> main = new ArrayList<>();
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == 0) {
                main.add(app.label);
            }
        }
        assertEquals(Arrays.asList(labels), main);
    }
}
