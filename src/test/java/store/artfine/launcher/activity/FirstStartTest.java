/*
 * Covers the terms screen a new user sees and what accepting it leaves behind. The first test goes
 * through the checkbox, the terms link and accept with consent. It then reloads tab names and apps
 * from storage and checks the default layout built from Device's apps. The other tests cover a
 * missing network, which shows a custom dialog and closes the screen without accepting, and a
 * location outside the EEA, where accept restarts ActivityMain with no consent dialog.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.settings.LauncherSettings;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void acceptTermsBuildsDefaultTabsAndDock() {
        Device.installApps();
        ActivityMain terms = Device.startHome().get();
        View accept = terms.findViewById(R.id.bAccept);
        // Back is ignored on the terms screen, so it stays open.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.cbTerms).performClick();
        // The accept button is shown only while the box is ticked; unticking makes it INVISIBLE,
        // so it keeps its place in the layout.
        assertEquals(View.VISIBLE, accept.getVisibility());
        terms.findViewById(R.id.cbTerms).performClick();
        assertEquals(View.INVISIBLE, accept.getVisibility());
        terms.findViewById(R.id.tvTerms).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(terms).getNextStartedActivity().getAction());

        ActivityMain home = Device.acceptTerms(terms).get();
        assertTrue(terms.isFinishing());
        assertTrue(LauncherSettings.getInstance().isTermsAccepted());
        // After the restart launchAfterTerms is false again, while termsAccepted stays true.
        assertFalse(LauncherSettings.getInstance().isLaunchAfterTerms());
        List<String> tabs = Arrays.asList("Main", "Google", "Samsung", "Microsoft");
        assertEquals("Main", ((TextView) home.findViewById(R.id.tvTabName)).getText().toString());
        assertEquals(Arrays.asList("Main"), LauncherSettings.getInstance().getFavorApps());
        // what the files hold, read back as the next start does
        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        assertEquals(tabs, LauncherSettings.tabNames);
        // The dock is tab -1 and holds five apps in this order, which matches the dock adapter's
        // count of 5 below.
        assertEquals(Arrays.asList("Phone", "Messages", "Email", "Camera", "Browser"), Device.tabLabels(-1));
        assertEquals(Arrays.asList("Clock", "Gallery", "Maps", "Settings"), Device.tabLabels(0));
        // Maps is listed on both Main and tab 1, so the default tabs may repeat an app.
        assertEquals(Arrays.asList("Maps"), Device.tabLabels(1));
        assertEquals(Arrays.asList("My Files"), Device.tabLabels(2));
        assertEquals(Arrays.asList("Outlook"), Device.tabLabels(3));
        // Four pager pages, one for each saved tab name.
        assertEquals(4, home.pagerAdapter.getCount());
        assertEquals(5, FragmentDockAppBar.getInstance().adapter.getCount());
    }

    @Test
    public void noNetworkShowsTheDialogAndKeepsTermsOpen() {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityMain terms = Device.startHome().get();
        terms.findViewById(R.id.cbTerms).performClick();
        terms.findViewById(R.id.bAccept).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is a plain Dialog with its own layout, not an AlertDialog, so its title and
        // button are found by id.
        assertFalse(dialog instanceof AlertDialog);
        assertEquals(terms.getString(R.string.dialod_title_internet),
                ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        dialog.findViewById(R.id.positive).performClick();
        assertTrue(terms.isFinishing());
        assertFalse(dialog.isShowing());
        assertFalse(LauncherSettings.getInstance().isTermsAccepted());
        // Closing through the dialog starts no other activity.
        assertEquals(null, shadowOf(terms).getNextStartedActivity());
    }

    @Test
    public void outsideTheEeaAcceptRestartsWithoutConsentForm() {
        ActivityMain terms = Device.startHome().get();
        // Setting the field before accept selects the path taken outside the EEA.
        terms.isEeaLocation = false;
        terms.findViewById(R.id.cbTerms).performClick();
        terms.findViewById(R.id.bAccept).performClick();
        // No consent dialog of any kind is shown on this path.
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertTrue(LauncherSettings.getInstance().isTermsAccepted());
        assertTrue(terms.isFinishing());
        assertEquals(ActivityMain.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
    }
}
