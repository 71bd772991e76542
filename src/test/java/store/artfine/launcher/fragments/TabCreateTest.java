/*
 * Checks the tab-creation dialog opened by the plus button. It first removes the Microsoft tab, so
 * the dialog offers that freed type before the "Own" choice. Picking it fixes the name and brings
 * Outlook back to tab 3. A second dialog then offers only "Own", and its typed name "Work" becomes
 * a fifth tab.
 */
package store.artfine.launcher.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

public class TabCreateTest extends TabBarScreen {

    @Test
    public void createTypedTabThenOwnTab() {
        // Tab 3 is Microsoft; removing it needs the confirm dialog's positive button before the
        // tab goes.
        menu(3, R.id.remove_tab);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        Device.settle();
        // The plus dialog is opened twice, and each time `ShadowDialog.getLatestDialog()` hands
        // back the new one.
        Dialog dialog = plus();
        // The Microsoft tab is gone, so its type is offered again, before the own type.
        TextView first = dialog.findViewById(R.id.rbFirst);
        assertEquals("Microsoft", first.getText().toString());
        assertEquals("Own", ((TextView) dialog.findViewById(R.id.rbSecond)).getText().toString());
        first.performClick();
        EditText name = dialog.findViewById(R.id.etName);
        assertEquals("Microsoft", name.getText().toString());
        // A typed tab keeps its type's name, so the name field is shown but cannot be edited.
        assertFalse(name.isEnabled());
        dialog.findViewById(R.id.positive).performClick();
        Device.settle();
        // Outlook returns to the recreated Microsoft tab at index 3, and the new tab becomes
        // current.
        assertEquals(3, tabOf("Outlook"));
        assertEquals(3, home.getCurrentTab());
        assertEquals("Microsoft", home.tabNameView.getText().toString());

        // With every typed tab present again, "Own" moves to the first radio and the second radio
        // is hidden.
        dialog = plus();
        assertEquals("Own", ((TextView) dialog.findViewById(R.id.rbFirst)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rbSecond).getVisibility());
        ((EditText) dialog.findViewById(R.id.etName)).setText("Work");
        dialog.findViewById(R.id.positive).performClick();
        Device.settle();
        assertEquals(Arrays.asList("Main", "Google", "Samsung", "Microsoft", "Work"), bar.adapter.getTabNames());
        assertEquals(4, home.getCurrentTab());
        assertEquals(4, home.tabPager.getCurrentItem());
        assertEquals(5, home.tabPager.getAdapter().getCount());
        // Reloading from storage checks that the saved tab list matches the bar and that Outlook
        // is still saved on tab 3.
        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        assertEquals(bar.adapter.getTabNames(), LauncherSettings.tabNames);
        assertEquals(3, tabOf("Outlook"));
    }

    private Dialog plus() {
        home.findViewById(R.id.ibPlus).performClick();
        return ShadowDialog.getLatestDialog();
    }
}
