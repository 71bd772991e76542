package store.artfine.launcher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;
import widget.reorder.ReorderableAdapter;

/**
 * Adapter for one tab. The reorder base holds app keys, and appEntries holds the matching AppEntry
 * objects, built in the same order.
 */
public class OwnAppsAdapter extends ReorderableAdapter {

    private static int portraitColumns, landscapeColumns;
    /**
     * Carries AppEntry objects from collectApps, which runs as a super() argument, to the
     * constructor body. Constructions must not overlap, since this state is static.
     */
    private static List<AppEntry> pendingApps;
    private static int pendingCount;
    private static int itemHeight;
    private static int landscapeItemHeight;
    protected List<AppEntry> appEntries;

    static {
        pendingApps = new ArrayList<>();
        pendingCount = 1;
        itemHeight = -1;
    }

    protected OwnAppsAdapter(Context context, List<?> items, int columnCount) {

        super(context, items, columnCount);
    }

    private static List<String> collectApps(List<AppEntry> allApps, int tabIndex) {
        List<String> copy = new ArrayList<>();
        for (AppEntry app : allApps) {
            // Keys become the reorder items, so stable ids are keyed by app key.
            if (app.tab == tabIndex) {
                pendingApps.add(app);
                copy.add(app.getKey());
            }
        }
        pendingCount = copy.size();
        return copy;
    }

    public static int getColumns() {
        // Both values are 0 until computeItemHeights first runs.
        return AppStyler.appsLoaded ? landscapeColumns : portraitColumns;
    }

    public OwnAppsAdapter(List<AppEntry> allApps, int tabIndex) {
        super(ActivityMain.getInstance(), collectApps(allApps, tabIndex), 4);
        // pendingCount is only a capacity hint. Both statics are reset for the next construction.
        appEntries = new ArrayList<>(pendingCount);
        appEntries.addAll(pendingApps);
        pendingApps.clear();
        pendingCount = 1;
        LauncherUtils.logDebug("OwnAppsAdapt " + tabIndex + " - приложений во вкладке " + appEntries.size());
    }

    public AppEntry getAppAt(int pos) {
        return appEntries.get(pos);
    }

    public List<AppEntry> getAppList() {
        return appEntries;
    }

    /**
     * Returns a view for each object in the data-set.
     *
     * @param position    position of the item whose data we want within the adapter's
     *                    data set.
     * @param convertView the old view to reuse, if possible. Note: You should check
     *                    that this view is non-null and of an appropriate type before
     *                    using. If it is not possible to convert this view to display
     *                    the correct data, this method can create a new view.
     * @param parent      the parent that this view will eventually be attached to
     * @return a view corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ActivityMain activityMain = ActivityMain.getInstance();
            convertView = LayoutInflater.from(activityMain).inflate(R.layout.item_tab_app, parent, false);
            // Height is set only on newly inflated views; appsLoaded chooses the landscape height.
            if (itemHeight != -1) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(convertView.getLayoutParams().width, AppStyler.appsLoaded ? landscapeItemHeight : itemHeight));
            }
        }

        AppEntry app = appEntries.get(position);
        convertView.setTag(app);
        AppStyler.getInstance().bindAppView(convertView, app, AppStyler.TextStyle.TEXT);

        final ImageView appSettingsIV = (ImageView) convertView.findViewById(R.id.ivAppSettings);
        if (OwnAppsFragment.editMode) appSettingsIV.setVisibility(View.VISIBLE);

        // While app names are not hidden, a non-null group replaces the app's label.
        if (!LauncherSettings.getInstance().isHideAppNames() && app.group != null) ((TextView) convertView.findViewById(R.id.tvAppName)).setText(app.group);

        return convertView;
    }

    /**
     * -1 until computeItemHeights has run.
     */
    public static int getItemHeight() {
        return itemHeight;
    }

    public static void computeItemHeights(int height, int paddingTop, int paddingBottom, int vSpacing) {
        LauncherUtils.logDebug("Set Own Apps Height");

        // Only the first call computes; later calls with other sizes are ignored.
        if (itemHeight == -1) {
            portraitColumns = LauncherSettings.getInstance().isHideClock() ? 5 : 4;
            landscapeColumns = 3;
            // The column count doubles as the row count. With height 1000, padding 20 and 20,
            // spacing 10, and four columns: (1000 - 70) / 4 = 232.
            itemHeight = (height - (paddingTop + paddingBottom + ((portraitColumns - 1) * vSpacing))) / portraitColumns;
            // cellHeight takes the place of the top padding here.
            landscapeItemHeight = (height - (((int) ScreenMetrics.cellHeight + paddingBottom) + ((landscapeColumns - 1) * vSpacing))) / landscapeColumns;
            LauncherUtils.logError("**heightItem " + itemHeight + "**");
        }
    }

    @Override
    public void moveItem(int currentPosition, int newPosition) {
        super.moveItem(currentPosition, newPosition);
        // Applies the same remove-and-insert to appEntries that the base applies to its key list.
        if (appEntries != null) {
            AppEntry newOwnApp = appEntries.remove(currentPosition);
            appEntries.add(newPosition, newOwnApp);
        }
    }
}
