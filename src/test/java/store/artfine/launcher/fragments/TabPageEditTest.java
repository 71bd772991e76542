/*
 * Drives a tab page's app grid through touch events and reads the results back from both the views
 * and the saved apps. Each test starts from `editableHome()`, which clears the static edit-mode
 * flags and gives the home window focus, and uses page 0's grid. A long press and release enters
 * edit mode. In edit mode a tap opens an app's popup menu, which `menu` uses, and a second long
 * press starts a drag. `shown` reads what the grid displays and `saved` reloads what storage
 * holds, so each check covers both.
 */
package store.artfine.launcher.fragments;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static store.artfine.launcher.Device.idle;
import static store.artfine.launcher.Device.longPress;
import static store.artfine.launcher.Device.touch;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;
import store.artfine.launcher.settings.LauncherSettings;

/** Editing a tab page: reorder by drag, the app menu, the vertical swipe. Page 0 (Main) holds
 * Clock, Gallery, Maps, Settings; the dock is full (5 apps). */
@RunWith(RobolectricTestRunner.class)
public class TabPageEditTest {
    /**
     * The home activity made by `start()` for the current test.
     */
    ActivityMain home;
    /**
     * Page 0's grid, taken from the static page list of `TabPagerAdapter` once the home is built.
     */
    MyDynamicGridView grid;

    @Before
    public void start() {
        home = editableHome();
        grid = TabPagerAdapter.pages.get(0).grid;
    }

    /**
     * The first long press and release only switches edit mode on; the second long press picks
     * Clock up so that the moves can drag it.
     */
    @Test
    public void dragReordersThePageAndSavesIt() {
        longPress(grid, 0);
        touch(grid, ACTION_UP, 0);
        assertTrue(OwnAppsFragment.editMode);
        assertTrue(Device.shown(home.findViewById(R.id.clPlusButtons)));

        longPress(grid, 0); // Clock, over Gallery to Maps
        touch(grid, ACTION_MOVE, 1);
        touch(grid, ACTION_MOVE, 2);
        // Dropping at cell 2 moves Clock from index 0 to 2, so Gallery and Maps each move up by
        // one: Gallery, Maps, Clock, Settings. The hand-sort flag turns on and the new order is
        // saved for tab 0.
        touch(grid, ACTION_UP, 2);
        List<String> order = asList("Gallery", "Maps", "Clock", "Settings");
        assertEquals(order, shown(grid));
        assertTrue(LauncherSettings.getInstance().isHandSort());
        assertEquals(order, saved(0));
    }

    /**
     * A finger resting while the pager scrolls must not become a drag, even after a one-second
     * hold.
     */
    @Test
    public void noDragWhileThePagerScrolls() {
        longPress(grid, 0);
        touch(grid, ACTION_UP, 0);
        touch(grid, ACTION_DOWN, 0);
        // `pageScrolling` is a static field of `MyDynamicGridView`, set directly here.
        MyDynamicGridView.pageScrolling = true; // the finger rests while the pager moves
        idle(1000);
        touch(grid, ACTION_MOVE, 2);
        touch(grid, ACTION_UP, 2);
        // The order stays as it started and hand sort is not switched on, so nothing was moved.
        assertEquals(asList("Clock", "Gallery", "Maps", "Settings"), shown(grid));
        assertFalse(LauncherSettings.getInstance().isHandSort());
    }

    /**
     * Every menu here belongs to a page app and is opened by a tap in edit mode, so edit mode is
     * entered first.
     */
    @Test
    public void appMenuActions() {
        longPress(grid, 0);
        touch(grid, ACTION_UP, 0);

        menu(0, R.id.about_app);
        assertEquals("package:com.android.deskclock", shadowOf(home).getNextStartedActivity().getDataString());
        menu(0, R.id.market_page);
        assertEquals("market://details?id=com.android.deskclock", shadowOf(home).getNextStartedActivity().getDataString());

        menu(0, R.id.rename_app);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etName)).setText(" Alarm ");
        rename.findViewById(R.id.positive).performClick();
        idle(100);
        assertEquals("Alarm", shown(grid).get(0));

        // The dock already holds five apps, so moving Gallery there is refused with a toast.
        menu(1, R.id.move_to_dock); // Gallery: the dock is full
        assertEquals("Извините, нельзя добавить больше приложений на док-бар", ShadowToast.getTextOfLatestToast());
        menu(1, R.id.remove_app);
        assertEquals(asList("Alarm", "Maps", "Settings"), shown(grid));
        // The saved entry for Clock keeps its label and carries the new name in its group, which
        // `saved` prints as "Clock/Alarm".
        assertEquals(asList("Clock/Alarm", "Maps", "Settings"), saved(0));
    }

    /**
     * A swipe straight down on the grid, not an app gesture, sets the apps to sit at the bottom.
     */
    @Test
    public void verticalSwipeMovesTheAppsDown() {
        long t = SystemClock.uptimeMillis();
        // The down event is at y=20 and the moves are at 80 and 150, all at x=100, with one shared
        // down and event time.
        for (int y : new int[] {20, 80, 150}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 20 ? ACTION_DOWN : ACTION_MOVE, 100, y, 0));
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_UP, 100, 150, 0));
        // The setting is saved and the grid's `FrameLayout` gravity becomes `BOTTOM`.
        assertFalse(LauncherSettings.getInstance().isAppsInTop());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) grid.getLayoutParams()).gravity);
    }

    private void menu(int cell, int item) {
        menu(grid, cell, item);
    }

    /** Taps an app in edit mode and picks an item of the menu that opens. */
    static void menu(ViewGroup grid, int cell, int item) {
        // The down and the up at the same cell make a tap, and 300 ms of idle time lets the popup
        // appear. The item is then found in the latest popup window of the Application, and
        // settling afterwards lets the click's work finish.
        touch(grid, ACTION_DOWN, cell);
        touch(grid, ACTION_UP, cell);
        idle(300);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        Device.settle();
        idle(100);
    }

    /** The home screen with window focus and no edit mode left on (the modes are static). */
    static ActivityMain editableHome() {
        // The edit-mode flags are static, so a value left on by an earlier test would change how
        // the first touches behave.
        OwnAppsFragment.editMode = false;
        FragmentDockAppBar.editMode = false;
        ActivityMain home = Device.home().get();
        Device.focus(home);
        return home;
    }

    /** The labels the grid shows. */
    public static List<String> shown(ViewGroup grid) {
        // The labels come from each child's `tvAppName`, in child order, so only the views the
        // grid currently holds are counted.
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        return labels;
    }

    /** The labels (/group) of a tab's apps in Apps.dat. */
    public static List<String> saved(int tab) {
        // Storage is reloaded each time, so the result shows what was written and not what is in
        // memory. The entries keep their stored order and are filtered by tab index, with "/group"
        // added whenever a group is set.
        LauncherSettings.loadApplications();
        List<String> labels = new ArrayList<>();
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == tab) labels.add(app.label + (app.group == null ? "" : "/" + app.group));
        }
        return labels;
    }
}
