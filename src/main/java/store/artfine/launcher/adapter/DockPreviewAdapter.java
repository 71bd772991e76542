/*
 * Builds a fixed preview list of up to five dock apps for the settings screen. fillItems runs once
 * in the constructor, so the preview does not follow later changes. When saved apps exist, it
 * takes apps on tab 0 first, then apps on any tab except -1 and 0. It then fills from the sorted
 * list, skipping apps already chosen, and finally repeats existing entries. getView binds each
 * entry and sets a row height from ScreenMetrics.
 */
package store.artfine.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityLauncherSettings;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

public class DockPreviewAdapter extends BaseAdapter {

    /**
     * Number of rows reported to the list; it stays 5 unless fillItems ends with no items.
     */
    private int count;
    private List<AppEntry> items;

    private ActivityLauncherSettings settingsActivity;
    private final int maxItems = 5;

    public DockPreviewAdapter(ActivityLauncherSettings settingsActivity) {
        super();
        this.settingsActivity = settingsActivity;
        // Lowered in fillItems only when fewer than five items are found.
        this.count = maxItems;
        this.items = new ArrayList<>();
        this.fillItems();
    }

    /**
     * Формирует список приложений, выводимых на доке согласно настройкам и сортировке
     */
    private void fillItems() {
        // Only checked for being non-empty; the candidates themselves come from
        // AppList.getAppsCopy().
        final List<AppEntry> savedApps = LauncherSettings.apps;

        if (savedApps != null && savedApps.size() > 0) {
            final List<AppEntry> all = AppList.getAppsCopy();

            for (AppEntry app : all) {
                // First pass keeps tab-0 apps in list order, stopping adds once five are held.
                if (items.size() < maxItems && app.tab == 0) items.add(app);
            }

            if (items.size() < maxItems) {

                for (AppEntry app : all) {

                    // Second pass takes apps from other tabs, still skipping tab -1. Tab-0 apps
                    // are excluded here, so none is added twice.
                    if (items.size() < maxItems && app.tab != -1 && app.tab != 0) items.add(app);
                }
            }
        }

        // Sorted apps not added yet fill the remaining slots.
        if (items.size() < maxItems) {
            List<AppEntry> baseAppList = AppList.getSortedApps();
            for (AppEntry app : baseAppList) {
                boolean added = false;
                // Marks the app as present if any chosen item is the same app, so the sorted pass
                // adds no duplicates.
                for (AppEntry item : items) added |= AppEntry.isSameApp(item, app);
                if (items.size() < maxItems && !added) items.add(app);
            }
        }

        //На крайний случай добавляем то, что уже имеется в списке, пока не заполним все 5 позиций
        if (items.size() < maxItems) {
            // Cycles through existing entries. For example, [A, B] becomes [A, B, A, B, A],
            // because the loop also reads entries it has just appended.
            for (int i = 0; i < items.size() && items.size() < maxItems; i++) {
                items.add(items.get(i));
            }
        }

        // Any non-empty list reaches five through the cycling above, so this only applies when no
        // items were found, giving a count of 0.
        if (items.size() < maxItems) this.count = items.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(this.settingsActivity).inflate(R.layout.item_tab_app, viewGroup, false);
        }

        AppEntry app = items.get(i);
        AppStyler.getInstance().bindAppView(view, app, AppStyler.TextStyle.TEXT);

        // Height is reset on every bind, so recycled views also follow the current ScreenMetrics
        // value.
        view.setLayoutParams(new AbsListView.LayoutParams(view.getLayoutParams().width, ScreenMetrics.getItemHeight()));

        return view;
    }
}
