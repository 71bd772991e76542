/*
 * Shared setup and helpers for the tab bar tests. Each test starts home, opens the tab bar with
 * the Tabs button and keeps the TabBarFragment instance. The helpers reach tiles through the grid
 * after letting the main looper run, enter edit mode by a long press when needed, and look up the
 * tab that an app label is assigned to.
 */
package store.artfine.launcher.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.LauncherSettings;

/** The home screen with the tab bar open (Tabs button): tiles Main, Google, Samsung, Microsoft.
 * Each job is a class of its own, since the app keeps the tabs in static fields. */
@RunWith(RobolectricTestRunner.class)
public abstract class TabBarScreen {
    ActivityMain home;
    TabBarFragment bar;

    @Before
    public void openTabBar() {
        home = Device.home().get();
        home.findViewById(R.id.ibDockMode).performClick();
        Device.settle();
        Device.focus(home);
        bar = TabBarFragment.getInstance();
    }

    /** A tap on the tile in edit mode (entered by a long press) opens its menu; clicks the item. */
    void menu(int cell, int item) {
        // Edit mode is a static flag; a long press on tile 0 turns it on, so the following tap
        // opens the tile menu.
        if (!TabBarFragment.editMode) {
            press(0);
        }
        bar.gridView.performItemClick(tile(cell), cell, 0);
        // The menu is the latest popup window recorded by the application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(item).performClick();
        Device.settle();
    }

    /**
     * Returns the tab of the first app with an equal label, so duplicate labels resolve to the
     * earliest entry in LauncherSettings.apps; returns -2 when no label matches.
     */
    int tabOf(String label) {
        for (AppEntry app : LauncherSettings.apps) {
            if (app.label.equals(label)) {
                return app.tab;
            }
        }
        return -2;
    }

    List<String> tileNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.gridView.getChildCount(); i++) {
            names.add(((TextView) tile(i).findViewById(R.id.tvTabName)).getText().toString());
        }
        return names;
    }

    /** The cell, once the grid has been laid out. */
    View tile(int cell) {
        // Idling 100 ms lets pending layout run, so getChildAt finds the cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return bar.gridView.getChildAt(cell);
    }

    void press(int cell) {
        Device.longPress(bar.gridView, cell);
    }

    void touch(int action, int cell) {
        Device.touch(bar.gridView, action, cell);
    }
}
