/*
 * Builds a copy of the styled app list, sorts it with sort mode 2, and marks the copies that match
 * apps already in the tab by setting their tab field to tabIndex. sortTabFirst then moves those
 * copies to the front. getView checks a row's box when its entry's tab field equals tabIndex, and
 * getCheckedApps reads the same field back. With tabIndex -1 (showAll), the matching copies are
 * also gathered in tabApps, which getCheckedApps returns as is.
 */
package store.artfine.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * Lists all apps with a check box that marks the apps belonging to the given tab.
 */

public class AppSelectAdapter extends AppsBaseAdapter {
    /**
     * One listener instance serves every row; getView stores the row position in each check box's
     * tag so the listener can tell rows apart.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = new DockLimitListener(this);
    protected List<AppEntry> tabApps;
    protected short tabIndex;
    protected boolean showAll;

    protected AppSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Uses the same test as getView's check box: an entry counts when its tab field equals
     * tabIndex.
     */
    final int countInTab() {
        int count = 0;
        for (AppEntry app : apps) {
            if (app.tab == tabIndex) {
                count++;
            }
        }
        return count;
    }

    public List<AppEntry> getCheckedApps() {
        // In showAll mode the result is the list gathered in the constructor, in
        // LauncherSettings.apps order and not re-sorted.
        if (showAll) {
            return tabApps;
        }
        List<AppEntry> apps = new ArrayList<>();
        for (AppEntry app : this.apps) {
            if (app.tab == tabIndex) {
                apps.add(app);
            }
        }
        // Unlike the constructor's fixed mode 2, this list follows the tab sort setting.
        AppList.sortApps(apps, LauncherSettings.getInstance().getTabSortSel());
        return apps;
    }

    // Moves the apps of the tab to the front of the list, in the tab's own order.
    protected void sortTabFirst() {
        int insertAt = 0;
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == tabIndex) {
                // The search starts at insertAt, so apps already moved to the front are never
                // matched again. For example, with tab order B, A and list [A, X, B], B moves to
                // give [B, A, X] and insertAt 1, then A is found at index 1 and stays, giving
                // insertAt 2.
                for (int i = insertAt; i < apps.size(); i++) {
                    if (apps.get(i).tab == tabIndex && AppEntry.isSameApp(app, apps.get(i))) {
                        apps.add(insertAt, apps.remove(i));
                        insertAt += 1;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call, so a check box set in another row can never
        // carry over, since the box is only ever set to checked here.
        view = LayoutInflater.from(context).inflate(R.layout.item_select_app, null);
        AppEntry app = getVisibleApps().get(position);

        ImageView ivAppIcon = view.findViewById(R.id.ivAppIcon);
        TextView tvAppName = view.findViewById(R.id.tvAppName);
        AppStyler.getInstance().bindAppLabel(tvAppName, ivAppIcon, app);

        CheckBox checkBox = view.findViewById(R.id.cbAppSelected);
        if (app.tab == tabIndex) {
            // The box is checked before the listener is attached, so this initial state does not
            // fire the listener.
            checkBox.setChecked(true);
        }
        checkBox.setOnCheckedChangeListener(checkListener);
        checkBox.setTag(position);
        checkBox.setButtonDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_checkbox));

        return view;
    }

    public AppSelectAdapter(Context context, short tabIndex) {
        this(context);
        filtering = false;
        apps = AppList.copyApps(AppStyler.getInstance().apps);
        // Mode 2 gives the base order; sortTabFirst later lifts the tab's apps above it.
        AppList.sortApps(apps, 2); // newest first
        this.tabIndex = tabIndex;
        // A tabIndex of -1 selects showAll mode.
        boolean showAll = tabIndex == -1;
        this.showAll = showAll;
        if (showAll) {
            tabApps = new ArrayList<>();
        }
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == this.tabIndex) {
                // There is no break, so every copy matching the same app is marked, and in showAll
                // mode each one is added to tabApps.
                for (AppEntry capp : apps) {
                    if (AppEntry.isSameApp(capp, app)) {
                        capp.tab = this.tabIndex;
                        if (showAll) {
                            tabApps.add(capp);
                        }
                    }
                }
            }
        }
        // Must run after the loop above, because it finds the tab's apps by the tab fields set
        // there.
        sortTabFirst();
    }
}
