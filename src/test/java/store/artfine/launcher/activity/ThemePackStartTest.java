/*
 * Starts ActivityThemes with a fromThemePack extra naming the launcher package, as a theme pack
 * would, and checks the result code; startFromPack requires the activity to be finishing once
 * setup and settling are done.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import store.artfine.launcher.Device;
import store.artfine.launcher.settings.LauncherSettings;

/** A theme pack starts ActivityThemes with extra fromThemePack. */
@RunWith(RobolectricTestRunner.class)
public class ThemePackStartTest {
    static ActivityThemes startFromPack() {
        Intent intent = new Intent().putExtra("fromThemePack", "store.artfine.launcher");
        ActivityThemes themes = Robolectric.buildActivity(ActivityThemes.class, intent).setup().get();
        Device.settle();
        assertTrue(themes.isFinishing());
        return themes;
    }

    @Test
    public void closedBeforeTheTermsAppliedAfter() {
        assertEquals(46, shadowOf(startFromPack()).getResultCode());
        Device.home();
        // Set to another pack so that the getIconPack assertion below can pass only if the second
        // start writes the launcher package itself.
        LauncherSettings.getInstance().setIconPack("com.example.other");
        assertEquals(43, shadowOf(startFromPack()).getResultCode());
        assertEquals("store.artfine.launcher", LauncherSettings.getInstance().getIconPack());
    }
}
