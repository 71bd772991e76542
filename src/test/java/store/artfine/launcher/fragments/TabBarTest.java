/*
 * Checks that clicking tile 2 in the tab bar's grid selects tab 2: after `Device.settle()` the
 * home's current tab, the pager page and the name header all show "Samsung".
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import store.artfine.launcher.Device;

public class TabBarTest extends TabBarScreen {

    @Test
    public void tapOnTileShowsItsTab() {
        bar.gridView.performItemClick(tile(2), 2, 0);
        Device.settle();
        assertEquals(2, home.getCurrentTab());
        assertEquals(2, home.tabPager.getCurrentItem());
        assertEquals("Samsung", home.tabNameView.getText().toString());
    }
}
