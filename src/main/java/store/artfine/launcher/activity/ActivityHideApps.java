/*
 * Reuses the app-selection screen to edit the hidden-app list. Ticks in the adapter mark entries.
 * Apply rebuilds the stored list of keys from the checked apps and reloads the all-apps grid.
 * Cancel resets each shared entry's pinned flag from the stored list before closing.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.adapter.DockSelectionAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivityHideApps extends ActivitySelectApps {

    @Override
    public void onClickApply(View view) {
        List<String> hideList = LauncherSettings.getInstance().getHideApps();
        // The stored list is cleared and rebuilt from the checked apps, so any app that is no
        // longer ticked drops out of it.
        hideList.clear();
        List<AppEntry> hiddenApps = adapter.getCheckedApps();
        for (AppEntry app : AppStyler.getInstance().apps) {
            app.tab = -666; // Обнуление вкладок
            for (AppEntry hideApp : hiddenApps) {
                if (app.equals(hideApp)) {
                    // The loop stops at the first match, so each checked app adds its key once.
                    app.pinned = true;
                    hideList.add(app.getKey());
                    break;
                }
            }
        }
        LauncherSettings.getInstance().setHideApps(hideList);
        ActivityAllApps.getInstance().appAdapter.reloadApps();
        this.finish();
    }

    /** The ticks already changed the shared entries' pinned, so Cancel sets it back from the saved list. */
    @Override
    public void onClickCancel(View view) {
        List<String> hideList = LauncherSettings.getInstance().getHideApps();
        for (AppEntry app : AppStyler.getInstance().apps) {
            app.pinned = hideList.contains(app.getKey());
        }
        super.onClickCancel(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new DockSelectionAdapter(this);
        appList.setAdapter(adapter);

        selectedTabLabel.setText("Скрыть приложения");
        // Reads the adapter's item count, so it must follow the adapter's creation above.
        allAppsLabel.setText(getResources().getString(R.string.count_app) + adapter.getCount());
    }
}
