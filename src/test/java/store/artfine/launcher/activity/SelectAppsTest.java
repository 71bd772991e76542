/*
 * Opens the app-selection activity from the home popup for a tab or for the dock, ticks and
 * unticks rows, and applies or cancels. It then checks both what the home screen shows and what is
 * saved, using TabPageEditTest's shown and saved helpers. rows lists each row as its label plus +
 * when ticked. row idles 100 ms before each lookup, so the list has its child views after a tick
 * or a search.
 */
package store.artfine.launcher.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static store.artfine.launcher.Device.idle;
import static store.artfine.launcher.fragments.TabPageEditTest.saved;
import static store.artfine.launcher.fragments.TabPageEditTest.shown;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.settings.LauncherSettings;

/** Adding apps to a tab or the dock from the main menu. Tab 0 (Main) holds Clock, Gallery, Maps,
 * Settings; the dock Phone, Messages, Email, Camera, Browser. */
@RunWith(RobolectricTestRunner.class)
public class SelectAppsTest {
    ActivityMain home;

    @Test
    public void addAppsToATab() {
        LauncherSettings.getInstance().setAllSortSel(0); // all apps A-Z: the checklist stays newest first
        home = Device.home().get();
        for (AppEntry app : LauncherSettings.apps) {
            // Maps gets the group Navigation. The tab then shows the group name, while the saved
            // entry keeps "Maps/Navigation".
            if (app.label.equals("Maps")) app.group = "Navigation";
        }
        ActivitySelectApps select = open(R.id.add_apps);
        assertEquals("Main", ((TextView) select.findViewById(R.id.tvSelectedTab)).getText().toString());
        // The tab's four ticked apps come first, followed by the unticked apps.
        assertEquals(asList("Clock+", "Gallery+", "Maps+", "Settings+", "Outlook", "My Files"), rows(select));

        ((EditText) select.findViewById(R.id.etSearch)).setText("o");
        // The search "o" leaves 5 matching apps, and the ticked Clock stays first.
        assertEquals("Apps: 5", ((TextView) select.findViewById(R.id.tvAll)).getText().toString());
        assertEquals(asList("Clock+", "Outlook", "Browser", "Contacts", "Phone"), rows(select));
        tick(select, 0); // Clock off, Outlook on
        tick(select, 1);
        select.findViewById(R.id.bApply).performClick();
        Device.settle();
        assertTrue(select.isFinishing());
        // The idle lets the tab page redraw before its grid is read.
        idle(100);
        assertEquals(asList("Gallery", "Navigation", "Outlook", "Settings"),
                shown((ViewGroup) TabPagerAdapter.pages.get(0).getView().findViewById(R.id.dgvApps)));
        assertEquals(asList("Gallery", "Maps/Navigation", "Outlook", "Settings"), saved(0));
    }

    @Test
    public void addAppsToTheDockUpToFive() {
        home = Device.home().get();
        ActivitySelectApps select = open(R.id.add_dock_apps);
        assertEquals("Dock", ((TextView) select.findViewById(R.id.tvSelectedTab)).getText().toString());
        tick(select, 0); // Phone off: Cancel keeps it
        select.findViewById(R.id.bCancel).performClick();
        assertTrue(select.isFinishing());

        select = open(R.id.add_dock_apps);
        // After the cancel, Phone is still ticked, and the five dock apps are followed by Outlook,
        // unticked, at row 5.
        assertEquals(asList("Phone+", "Messages+", "Email+", "Camera+", "Browser+", "Outlook"), rows(select));
        // A sixth tick on a full dock is refused with a toast, and its box stays unticked.
        tick(select, 5);
        assertEquals("Извините, нельзя добавить больше приложений на док-бар", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(select, 5).findViewById(R.id.cbAppSelected)).isChecked());
        tick(select, 0); // Phone off, Outlook on
        tick(select, 5);
        select.findViewById(R.id.bApply).performClick();
        Device.settle();
        idle(100);
        List<String> dock = asList("Messages", "Email", "Camera", "Browser", "Outlook");
        assertEquals(dock, shown(FragmentDockAppBar.getInstance().grid));
        // The dock is saved under -1, the same number the dock menu item passes as TabNum.
        assertEquals(dock, saved(-1));
    }

    private ActivitySelectApps open(int menuItem) {
        home.findViewById(R.id.ibSettingsMenu).performClick();
        // The popup is reached through the application shadow's latest popup window, not through a
        // field of home.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(menuItem).performClick();
        return Device.follow(home, ActivitySelectApps.class).get();
    }

    private static View row(ActivitySelectApps select, int i) {
        // A 100 ms idle runs before every lookup, so the list has laid out its rows after a tick
        // or a text change.
        idle(100);
        return ((ListView) select.findViewById(R.id.lvApps)).getChildAt(i);
    }

    private static void tick(ActivitySelectApps select, int i) {
        row(select, i).findViewById(R.id.cbAppSelected).performClick();
    }

    /** The rows shown: label, + when ticked. */
    private static List<String> rows(ActivitySelectApps select) {
        List<String> rows = new ArrayList<>();
        ListView list = select.findViewById(R.id.lvApps);
        // Only the list's current child views are read, so rows that are not laid out are not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) row(select, i).findViewById(R.id.tvAppName)).getText()
                    + (((CheckBox) row(select, i).findViewById(R.id.cbAppSelected)).isChecked() ? "+" : ""));
        }
        return rows;
    }
}
