/*
 * Opens the wallpapers screen through the settings popup and checks its three pages. The first
 * page lists the launcher theme's wallpaper and sets it after confirmation. The second lists apps
 * that handle ACTION_SET_WALLPAPER. The third lists live wallpaper choosers. home() accepts the
 * terms and starts home directly, so each test then walks the same menu path a user would.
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
import android.widget.GridView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

/** Main menu → wallpapers (ActivityWallpapers): from the launcher, from apps, live; on a start
 * after the first one (no theme loaded in full, nothing decoded yet). */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {
    static ActivityMain home() {
        Device.installApps();
        LauncherSettings.getInstance().setTermsAccepted(true);
        return Device.startHome().get();
    }

    static ActivityController<ActivityWallpapers> open(ActivityMain home) {
        home.findViewById(R.id.ibSettingsMenu).performClick();
        home.popupMenu.getContentView().findViewById(R.id.wallpapers).performClick();
        return Device.follow(home, ActivityWallpapers.class);
    }

    static List<Fragment> openPages(ActivityMain home) {
        return open(home).get().getSupportFragmentManager().getFragments();
    }

    @Test
    public void setLauncherWallpaper() throws Exception {
        ActivityMain home = home();
        // A 1x1 bitmap, so the later height check can pass only if the launcher wallpaper replaced
        // it.
        WallpaperManager.getInstance(home).setBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        RecyclerView walls = openPages(home).get(0).getView().findViewById(R.id.rvWalls);
        // Laid out by hand so the RecyclerView creates its item views; otherwise getChildAt(0) is
        // null.
        walls.measure(1000, 1000);
        walls.layout(0, 0, 1000, 1000);
        assertEquals(1, walls.getAdapter().getItemCount()); // the launcher theme's wall1
        // A zero height would mean the preview item was never sized.
        assertTrue(walls.getChildAt(0).getHeight() > 0);
        walls.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();
        assertEquals(home.getString(R.string.wallpapers_set), ShadowToast.getTextOfLatestToast());
        Bitmap wall = shadowOf(WallpaperManager.getInstance(home)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, wall.getHeight());
    }

    /**
     * Installs a package whose Main activity answers each given action, so one app can match both
     * app pages.
     */
    static void app(String pkg, String... actions) {
        Device.install(pkg, pkg + ".Main", pkg, 99);
        for (String action : actions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(new ComponentName(pkg, pkg + ".Main"), new IntentFilter(action));
        }
    }

    @Test
    public void wallpaperAndLiveApps() {
        ActivityMain home = home();
        String live = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";
        app("com.example.walls", Intent.ACTION_SET_WALLPAPER);
        // This app handles both actions, yet the apps page counts only one entry, so it is listed
        // on the live page only.
        app("com.example.live", Intent.ACTION_SET_WALLPAPER, live);
        ActivityController<ActivityWallpapers> screen = open(home);
        // turned: the pages come back from saved state, each with its own list
        screen.recreate();
        List<Fragment> pages = screen.get().getSupportFragmentManager().getFragments();
        GridView apps = pages.get(1).getView().findViewById(R.id.gvWallApps);
        GridView lives = pages.get(2).getView().findViewById(R.id.gvWallApps);
        // The live chooser is left out of the apps page.
        assertEquals(1, apps.getCount());
        assertEquals(1, lives.getCount());
        // No view is passed; only the position matters to the GridView click path.
        apps.performItemClick(null, 0, 0);
        assertEquals(new ComponentName("com.example.walls", "com.example.walls.Main"),
                shadowOf(home).getNextStartedActivity().getComponent());
        lives.performItemClick(null, 0, 0);
        // For the live page only the package is checked; the test does not fix the component that
        // is started.
        assertEquals("com.example.live", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }
}
