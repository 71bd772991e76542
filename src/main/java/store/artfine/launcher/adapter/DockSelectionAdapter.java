/*
 * Lets the user choose which apps are pinned to the dock. It starts from a new list of AppStyler's
 * apps, marks hidden apps with tab -333 and sorts pinned apps first. Each row's checkbox shows
 * pinned, and a shared DockCheckListener writes changes back to the app. getCheckedApps collects
 * the pinned apps from the full list.
 */
package store.artfine.launcher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class DockSelectionAdapter extends AppSelectAdapter {

    /**
     * One listener serves every row; it finds the app through the checkbox tag, not through a
     * captured row.
     */
    private CompoundButton.OnCheckedChangeListener pinListener = new DockCheckListener(this);

    public DockSelectionAdapter(Context context) {
        super(context);
        // The list is new, but it holds the same AppEntry objects, so changes to pinned and tab
        // are seen through AppStyler's list as well.
        apps = new ArrayList<>(AppStyler.getInstance().apps);
        tabIndex = -333;

        final List<String> hidden = LauncherSettings.getInstance().getHideApps();
        // Compares every hidden key with every app, so each app matching a hidden key gets tab
        // -333.
        for (String hideAppKey : hidden) {
            for (AppEntry app : apps) {
                if (app.getKey().equals(hideAppKey)) {
                    app.tab = tabIndex;
                }
            }
        }

        // Runs after the hidden marking, and orders only by pinned.
        sortTabFirst();
    }

    @Override
    public List<AppEntry> getCheckedApps() {

        List<AppEntry> docked = new ArrayList<>();
        // Reads apps, not the visible list, so pinned apps hidden by a search are still returned.
        for (AppEntry app : apps) {
            if (app.pinned) {
                docked.add(app);
            }
        }
        return docked;
    }

    @Override
    protected void sortTabFirst() {
        // Collections.sort is stable, so apps keep their earlier relative order within the pinned
        // group and within the unpinned group.
        Collections.sort(apps, new DockedFirstComparator(this));
    }

    @Override
    public View getView(int i, View itemView, ViewGroup container) {

        final View view = super.getView(i, itemView, container);

        CheckBox dockCB = (CheckBox) view.findViewById(R.id.cbAppSelected);
        AppEntry currentApp = getVisibleApps().get(i);
        // The tick follows pinned, not the -333 mark, so an untick survives a rebind (search).
        dockCB.setChecked(currentApp.pinned);
        // Attached after setChecked, so on a newly inflated view the initial tick does not go
        // through the listener.
        dockCB.setOnCheckedChangeListener(pinListener);

        return view;
    }
}
