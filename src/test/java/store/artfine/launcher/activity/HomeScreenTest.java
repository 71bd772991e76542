/*
 * Drives the launcher's home activity under Robolectric and checks what user actions start or
 * change: icon taps on a tab page and on the dock, failed starts that show toasts, tab changes by
 * swipe and by Back, and the main menu. Each test gets its activity from Device, then reads
 * results from the activity's shadow (the next started intent, the pending transition) and from
 * ShadowToast. The helper menu turns a popup item into the intent it started. The helper component
 * turns an icon's label into the component that icon must launch, through the Device.APPS table.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.LauncherSettings;

/** The home screen: launching apps, swiping tabs, Back, the main menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void tappingAnIconLaunchesThatApp() {
        ActivityMain home = Device.home().get();
        // Launch animation 1 is set before any tap, because the slide_up check at the end of each
        // loop pass expects it.
        LauncherSettings.getInstance().setLaunchAppAnim(1);
        AdapterView<?> page = (AdapterView<?>) TabPagerAdapter.pages.get(0).getView().findViewById(R.id.dgvApps);
        // The same checks run first on tab 0's app grid and then on the dock's grid, so both click
        // paths are covered.
        for (AdapterView<?> grid : Arrays.asList(page, FragmentDockAppBar.getInstance().grid)) {
            // Child 1, with position 1 and id 1, picks the second icon of each grid. The expected
            // component is then found from that icon's own label, so the test holds whichever app
            // sits there.
            View icon = grid.getChildAt(1);
            grid.performItemClick(icon, 1, 1);
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // the launch caused by its own tap.
            Intent launch = shadowOf(home).getNextStartedActivity();
            assertEquals(component(((TextView) icon.findViewById(R.id.tvAppName)).getText()), launch.getComponent());
            assertEquals(Intent.ACTION_MAIN, launch.getAction());
            assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
            assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(R.anim.slide_up, shadowOf(home).getPendingTransitionEnterAnimationResourceId());
        }
    }

    @Test
    public void whatCannotStartGivesAToast() {
        ActivityMain home = Device.home().get();
        // With checkActivities(true), starting an intent that no installed activity resolves
        // throws instead of passing. Both taps below need that failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AdapterView<?> dock = FragmentDockAppBar.getInstance().grid;
        View icon = dock.getChildAt(0);
        // Removing the package of the dock's first app leaves that icon's launch intent
        // unresolvable.
        shadowOf(home.getPackageManager()).removePackage(component(((TextView) icon.findViewById(R.id.tvAppName)).getText()).getPackageName());
        dock.performItemClick(icon, 0, 0);
        assertEquals("Application Not Found", ShadowToast.getTextOfLatestToast());
        // The clock tap must also fail to a toast in this setup, and after both failures the
        // activity must still be open.
        home.findViewById(R.id.tsClock).performClick();
        assertEquals("Не найдено приложение-будильник", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void tabNameWithoutTabsDoesNothing() {
        // a later start that finds no tab list
        Device.installApps();
        LauncherSettings.getInstance().setTermsAccepted(true);
        ActivityMain home = Device.startHome().get();
        assertTrue(LauncherSettings.tabNames.isEmpty());
        home.tabNameView.performClick();
        assertFalse(home.isFinishing());
    }

    @Test
    public void swipingChangesTheTab() {
        ActivityMain home = Device.home().get();
        // Setting the pager's item is where a swipe ends. Both the tab name view and getCurrentTab
        // have to follow it to index 2.
        home.tabPager.setCurrentItem(2);
        assertEquals("Samsung", home.tabNameView.getText().toString());
        assertEquals(2, home.getCurrentTab());
    }

    @Test
    public void backGoesToTheNextFavouriteTab() {
        ActivityMain home = Device.home().get();
        // With favourites Main and the tab at index 2, Back cycles through only those two. From
        // tab 0 it moves to index 2, and a second Back wraps round to 0 without finishing the
        // activity.
        LauncherSettings.getInstance().setFavorApps(Arrays.asList("Main", "Samsung"));
        home.onBackPressed();
        assertEquals("Samsung", home.tabNameView.getText().toString());
        assertEquals(2, home.tabPager.getCurrentItem());
        home.onBackPressed();
        assertEquals("Main", home.tabNameView.getText().toString());
        assertEquals(0, home.tabPager.getCurrentItem());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backLeavesAModeBeforeChangingTab() {
        ActivityMain home = Device.home().get();
        LauncherSettings.getInstance().setFavorApps(Arrays.asList("Main", "Google"));
        // Edit mode is entered first, so the first Back has a mode to leave. The tab has to stay
        // at 0 until both modes are gone.
        OwnAppsFragment.enterEditMode();
        assertEquals(View.VISIBLE, home.findViewById(R.id.clPlusButtons).getVisibility());
        home.onBackPressed();
        assertFalse(OwnAppsFragment.editMode);
        assertEquals(View.VISIBLE, home.findViewById(R.id.clControlButtons).getVisibility());
        // The dock-mode button shows the tab preview bar. That is a second mode for Back to close
        // before the third Back moves to the favourite at index 1.
        home.findViewById(R.id.ibDockMode).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.flTabPreviewBar).getVisibility());
        home.onBackPressed();
        assertEquals(View.INVISIBLE, home.findViewById(R.id.flTabPreviewBar).getVisibility());
        assertEquals(0, home.getCurrentTab());
        home.onBackPressed();
        assertEquals(1, home.getCurrentTab());
    }

    @Test
    public void mainMenuOpensItsScreens() {
        ActivityMain home = Device.home().get();
        // Tab 1 is selected, so add_apps must carry TabNum 1. The default 9 in getIntExtra would
        // expose a missing extra, and the dock entry carries -1 instead of a tab.
        home.tabPager.setCurrentItem(1);
        assertEquals(1, menu(home, R.id.add_apps).getIntExtra("TabNum", 9));
        assertEquals(-1, menu(home, R.id.add_dock_apps).getIntExtra("TabNum", 9));
        assertEquals(ActivitySelectApps.class.getName(), menu(home, R.id.add_apps).getComponent().getClassName());
        assertEquals(ActivityThemes.class.getName(), menu(home, R.id.themes).getComponent().getClassName());
        assertEquals(ActivityWallpapers.class.getName(), menu(home, R.id.wallpapers).getComponent().getClassName());
        assertEquals(ActivityLauncherSettings.class.getName(), menu(home, R.id.settings_launcher).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, menu(home, R.id.settings_system).getAction());
        // These two buttons sit on the home screen, not in the popup, so their intents are read
        // straight from the activity's shadow.
        home.findViewById(R.id.ibAllApps).performClick();
        assertEquals(ActivityAllApps.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.ibWidgetScreen).performClick();
        assertEquals(ActivityDraggableWidgets.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the main menu, taps an item, checks the menu closed, returns what it started. */
    private static Intent menu(ActivityMain home, int item) {
        home.findViewById(R.id.ibSettingsMenu).performClick();
        // The item is looked up in the popup's content view, so the popup has to be showing first.
        // The check after the tap proves that the item also closes the popup.
        assertTrue(home.popupMenu.isShowing());
        home.popupMenu.getContentView().findViewById(item).performClick();
        assertFalse(home.popupMenu.isShowing());
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Finds the Device.APPS row whose third field equals the label and builds the component from
     * its first two fields, package and class. An unknown label fails the test instead of
     * returning null.
     */
    private static ComponentName component(CharSequence label) {
        for (String[] app : Device.APPS) {
            if (app[2].contentEquals(label)) {
                return new ComponentName(app[0], app[1]);
            }
        }
        throw new AssertionError("no app " + label);
    }
}
