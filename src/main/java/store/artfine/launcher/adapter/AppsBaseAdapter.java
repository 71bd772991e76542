package store.artfine.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.AppStyler;

/**
 * Shows the sorted apps, optionally narrowed by a search query. Pinned apps are dropped unless
 * this is an AppSelectAdapter or a DockSelectionAdapter.
 */
public class AppsBaseAdapter extends BaseAdapter {

    public List<AppEntry> apps;
    public String searchQuery;
    protected Context context;
    protected List<AppEntry> filteredApps;
    public boolean filtering;

    /**
     * Shared by all instances. -1 means not yet computed, and views then keep their inflated
     * height.
     */
    private static int itemHeight = -1;

    protected AppsBaseAdapter() {
        super();
    }

    public AppsBaseAdapter(Context context) {
        super();
        this.context = context;
		// Cleared before getSortedApps is read below.
		AppList.reversed = false;

        int size = (AppStyler.getInstance() != null) && (AppStyler.getInstance().apps != null) ? AppStyler.getInstance().apps.size() : 5;
        this.apps = new ArrayList<>(size);
		this.apps = AppList.getSortedApps();
		LauncherUtils.logDebug("AllAppsAdapt - приложений всего " + this.apps.size());

        // Selection adapters keep pinned apps; every other adapter drops them here and again on
        // each refresh.
        if (!(this instanceof AppSelectAdapter) && !(this instanceof DockSelectionAdapter)) {
            removeDockedApps();
        }
    }

    /**
     * Removes pinned applications from the list.
     */
    private void removeDockedApps() {
        // Works on a copy so the list it was handed stays unchanged. Going backwards keeps the
        // indices of unvisited items valid after a removal.
        List<AppEntry> all = this.apps;
        this.apps = new ArrayList<>(all.size());
        this.apps.addAll(all);

        for (int i = this.apps.size() - 1; i >= 0; i--) {
            AppEntry app = this.apps.get(i);
            if (app.pinned) {
                this.apps.remove(i);
            }
        }
    }

    /**
     * Computes and assigns the proper height for the grid's items
     *
     * @param height Height of the grid
     * @param paddingTop Padding at the top of the grid
     * @param paddingBottom Padding at the bottom of the grid
     * @param vSpacing Vertical spacing between items
     */
    public void computeItemHeight(int height, int paddingTop, int paddingBottom, int vSpacing) {
        int rowCount = 6;

        // Six rows with five gaps between them. With height 1200, padding 20 and 20, and spacing
        // 10: (1200 - 90) / 6 = 185.
        itemHeight = (height - (paddingTop + paddingBottom + ( 5 * vSpacing))) / rowCount;

        LauncherUtils.logDebug("++AllApps: itemHeight - " + itemHeight + " rowCount - " + rowCount);
    }

    public void reloadApps() {
		this.apps = AppList.getSortedApps();
        this.refresh();
    }

	public void refresh() {
        if (!(this instanceof AppSelectAdapter) && !(this instanceof DockSelectionAdapter)) {
            removeDockedApps();
        }
        // Applies the current query to the refreshed list.
        this.filter(this.searchQuery);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getVisibleApps().size();
    }

    @Override
    public Object getItem(int i) {
        // Always null; getApp returns the entry at a position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the visible list changes.
        return i;
    }

    @Override
    public View getView(int i, View itemView, ViewGroup container) {
        if (itemView == null) {
            itemView = LayoutInflater.from(this.context).inflate(R.layout.item_tab_app, container, false);
            // Height is set only on newly inflated views, so a recycled view keeps its earlier
            // height.
            if (itemHeight != -1) {
                itemView.setLayoutParams(new AbsListView.LayoutParams(itemView.getLayoutParams().width, itemHeight));
                LauncherUtils.logDebug("++Item height - " + itemHeight);
            }
        }

        AppEntry app = getVisibleApps().get(i);
        itemView.setTag(app);


        AppStyler.getInstance().bindAppView(itemView, app, AppStyler.TextStyle.TEXT);

        return itemView;
    }

    public AppEntry getApp(int position) {
        return this.getVisibleApps().get(position);
    }

    /**
     * Returns a list of visible apps. If there exist a filter, the filtered
     *  is returned. If there is no filter it returns complete list of apps.
     *
     * @return Either filtered or complete list of apps.
     */
    protected List<AppEntry> getVisibleApps() {
        // filteredApps is only built by filter while filtering is true.
        return filtering ? filteredApps : apps;
    }

    /**
     * Filters the list of visible applications based on the specified query.
     * The filter only applies while filtering is enabled and keeps the apps
     * whose labels contain the query, ignoring case and surrounding spaces.
     *
     * @param searchQuery Search string used to filter the list of applications.
     */
    public void filter(String searchQuery) {
		if (filtering) {
            // A new list is built on each call, so an earlier result is dropped.
            this.filteredApps = new ArrayList<>(1);
            // Query and labels are lower-cased with the default locale. searchQuery must not be
            // null while filtering is true.
            searchQuery = searchQuery.trim().toLowerCase();

            for (AppEntry app : apps) {
                String label = app.label.trim().toLowerCase();
                if (label.contains(searchQuery)) {
                    this.filteredApps.add(app);
                }
            }
        }
        // Listeners are notified even when filtering is off.
        notifyDataSetChanged();
    }
}
