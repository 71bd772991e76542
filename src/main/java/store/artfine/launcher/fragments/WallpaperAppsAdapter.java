/*
 * Backs the wallpaper apps grid with AppEntry items built once, in the constructor, from package
 * manager queries. In installedOnly mode it lists the activities that handle the live wallpaper
 * chooser intent. Otherwise it lists set-wallpaper activities, with entries that match a live
 * picker on both package and activity name removed. The icon pack is then applied to the list, and
 * getView binds each entry with the wallpaper text style.
 */
package store.artfine.launcher.fragments;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.ScreenMetrics;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;

class WallpaperAppsAdapter extends BaseAdapter {
    private WallAppsFragment owner;
    private List<AppEntry> appInfos;

    protected WallpaperAppsAdapter(WallAppsFragment owner) {
        this.owner = owner;
        this.appInfos = new ArrayList<>();
        // Queried in both modes: it is the list shown in one mode and the set of entries to remove
        // in the other.
        List<ResolveInfo> liveWallpapers = AppStyler.packageManager.queryIntentActivities(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 0);
        List<ResolveInfo> wallpapers;
        if (owner.installedOnly) {
            wallpapers = liveWallpapers;
        } else {
            wallpapers = AppStyler.packageManager.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0);
            // Drop the live wallpaper pickers from the wallpaper apps list
            for (ResolveInfo live : liveWallpapers) {
                for (int i = 0; i < wallpapers.size(); i++) {
                    // Both package and activity name must match, so a package that offers a live
                    // picker and a separate set-wallpaper activity keeps the latter.
                    if (live.activityInfo.packageName.equals(wallpapers.get(i).activityInfo.packageName) && live.activityInfo.name.equals(wallpapers.get(i).activityInfo.name)) {
                        wallpapers.remove(i);
                    }
                }
            }
        }

        for (ResolveInfo r : wallpapers) {
            this.appInfos.add(AppEntry.fromResolveInfo(r));
        }

        // Icons are applied once the list is complete, covering every entry.
        LauncherUtils.applyIconPackTo(this.appInfos);
    }

    /**
     * Used by AppItemClickListener; the position must be below getCount().
     */
    protected AppEntry getAppInfo(int position) {
        return this.appInfos.get(position);
    }

    @Override
    public int getCount() {
        return this.appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused when one is passed in; a new one is inflated only when none
        // is.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.owner.getActivity()).inflate(R.layout.item_tab_app, parent, false);
        }

        AppStyler.getInstance().bindAppView(convertView, this.appInfos.get(position), AppStyler.TextStyle.WALLPAPER_TEXT);
        // Keeps the inflated width and sets the height from ScreenMetrics.getItemHeight().
        convertView.setLayoutParams(new AbsListView.LayoutParams(convertView.getLayoutParams().width, ScreenMetrics.getItemHeight()));
        return convertView;
    }
}
