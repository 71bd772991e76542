/*
 * Drives the dock bar row of app icons. The given apps go to the reorder base with five columns
 * and are also copied into appEntries, which feeds binding. Each bind inflates the dock item
 * layout and styles it through AppStyler. The settings icon is shown in edit mode, and the static
 * row height set by computeItemHeights is applied once it has been computed.
 */
package store.artfine.launcher.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.settings.AppStyler;

/**
 * Shows at most five apps from its own copy in appEntries. It uses the protected constructor, so
 * collectApps is not run.
 */
public class DockAdapter extends OwnAppsAdapter {

    private android.support.v4.app.Fragment host;
    /**
     * Shared by all dock adapters; -1 means not computed yet, and getView then keeps the layout
     * height.
     */
    static int dockItemHeight = -1;

    public DockAdapter(android.support.v4.app.Fragment host, List<AppEntry> apps) {
        // The base assigns an id to each entry and uses a column count of five.
        super(host.getActivity(), apps, 5);
		LauncherUtils.logDebug("AdapterDockAppBar - в доке " + apps.size() + " приложений hash: " + hashCode());
        this.host = host;

        // A separate list, so later changes to the caller's list (adding, removing, reordering) do
        // not reach this adapter.
        appEntries = new ArrayList<>();
        for (AppEntry app : apps) { appEntries.add(app); }
    }

    public static void computeItemHeights(int height, int paddingTop, int paddingBottom, int vSpacing) {
        int rowCount = 1;

        // With one row the spacing term is zero. For example, height 200 with paddings 10 and 10
        // gives 180.
        dockItemHeight = (height - (paddingTop + paddingBottom + ((rowCount - 1) * vSpacing))) / rowCount;

        LauncherUtils.logError("**heightItem dApps " + dockItemHeight + "**");
    }

    @Override
    public int getCount() {
        int size = 5;
        // Caps the count at five: seven apps give 5, three apps give 3.
        if (appEntries.size() < 5) size = appEntries.size();

        return size;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup container) {
        if (itemView == null) {
            itemView = LayoutInflater.from(this.host.getActivity()).inflate(R.layout.item_doc_app, container, false);
        }

        AppEntry app = appEntries.get(i);
        itemView.setTag(app);
        AppStyler.getInstance().bindAppView(itemView, app, AppStyler.TextStyle.TEXT);

        // Only makes the icon visible; the check runs on each bind using the current editMode
        // value.
        if (FragmentDockAppBar.editMode) {
            ((ImageView) itemView.findViewById(R.id.ivAppSettings)).setVisibility(View.VISIBLE);
        }
        // Applied on every bind, including recycled views, so a later computeItemHeights call
        // reaches views already created.
        if (dockItemHeight != -1) {
            itemView.setLayoutParams(new AbsListView.LayoutParams(itemView.getLayoutParams().width, dockItemHeight));
        }

        return itemView;
    }

}
