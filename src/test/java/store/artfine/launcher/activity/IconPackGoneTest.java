/*
 * Starts the home activity with a saved icon pack whose package was never installed. It checks
 * that start-up reports the reset in a toast and stores the launcher's own package name as the
 * icon pack. IconPackTest.PACK is used only as the saved name; installPack is not called here, so
 * the pack cannot be loaded.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

/** A start of the launcher after the chosen icon pack was uninstalled (AppChangeReceiver
 * relaunches the launcher then). */
@RunWith(RobolectricTestRunner.class)
public class IconPackGoneTest {
    @Test
    public void fallsBackToTheDefault() {
        Device.installApps();
        LauncherSettings.getInstance().setTermsAccepted(true);
        LauncherSettings.getInstance().setIconPack(IconPackTest.PACK);
        ActivityMain home = Device.startHome().get();
        assertEquals(home.getString(R.string.icons_pack_reset), ShadowToast.getTextOfLatestToast());
        assertEquals(home.getPackageName(), LauncherSettings.getInstance().getIconPack());
    }
}
