/*
 * Edits the dock of the editable home built by TabPageEditTest. Its helpers read the labels shown
 * in a grid, the stored order of the dock (saved(-1)) or of page 0 (saved(0)), and pick items from
 * a tile's popup menu. Edit mode starts with a long press, either on the empty dock padding or on
 * an item. Dragging then reorders the dock, and the item menu opens a market link, removes an app,
 * or moves an app between the dock and page 0.
 */
package store.artfine.launcher.fragments;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static store.artfine.launcher.Device.idle;
import static store.artfine.launcher.Device.longPress;
import static store.artfine.launcher.fragments.TabPageEditTest.editableHome;
import static store.artfine.launcher.fragments.TabPageEditTest.menu;
import static store.artfine.launcher.fragments.TabPageEditTest.saved;
import static store.artfine.launcher.fragments.TabPageEditTest.shown;
import static store.artfine.launcher.Device.touch;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.TabPagerAdapter;

/** Editing the dock: Phone, Messages, Email, Camera, Browser; page 0 holds Clock, Gallery, Maps,
 * Settings. */
@RunWith(RobolectricTestRunner.class)
public class DockEditTest {
    ActivityMain home;
    ViewGroup dock;

    @Before
    public void start() {
        home = editableHome();
        dock = FragmentDockAppBar.getInstance().grid;
    }

    @Test
    public void noItemLongPressThenDragSavesTheDock() {
        // on the bottom padding, where no item lies
        long t = SystemClock.uptimeMillis();
        // y = height - 2 lies in the bottom padding; idle(1000) holds the press past the
        // long-press timeout before the release.
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_DOWN, 5, dock.getHeight() - 2, 0));
        idle(1000);
        dock.dispatchTouchEvent(MotionEvent.obtain(t, t, ACTION_UP, 5, dock.getHeight() - 2, 0));
        assertTrue(FragmentDockAppBar.editMode);
        assertTrue(Device.shown(home.findViewById(R.id.clPlusButtons)));

        // Long-pressing item 4 picks it up, and the move and release at position 0 drop it in
        // front.
        longPress(dock, 4); // Browser to the front
        touch(dock, ACTION_MOVE, 0);
        touch(dock, ACTION_UP, 0);
        assertEquals(asList("Browser", "Phone", "Messages", "Email", "Camera"), shown(dock));
        // The saved dock order matches what is shown, so the drag was stored.
        assertEquals(shown(dock), saved(-1));
    }

    @Test
    public void dockMenuActions() {
        longPress(dock, 0);
        touch(dock, ACTION_UP, 0);
        assertTrue(FragmentDockAppBar.editMode);

        // no store app: the market link falls back to the web page
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"), web);
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // market link is refused and the https fallback is used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(dock, 0, R.id.market_page);
        assertEquals("https://play.google.com/store/apps/details?id=com.android.dialer",
                shadowOf(home).getNextStartedActivity().getDataString());

        // Once Phone is removed, Messages moves to position 0, so both menu calls use index 0.
        menu(dock, 0, R.id.remove_app); // Phone
        menu(dock, 0, R.id.move_to_tab); // Messages
        assertEquals(asList("Email", "Camera", "Browser"), shown(dock));
        ViewGroup page = TabPagerAdapter.pages.get(0).grid;
        // Moved apps are appended after the page's existing items.
        assertEquals(asList("Clock", "Gallery", "Maps", "Settings", "Messages"), shown(page));

        longPress(page, 0); // page edit mode: Clock to the dock, which has room now
        touch(page, ACTION_UP, 0);
        menu(page, 0, R.id.move_to_dock);
        // Clock fits because the dock went from five items to three; it is appended at the end.
        assertEquals(asList("Email", "Camera", "Browser", "Clock"), shown(dock));
        assertEquals(shown(dock), saved(-1));
        // Clock is gone from page 0's saved order as well.
        assertEquals(asList("Gallery", "Maps", "Settings", "Messages"), saved(0));
    }
}
