/*
 * Drives the themes screen from the home screen menu. The store page lists themes that are not
 * installed and opens a market link on a tap. The installed page lists the launcher and any pack
 * with a preview. Applying the launcher theme, after a cancelled dialog on the other pack, writes
 * the status bar colour, the wallpaper and the icon pack. The page helper finds a fragment by its
 * isInstalledThemes argument, not by its index, so the fragment order does not matter.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

/** Main menu → themes (ActivityThemes): the store page and applying the launcher's own theme. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    static RecyclerView page(ActivityThemes themes, boolean installed) {
        for (Fragment f : themes.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getBoolean("isInstalledThemes") == installed) {
                RecyclerView list = f.getView().findViewById(R.id.rvInstThemes);
                // Without a measure and layout pass the RecyclerView creates no child views, and
                // getChildAt would return null.
                list.measure(1000, 1000);
                list.layout(0, 0, 1000, 1000);
                return list;
            }
        }
        throw new AssertionError();
    }

    @Test
    public void storePageAndApplyDefaultTheme() throws Exception {
        ActivityMain home = Device.home().get();
        // One of the nine store themes is installed (without resources of its own).
        String red = "store.artfine.launcher.material_red_theme";
        // Registered with the THEME category below so it counts as an installed theme; it has no
        // preview of its own, so it stays off the installed page.
        Device.install(red, red + ".Main", "Red", 99);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory("store.artfine.launcher.THEME");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(red, red + ".Main"), filter);
        // The test pack has a preview too (src/test/iconpack), the one to turn down.
        IconPackTest.installPack();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName(IconPackTest.PACK, IconPackTest.PACK + ".Main"), filter);
        // What an earlier theme left: another status bar colour and wallpaper.
        LauncherSettings.getInstance().setStatusHexColor(0xFF000000);
        home.getWindow().setStatusBarColor(0xFF000000);
        WallpaperManager.getInstance(home).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.themes).performClick();
        ActivityThemes themes = Device.follow(home, ActivityThemes.class).get();
        RecyclerView store = page(themes, false);
        // Eight entries, because the installed Red theme is not offered in the store.
        assertEquals(8, store.getAdapter().getItemCount());
        store.getChildAt(0).performClick();
        assertEquals("market://details?id=store.artfine.launcher.black_glass_theme",
                shadowOf(themes).getNextStartedActivity().getDataString());

        themes.findViewById(R.id.tvInstalledThemes).performClick();
        RecyclerView installed = page(themes, true);
        // Red has no preview; the launcher is the active theme.
        assertEquals(2, installed.getAdapter().getItemCount());
        // The test does not fix the order of the two entries, so the one showing the active marker
        // is taken as the launcher.
        int active = installed.getChildAt(0).findViewById(R.id.ivActiveTheme).getVisibility() == View.VISIBLE ? 0 : 1;
        View launcher = installed.getChildAt(active);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.ivActiveTheme).getVisibility());
        installed.getChildAt(1 - active).performClick(); // the pack, then Cancel
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        // Cancel leaves the theme pack setting on the launcher's own package.
        assertEquals(home.getPackageName(), LauncherSettings.getInstance().getThemePack());
        launcher.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();

        assertEquals(themes.getString(R.string.themes_set), ShadowToast.getTextOfLatestToast());
        assertTrue(themes.isFinishing());
        // themes.xml: wall1 at screen height, the status bar colour, the home screen re-skinned.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, wall.getHeight());
        assertEquals(0xFF263238, home.getWindow().getStatusBarColor());
        assertEquals(home.getPackageName(), LauncherSettings.getInstance().getIconPack());
    }
}
