/*
 * Checks renaming a tab by clicking the name header. Main becomes "Home", and the tile list, the
 * bar's adapter, the header and the favourites list all take the new name. Tile 1 (Google) is a
 * special tab, which refuses with a toast and opens no dialog. Dragging the renamed tile to
 * position 2 then saves a new tab order, and Main's apps follow the tab.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.MotionEvent;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class TabRenameTest extends TabBarScreen {

    @Test
    public void renameReplacesTileAndFavouriteKeepsDragRightSpecialTabsRefuse() {
        // The header renames the current tab, which is tab 0 at the start.
        home.tabNameView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Home");
        dialog.findViewById(R.id.positive).performClick();
        Device.settle();
        List<String> names = Arrays.asList("Home", "Google", "Samsung", "Microsoft");
        assertEquals(names, tileNames());
        assertEquals(names, bar.adapter.getTabNames());
        assertEquals("Home", home.tabNameView.getText().toString());
        // Main was the first start's favourite.
        assertEquals(Arrays.asList("Home"), LauncherSettings.getInstance().getFavorApps());

        bar.gridView.performItemClick(tile(1), 1, 0);
        Device.settle();
        home.tabNameView.performClick();
        assertEquals(home.getString(R.string.cannot_rename_special_tab), ShadowToast.getTextOfLatestToast());
        // `assertSame` proves that no new dialog was opened for the special tab.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // The renamed tab's apps still follow it when it is dragged.
        press(0);
        // The first press turns on the bar's edit mode and the second starts dragging tile 0.
        press(0);
        touch(MotionEvent.ACTION_MOVE, 2);
        touch(MotionEvent.ACTION_UP, 2);
        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        assertEquals(Arrays.asList("Google", "Samsung", "Home", "Microsoft"), LauncherSettings.tabNames);
        // Clock, one of Main's apps, is now saved on tab 2, where "Home" moved.
        assertEquals(2, tabOf("Clock"));
    }
}
