/*
 * On a system locale change, rebuilds the full app list, reloads the saved entries and reapplies
 * the icon pack to both. It then refreshes OwnAppsFragment and closes the all-apps screen if it is
 * open.
 */
package store.artfine.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import store.artfine.launcher.activity.ActivityAllApps;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class LocaleChangeReceiver extends BroadcastReceiver {

    public static IntentFilter createLocaleFilter() {
        IntentFilter filter = new IntentFilter();
        // Only the locale change action is matched, and it carries no data, so no scheme is
        // needed.
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LauncherUtils.logError("Locale Change detected");
        // The old full list is dropped before AppList builds the sorted list again.
        AppStyler.getInstance().apps = null;
        AppList.getSortedApps();
        LauncherSettings.loadApplications();
        LauncherUtils.applyIconPackTo(AppStyler.getInstance().apps);
        LauncherUtils.applyIconPackTo(LauncherSettings.apps);
        OwnAppsFragment.refreshAllApps();

        if (ActivityAllApps.getInstance() != null) {
            // Any exception from finishing the all-apps activity is printed and does not stop the
            // receiver.
            try {
                ActivityAllApps.getInstance().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
