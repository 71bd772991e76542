/*
 * Exercises the all-apps activity started from a fully built home screen. open builds the home,
 * taps the all-apps button and follows the started intent, and labels reads the grid adapter's
 * apps in display order. Popup menus are reached through the home activity's popupMenu even when
 * opened from all-apps. Hidden apps are keyed by the package name followed directly by the
 * activity class name, as CAMERA shows. Hiding, sorting and sending to a tab are checked both on
 * screen and in LauncherSettings.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.AppsBaseAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.LauncherSettings;

/** The all-apps screen: grid, search, sort, launch and the app menu. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsTest {
    private static final List<String> CAMERA = Arrays.asList("com.android.camera2com.android.camera.CameraLauncher");
    /**
     * Set by open and kept because the popup menus are read from the home activity.
     */
    private ActivityMain home;

    private ActivityAllApps open() {
        home = Device.home().get();
        home.findViewById(R.id.ibAllApps).performClick();
        return Device.follow(home, ActivityAllApps.class).get();
    }

    private static List<String> labels(ActivityAllApps all) {
        AppsBaseAdapter adapter = (AppsBaseAdapter) ((GridView) all.findViewById(R.id.gvAllApps)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getApp(i).label);
        }
        return labels;
    }

    /** Long-presses the grid item with this label and picks a popup item. */
    private void menu(ActivityAllApps all, String label, int item) {
        GridView grid = all.findViewById(R.id.gvAllApps);
        int position = labels(all).indexOf(label);
        // The label's adapter index is used as a child index. That holds only while the grid shows
        // its first item and every item up to this one is laid out.
        View view = grid.getChildAt(position);
        // The long-click listener is called directly rather than through a touch, with the
        // position also passed as the id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, view, position, position);
        home.popupMenu.getContentView().findViewById(item).performClick();
        Device.settle();
    }

    @Test
    public void gridHidesHiddenAppsNewestFirst() {
        // The hidden list is set before open, so the very first load already leaves Camera out.
        LauncherSettings.getInstance().setHideApps(CAMERA);
        ActivityAllApps all = open();
        List<String> labels = labels(all);
        assertFalse(labels.contains("Camera"));
        // Newest first follows Device's install times: the last three APPS rows at 12000, 11000
        // and 10000 ms.
        assertEquals(Arrays.asList("Outlook", "My Files", "Maps"), labels.subList(0, 3));
        GridView grid = all.findViewById(R.id.gvAllApps);
        // Cell height is the grid's height less padding and five spacings, split over six rows.
        // For example, 1200 px with 10 px spacing gives (1200 - 50) / 6 = 191 by integer division.
        int rows = grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom() - 5 * grid.getVerticalSpacing();
        assertEquals(rows / 6, grid.getChildAt(0).getHeight());
        all.onBackPressed();
        assertTrue(all.isFinishing());
        assertEquals(R.anim.slide_in_bottom, shadowOf(all).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void menusOpenTheirScreens() {
        ActivityAllApps all = open();
        menu(all, "Maps", R.id.about_app);
        // About app opens the system app-details screen, naming the package through a package:
        // URI.
        Intent about = shadowOf(all).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, about.getAction());
        assertEquals("package:com.google.android.apps.maps", about.getDataString());
        int[] items = {R.id.hide_apps, R.id.settings_launcher, R.id.settings_system};
        // null marks the system settings item, whose intent has no explicit component; the check
        // below turns a missing component into null.
        String[] started = {ActivityHideApps.class.getName(), ActivityLauncherSettings.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            // The menu is reopened each round because picking an item closes it, which the last
            // assertion confirms.
            all.findViewById(R.id.ibSettingsMenu).performClick();
            home.popupMenu.getContentView().findViewById(items[i]).performClick();
            Intent intent = shadowOf(all).getNextStartedActivity();
            assertEquals(started[i], intent.getComponent() == null ? null : intent.getComponent().getClassName());
        }
        assertFalse(home.popupMenu.isShowing());
    }

    /** Opens Hide apps from the menu and flips the ticks of Camera (first, hidden) and Maps. */
    private ActivityHideApps untickCameraTickMaps(ActivityAllApps all) {
        all.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.hide_apps).performClick();
        ActivityHideApps hide = Device.follow(all, ActivityHideApps.class).get();
        ListView list = hide.findViewById(R.id.lvApps);
        CheckBox first = list.getChildAt(0).findViewById(R.id.cbAppSelected);
        // This pins the list order: the hidden Camera row comes first and is ticked.
        assertEquals("Camera", ((TextView) list.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(first.isChecked());
        first.performClick();
        // Maps is found by scanning the laid-out rows, so it must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvAppName)).getText().toString().equals("Maps")) {
                row.findViewById(R.id.cbAppSelected).performClick();
            }
        }
        return hide;
    }

    @Test
    public void hiddenAppsCancelThenApply() {
        LauncherSettings.getInstance().setHideApps(CAMERA);
        ActivityAllApps all = open();
        ActivityHideApps hide = untickCameraTickMaps(all);
        // Cancel must drop both changes. The reopened grid still hides Camera and shows Maps, and
        // the saved list is unchanged.
        hide.findViewById(R.id.bCancel).performClick();
        assertTrue(hide.isFinishing());
        all.onBackPressed();
        home.findViewById(R.id.ibAllApps).performClick();
        all = Device.follow(home, ActivityAllApps.class).get();
        assertFalse(labels(all).contains("Camera"));
        assertTrue(labels(all).contains("Maps"));
        assertEquals(CAMERA, LauncherSettings.getInstance().getHideApps());

        hide = untickCameraTickMaps(all);
        // Apply updates the already open all-apps grid without reopening it, and the saved list
        // then holds only the Maps key.
        hide.findViewById(R.id.bApply).performClick();
        assertTrue(hide.isFinishing());
        assertTrue(labels(all).contains("Camera"));
        assertFalse(labels(all).contains("Maps"));
        assertEquals(Arrays.asList("com.google.android.apps.mapscom.google.android.maps.MapsActivity"),
                LauncherSettings.getInstance().getHideApps());
    }

    @Test
    public void searchFiltersByLabelIgnoringCase() {
        ActivityAllApps all = open();
        int count = labels(all).size();
        ((EditText) all.findViewById(R.id.etSearch)).setText("CAm");
        assertEquals(Arrays.asList("Camera"), labels(all));
        ((EditText) all.findViewById(R.id.etSearch)).setText("");
        assertEquals(count, labels(all).size());
    }

    @Test
    public void sortChangeResortsSavesAndToasts() {
        ActivityAllApps all = open();
        // A-Z puts Browser first, saves selection 0 and toasts the sort name.
        all.findViewById(R.id.ibSortAlph).performClick();
        Device.settle();
        assertEquals("Browser", labels(all).get(0));
        assertEquals(0, LauncherSettings.getInstance().getAllSortSel());
        assertEquals(all.getString(R.string.sort_alph), ShadowToast.getTextOfLatestToast());
        ImageButton alph = all.findViewById(R.id.ibSortAlph);
        // getCreatedFromResId shows which drawable the button now shows: the active version of the
        // A-Z icon.
        assertEquals(R.drawable.sort_alph_act, shadowOf(alph.getDrawable()).getCreatedFromResId());
        all.findViewById(R.id.ibSortRevalph).performClick();
        Device.settle();
        assertEquals("Settings", labels(all).get(0));
        // Tapping the sort that is already selected must not toast again, so the count stays the
        // same.
        int toasts = ShadowToast.shownToastCount();
        all.findViewById(R.id.ibSortRevalph).performClick();
        Device.settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // a later reload (hiding an app) keeps Z-A instead of flipping the list again
        menu(all, "Phone", R.id.hide_app);
        assertEquals("Settings", labels(all).get(0));
    }

    @Test
    public void tapLaunchesTheApp() {
        ActivityAllApps all = open();
        GridView grid = all.findViewById(R.id.gvAllApps);
        // Position 0 is the newest install, the last APPS row. The launch intent is recorded on
        // home, not on the all-apps activity.
        grid.performItemClick(null, 0, 0);
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals("com.microsoft.office.outlook", launch.getComponent().getPackageName());
    }

    @Test
    public void hideViaMenu() {
        ActivityAllApps all = open();
        menu(all, "Maps", R.id.hide_app);
        // Hiding through the menu vibrates for 50 ms, read back from the shadow vibrator.
        assertEquals(50, shadowOf(all.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(labels(all).contains("Maps"));
        assertEquals(Arrays.asList("com.google.android.apps.mapscom.google.android.maps.MapsActivity"),
                LauncherSettings.getInstance().getHideApps());
    }

    @Test
    public void sendToTabAndDuplicate() {
        ActivityAllApps all = open();
        menu(all, "Maps", R.id.send_to_tab);
        // The apps are reloaded from storage to count Maps on tab 0. The default Main tab already
        // lists Maps, so a count of one means no duplicate was added, and a further send shows the
        // analogApp toast.
        LauncherSettings.loadApplications();
        int onMain = 0;
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == 0 && app.label.equals("Maps")) onMain++;
        }
        assertEquals(1, onMain);
        menu(all, "Maps", R.id.send_to_tab);
        assertEquals(all.getString(R.string.analogApp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hiddenAppsRowShowsTheUntickAfterSearch() {
        LauncherSettings.getInstance().setHideApps(CAMERA);
        open();
        // Hide apps is started directly here; open still runs first to install the apps and build
        // the home.
        ActivityHideApps hide = Robolectric.setupActivity(ActivityHideApps.class);
        ListView list = hide.findViewById(R.id.lvApps);
        list.getChildAt(0).findViewById(R.id.cbAppSelected).performClick();
        ((EditText) hide.findViewById(R.id.etSearch)).setText("cam");
        Device.settle();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cbAppSelected)).isChecked());
    }
}
