/*
 * Positive-button handler for a style dialog: it saves the chosen color for the owner's type and
 * refreshes each view that draws that color.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

import store.artfine.launcher.activity.ActivityAllApps;
import store.artfine.launcher.activity.ActivityLauncherSettings;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.settings.LauncherSettings;

class SettingsChoiceListener implements b.a.a.a.a_2 {
    final StyleDialog owner;

    SettingsChoiceListener(StyleDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void a(DialogInterface dialog, int color, Integer[] ignore){
        LauncherSettings settings = LauncherSettings.getInstance();
        // Type 0 is the text color, 1 the menu color and 2 the clock color; any other type saves
        // nothing.
        switch(owner.type){
            case 0:
                settings.setTextHexColor(color);

                // The settings screen's adapter, the own-apps adapters and the text color are
                // redrawn so the new color shows at once; this needs the settings activity
                // instance to exist.
                ActivityLauncherSettings.instance.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);
                ActivityLauncherSettings.instance.applyTextColor();

                // The all-apps screen may not be open, so its adapter and search tint are
                // refreshed only when an instance exists.
                if (ActivityAllApps.getInstance() != null){
                    ActivityAllApps.getInstance().appAdapter.notifyDataSetChanged();
                    ActivityAllApps.getInstance().applySearchTint();
                }
                break;
            case 1:
                settings.setMenuHexColor(color);
                ActivityLauncherSettings.instance.getIconPackAdapter().notifyDataSetChanged();
                OwnAppsFragment.notifyAllAdapters(false);
                ActivityLauncherSettings.instance.applyTextColor();
                TabBarFragment.getInstance().adapter.notifyDataSetChanged();
                break;
            case 2:
                settings.setClockHexColor(color);
                // applyGravity() runs the clock text styling again on the existing clock views.
                ClockWidget.applyGravity();
                break;
        }

    }
}
