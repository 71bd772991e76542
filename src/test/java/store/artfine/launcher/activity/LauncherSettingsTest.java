/*
 * Opens the launcher settings activity from the home menu and checks that each control both stores
 * its value in LauncherSettings and changes the running home activity. The controls covered are
 * switches, radio-list choices, the text colour picker, the icon size bar, and rows that open
 * other screens or are hidden. open() keeps the home activity in a field, so each test can inspect
 * it after changing a setting. field() reads private ViewPager fields by reflection to check the
 * page transformer and scroll duration that the choices set.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import store.artfine.launcher.AboutApp;
import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.others.ZoomOutPageTransformer;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

/** The launcher settings screen: switches, the radio choices, colours, icon size and its rows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingsTest {

    private ActivityMain home;

    /**
     * The returned settings activity is what each test drives, while home stays in the field for
     * the effect checks.
     */
    private ActivityLauncherSettings open() {
        home = Device.home().get();
        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.settings_launcher).performClick();
        return Device.follow(home, ActivityLauncherSettings.class).get();
    }

    /**
     * The field is always looked up on ViewPager itself, not on the owner's class. So owner must
     * be a ViewPager or a subclass, and only fields declared by ViewPager can be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = ViewPager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void switchesSavedAndApplied() {
        ActivityLauncherSettings s = open();
        s.findViewById(R.id.cbHideClock).performClick();
        assertTrue(LauncherSettings.getInstance().isHideClock());
        // Each switch is checked both in LauncherSettings and in the running home activity, so a
        // value that is saved but not applied still fails.
        assertFalse(Device.shown(home.findViewById(R.id.tsClock)));
        s.findViewById(R.id.cbTransparentStatusBar).performClick();
        assertTrue(LauncherSettings.getInstance().isTransparentStatusBar());
        // A status bar colour of 0 is fully transparent.
        assertEquals(0, home.getWindow().getStatusBarColor());
        // a swipe to the icons page raises its title
        ((ViewPager) s.findViewById(R.id.vpTabs)).setCurrentItem(1);
        assertEquals(1f, s.findViewById(R.id.tvIcons).getAlpha(), 0);
        s.findViewById(R.id.cbBoldText).performClick();
        assertTrue(LauncherSettings.getInstance().isBoldText());
        // The home tab name's typeface style must become BOLD.
        assertEquals(Typeface.BOLD, home.tabNameView.getTypeface().getStyle());
        s.findViewById(R.id.ibReturnIcon).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void eachChoiceAppliedAndStored() throws Exception {
        ActivityLauncherSettings s = open();
        // Each of the four rows opens the same radio-list activity, and each choice is applied
        // with bApply before the next row.
        int[] rows = {R.id.rlAnimAppLaunch, R.id.rlAnimScreens, R.id.rlPostAnimScreens, R.id.rlSwipeSpeed};
        for (int row : rows) {
            s.findViewById(row).performClick();
            ActivitySelectRadioButton select = Device.follow(s, ActivitySelectRadioButton.class).get();
            ListView list = (ListView) select.findViewById(R.id.lvAnims);
            // Child 2 is picked for the launch animation and child 3 for the others. The stored
            // values below follow: 2, 3, 3, and for swipe speed the duration 450 that child 3
            // gives.
            list.getChildAt(row == R.id.rlAnimAppLaunch ? 2 : 3).findViewById(R.id.rbAnimSelected).performClick();
            select.findViewById(R.id.bApply).performClick();
            assertTrue(select.isFinishing());
        }
        LauncherSettings ls = LauncherSettings.getInstance();
        assertEquals(2, ls.getLaunchAppAnim());
        assertEquals(3, ls.getScreenMoveAnim());
        assertEquals(3, ls.getScreenPostAnim());
        assertEquals(450, ls.getSwipeDuration());
        // Screen animation 3 must leave a ZoomOutPageTransformer on the home pager, read through
        // field().
        assertTrue(field(home.tabPager, "mPageTransformer") instanceof ZoomOutPageTransformer);
        // A smooth scroll (second argument true) starts the pager's Scroller, whose duration must
        // equal the chosen 450 ms.
        home.tabPager.setCurrentItem(1, true);
        assertEquals(450, ((Scroller) field(home.tabPager, "mScroller")).getDuration());
        // the stored speed is preselected; Cancel keeps it
        s.findViewById(R.id.rlSwipeSpeed).performClick();
        ActivitySelectRadioButton select = Device.follow(s, ActivitySelectRadioButton.class).get();
        ListView list = (ListView) select.findViewById(R.id.lvAnims);
        // Reopening the list must preselect child 3, the stored speed. Ticking child 0 and then
        // pressing Cancel must leave 450.
        assertTrue(((RadioButton) list.getChildAt(3).findViewById(R.id.rbAnimSelected)).isChecked());
        list.getChildAt(0).findViewById(R.id.rbAnimSelected).performClick();
        select.findViewById(R.id.bCancel).performClick();
        assertEquals(450, ls.getSwipeDuration());
    }

    @Test
    public void colourChosen() {
        ActivityLauncherSettings s = open();
        // The text colour row is reached after tapping the icons title.
        s.findViewById(R.id.tvIcons).performClick();
        s.findViewById(R.id.rlTextColor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(3)).getChildAt(2).performClick();
        // The positive button saves the swatch. Idling the main looper lets the queued work reach
        // home before the colour is read.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = LauncherSettings.getInstance().getTextHexColor();
        // The expected value is the swatch at child 2 of the fourth swatch row, and the home tab
        // name must show the same colour.
        assertEquals(0xffbfff80, colour);
        assertEquals(colour, home.tabNameView.getCurrentTextColor());
    }

    @Test
    public void iconSizeSaved() {
        ActivityLauncherSettings s = open();
        s.findViewById(R.id.tvIcons).performClick();
        // The icons page shows five app previews.
        assertEquals(5, ((GridView) s.findViewById(R.id.gvAppsPreviews)).getAdapter().getCount());
        SeekBar bar = (SeekBar) s.findViewById(R.id.sbIconsSize);
        // onStopTrackingTouch is called by hand, as a finger lift would call it. For progress 80
        // the saved coefficient must be 1.3, within 1e-4.
        bar.setProgress(80);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Device.settle();
        assertEquals(1.3f, LauncherSettings.getInstance().getAppSizeCoef(), 1e-4);
        ViewGroup dock = FragmentDockAppBar.getInstance().grid;
        // The dock icon's laid-out height must equal ScreenMetrics.appIconSize, so the dock was
        // redrawn with the new size.
        assertEquals(ScreenMetrics.appIconSize, dock.getChildAt(0).findViewById(R.id.ivAppIcon).getHeight());
    }

    @Test
    public void rowsOpenTheirScreens() {
        ActivityLauncherSettings s = open();
        // The GDPR row opens a form dialog. Its negative button closes the form once the main
        // looper has run.
        s.findViewById(R.id.rlGdpr).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isShowing());

        s.findViewById(R.id.rlAbout).performClick();
        AboutApp about = Device.follow(s, AboutApp.class).get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        // The About activity's first content child shows the name and version on two lines.
        assertEquals("Launcher\n2.0.2", text.getText().toString());

        s.findViewById(R.id.tvIcons).performClick();
        s.findViewById(R.id.rlIconsPack).performClick();
        // The icon pack row is checked only by the activity it starts.
        assertEquals(ActivitySelectIconPack.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gdprAndDefaultLauncherRowsHidden() {
        // the launcher is the home app; offline
        ActivityMain main = Device.home().get();
        // With no active network and the launcher as the home app, both the GDPR and the
        // default-launcher rows must be hidden while About stays.
        shadowOf(main.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        main.findViewById(R.id.ibSettingsMenu).performClick();
        main.popupMenu.getContentView().findViewById(R.id.settings_launcher).performClick();
        ActivityLauncherSettings s = Device.follow(main, ActivityLauncherSettings.class).get();
        assertFalse(Device.shown(s.findViewById(R.id.rlGdpr)));
        assertFalse(Device.shown(s.findViewById(R.id.rlSetDefaultLauncher)));
        assertTrue(Device.shown(s.findViewById(R.id.rlAbout)));
    }

    @Test
    public void defaultLauncherRowFiresHome() {
        // A second app answering MAIN with the HOME and DEFAULT categories makes the set-default
        // row visible.
        Device.install("com.other.home", "com.other.home.Home", "Other home", 1);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.other.home", "com.other.home.Home"), filter);
        ActivityLauncherSettings s = open();
        assertTrue(Device.shown(s.findViewById(R.id.rlSetDefaultLauncher)));
        s.findViewById(R.id.rlSetDefaultLauncher).performClick();
        // A click on the row must start an intent with the HOME category and finish the settings.
        // ActivityFakeHome's enabled setting must end at its default state.
        Intent started = shadowOf(s).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(s.isFinishing());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, s.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(s, ActivityFakeHome.class)));
    }
}
