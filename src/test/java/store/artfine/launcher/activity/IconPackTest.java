/*
 * Registers a test icon pack with the shadow package manager, applies it through the settings
 * screens, and checks the icons it produces on the home screen before returning to the default
 * icons. installPack makes the pack visible as an activity and gives it resources. openPicker
 * walks from the home menu to the picker and keeps the settings activity in a static field. choose
 * confirms a pick and expects both activities to finish, while app and dockShows find which
 * drawable each app got. NATIVE graphics mode lets the composed icon bitmaps hold real pixels to
 * read.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.IconPack;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

/** Settings → icon pack (ActivitySelectIconPack) with the pack src/test/iconpack installed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconPackTest {
    static final String PACK = "com.example.iconpack";

    /** Installs the test pack: an activity in the icon pack category, its resources from
     * target/iconpack.apk. */
    static void installPack() {
        Device.install(PACK, PACK + ".Main", "Pack", 99);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // An activity filtered for MAIN plus this category is what the picker lists as a pack. The
        // count of 3 in the test relies on this filter.
        filter.addCategory("com.anddoes.launcher.THEME");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(PACK, PACK + ".Main"), filter);
        // The pack's resources come from the built apk. Putting them in
        // ShadowPackageManager.resources makes getResourcesForApplication(PACK) return them, which
        // the direct loadIconPack call in the test also uses.
        AssetManager assets = new AssetManager();
        assets.addAssetPath("target/iconpack.apk");
        Resources app = RuntimeEnvironment.getApplication().getResources();
        ShadowPackageManager.resources.put(PACK, new Resources(assets, app.getDisplayMetrics(), app.getConfiguration()));
    }

    static AppEntry app(Iterable<AppEntry> apps, String pkg) {
        for (AppEntry e : apps) if (e.packageName.equals(pkg)) return e;
        throw new AssertionError(pkg);
    }

    static boolean dockShows(Object icon) {
        ViewGroup grid = FragmentDockAppBar.getInstance().grid;
        // The grid is measured and laid out at a fixed size first, because an AdapterView creates
        // its child views during layout. Without this, getChildCount can be 0 and the check would
        // return false.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 200);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // This is an identity compare: the dock must show the very drawable object held in the
            // app entry.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.ivAppIcon)).getDrawable() == icon) return true;
        }
        return false;
    }

    /**
     * Set by openPicker and read by choose, which checks that confirming a pack also finishes the
     * settings screen.
     */
    static ActivityLauncherSettings settings;

    static ActivitySelectIconPack openPicker(ActivityMain home) {
        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.settings_launcher).performClick();
        settings = Device.follow(home, ActivityLauncherSettings.class).get();
        settings.findViewById(R.id.rlIconsPack).performClick();
        return Device.follow(settings, ActivitySelectIconPack.class).get();
    }

    /** Taps the entry and confirms; returns the toast. */
    static String choose(ActivitySelectIconPack picker, int position) {
        ((ListView) picker.findViewById(R.id.lvIconPacks)).performItemClick(null, position, 0);
        // The pick opens a confirm dialog, and its positive button applies the choice.
        // Device.settle runs before the finishing and toast checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();
        assertTrue(picker.isFinishing() && settings.isFinishing());
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void applyInstalledPackThenDefault() throws Exception {
        ActivityMain home = Device.home().get();
        installPack();
        ActivitySelectIconPack picker = openPicker(home);
        // The three rows are the installed pack, the default icons and the store search, in that
        // order; positions 0, 1 and 2 below rely on it.
        assertEquals(3, ((ListView) picker.findViewById(R.id.lvIconPacks)).getCount()); // pack, default, market
        assertEquals(home.getString(R.string.icons_pack_set), choose(picker, 0));
        assertEquals(PACK, LauncherSettings.getInstance().getIconPack());
        // The dialer is mapped in the appfilter: its icon is the pack's 4 px red drawable, on the
        // home screen's dock too.
        AppEntry phone = app(LauncherSettings.apps, "com.android.dialer");
        // A width of 4 is the pack's own drawable for the dialer, not the app's icon.
        assertEquals(4, phone.icon.getIntrinsicWidth());
        assertTrue(dockShows(phone.icon));
        // Other apps: their own icon at half size (scale 0.5) in the middle of the pack's iconback.
        Bitmap contacts = ((BitmapDrawable) app(AppStyler.getInstance().apps, "com.android.contacts").icon).getBitmap();
        // The point (10, 32) lies outside the centred half-size icon, so it shows the iconback's
        // red. The point (32, 32) is the middle, which the app's own icon covers.
        assertEquals(Color.RED, contacts.getPixel(10, 32));
        assertNotEquals(Color.RED, contacts.getPixel(32, 32));
        // The pack's layer tags, back, mask and upon in the usual order, each fill their slot.
        assertArrayEquals(new String[] {"iconback", "iconmask", "iconupon"}, IconPack.loadIconPack(
                home.getPackageManager().getResourcesForApplication(PACK), PACK, "appfilter", "appfilter.xml", IconPack.iconLayers));

        // "market" opens a store search; "default" brings the apps' own icons back.
        picker = openPicker(home);
        ((ListView) picker.findViewById(R.id.lvIconPacks)).performItemClick(null, 2, 0);
        // Position 2 only starts a store search and leaves the picker open. The same picker then
        // chooses the default at position 1.
        assertEquals("market://search?q=icon%20pack", shadowOf(picker).getNextStartedActivity().getDataString());
        assertEquals(home.getString(R.string.icons_pack_reset), choose(picker, 1));
        // The default entry stores "default_icons", whereas IconPackGoneTest expects the package
        // name after a missing pack.
        assertEquals("default_icons", LauncherSettings.getInstance().getIconPack());
        // A dialer width other than 4 shows the icons were rebuilt without the pack.
        assertNotEquals(4, app(LauncherSettings.apps, "com.android.dialer").icon.getIntrinsicWidth());
    }
}
