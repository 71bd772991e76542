/*
 * Covers removing tabs from the bar's tile menu. Removing a tab with apps first asks in a dialog
 * that quotes the tab's name. Removing an empty tab needs no dialog. The last tab cannot be
 * removed. Each removal shifts the indexes of later tabs and of their saved apps down by one, and
 * the current tab and pager follow.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class TabDeleteTest extends TabBarScreen {

    @Test
    public void fullTabAsksFirstEmptyGoesAtOnceLastStays() {
        // Microsoft (index 3) is made current first, so the removal of an earlier tab must move
        // the current index.
        bar.gridView.performItemClick(tile(3), 3, 0);
        Device.settle();
        menu(1, R.id.remove_tab);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tvTitle)).getText().toString().contains("\"Google\""));
        confirm.findViewById(R.id.positive).performClick();
        Device.settle();
        assertEquals(Arrays.asList("Main", "Samsung", "Microsoft"), tileNames());
        assertEquals(3, home.tabPager.getAdapter().getCount());
        // The current tab, Microsoft, moved down by one; the pager follows it.
        assertEquals(2, home.getCurrentTab());
        assertEquals(2, home.tabPager.getCurrentItem());
        assertEquals("Microsoft", home.tabNameView.getText().toString());
        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        assertEquals(Arrays.asList("Main", "Samsung", "Microsoft"), LauncherSettings.tabNames);
        // After Google (1) goes, Samsung's My Files moves from 2 to 1 and Microsoft's Outlook from
        // 3 to 2, while Maps is still found on Main.
        assertEquals(0, tabOf("Maps"));
        assertEquals(1, tabOf("My Files"));
        assertEquals(2, tabOf("Outlook"));

        home.findViewById(R.id.ibPlus).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("Empty");
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();
        // The latest dialog is still the creation dialog; if removing the empty tab opened a
        // confirmation, `assertSame` would fail.
        confirm = ShadowDialog.getLatestDialog();
        menu(3, R.id.remove_tab);
        assertSame(confirm, ShadowDialog.getLatestDialog());
        // The empty "Empty" tab at index 3 is gone at once, leaving the three earlier tabs and
        // three pages.
        assertEquals(Arrays.asList("Main", "Samsung", "Microsoft"), bar.adapter.getTabNames());
        assertEquals(3, home.tabPager.getAdapter().getCount());

        // Main, the favourite, leaves the favourites with its tab.
        menu(0, R.id.remove_tab);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(LauncherSettings.getInstance().getFavorApps().isEmpty());
        // With Main gone the tabs are Samsung and Microsoft, so index 1 removes Microsoft and
        // leaves Samsung alone.
        menu(1, R.id.remove_tab);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        menu(0, R.id.remove_tab);
        // A refusal toast is shown and Samsung stays the only tab.
        assertEquals("Нельзя удалить единственную вкладку", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Samsung"), bar.adapter.getTabNames());
    }
}
