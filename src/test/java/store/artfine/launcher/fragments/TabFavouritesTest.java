/*
 * Checks favourite tabs. The tile menu's add item stars Samsung (tile 2) and shows its star icon
 * but not Google's. Back presses first close the tab bar and then switch between the favourite
 * tabs, Samsung then Main. After the dock-mode button, tile 0's remove item drops Main from the
 * favourites and hides its star.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class TabFavouritesTest extends TabBarScreen {

    @Test
    public void tileMenuSetsTheStarAndBackCyclesThroughFavourites() {
        // Main is the first start's favourite.
        menu(2, R.id.add_in_favorites);
        assertEquals(home.getString(R.string.favorites_added), ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList("Main", "Samsung")),
                new HashSet<>(LauncherSettings.getInstance().getFavorApps()));
        assertEquals(View.VISIBLE, tile(2).findViewById(R.id.ivFavorites).getVisibility());
        assertEquals(View.INVISIBLE, tile(1).findViewById(R.id.ivFavorites).getVisibility());

        // After two presses the preview bar is hidden; each later press moves to the next
        // favourite, 2 then 0.
        home.onBackPressed();
        home.onBackPressed();
        assertFalse(Device.shown(home.findViewById(R.id.flTabPreviewBar)));
        home.onBackPressed();
        assertEquals(2, home.getCurrentTab());
        home.onBackPressed();
        assertEquals(0, home.getCurrentTab());
        assertEquals(0, home.tabPager.getCurrentItem());

        // The dock-mode button is clicked before tile 0's menu is used to remove Main.
        home.findViewById(R.id.ibDockMode).performClick();
        Device.settle();
        menu(0, R.id.remove_from_favorites);
        assertEquals(Arrays.asList("Samsung"), LauncherSettings.getInstance().getFavorApps());
        assertEquals(View.INVISIBLE, tile(0).findViewById(R.id.ivFavorites).getVisibility());
    }
}
