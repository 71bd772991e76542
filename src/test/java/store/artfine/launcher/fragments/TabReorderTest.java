/*
 * Checks dragging a tab tile in the bar. The first press enters edit mode and shows each tile's
 * settings icon; a second press and a move to cell 2 puts Main after Google and Samsung. The saved
 * tab names and each app's saved tab index are remapped to match.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class TabReorderTest extends TabBarScreen {

    @Test
    public void dragReordersTabsAndAppsFollowTheirTab() {
        press(0);
        assertTrue(TabBarFragment.editMode);
        assertEquals(View.VISIBLE, tile(0).findViewById(R.id.ivAppSettings).getVisibility());
        press(0);
        touch(MotionEvent.ACTION_MOVE, 2);
        touch(MotionEvent.ACTION_UP, 2);
        List<String> order = Arrays.asList("Google", "Samsung", "Main", "Microsoft");
        assertEquals(order, tileNames());
        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        assertEquals(order, LauncherSettings.tabNames);
        // Each app's tab index is remapped to its tab's new place: Clock follows Main to 2, My
        // Files follows Samsung to 1, Outlook stays with Microsoft at 3, and Phone must still give
        // -1.
        assertEquals(2, tabOf("Clock"));
        assertEquals(1, tabOf("My Files"));
        assertEquals(3, tabOf("Outlook"));
        assertEquals(-1, tabOf("Phone"));
    }
}
