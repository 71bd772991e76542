/*
 * Shows one cropped preview per wallpaper in LauncherWallsFragment's lists. Each row is a bare
 * ImageView sized from ScreenMetrics. The lists are indexed in parallel: position i takes its
 * drawable name from wallpaperNames and its package from resolveInfos. Picasso loads each image
 * from an android.resource URI.
 */
package store.artfine.launcher.fragments;

import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import java.util.List;

import store.artfine.launcher.settings.ScreenMetrics;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;

class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.WallpaperViewHolder> {

    private LauncherWallsFragment owner;
    private List<String> wallpaperNames;
    private List<ResolveInfo> resolveInfos;

    static class WallpaperViewHolder extends RecyclerView.ViewHolder {
        public WallpaperViewHolder(View view) {
            super(view);
        }
    }

    protected WallpapersAdapter(LauncherWallsFragment owner, List<String> wallpaperNames, List<ResolveInfo> resolveInfos) {
        this.owner = owner;
        this.wallpaperNames = wallpaperNames;
        this.resolveInfos = resolveInfos;
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        LauncherUtils.logDebug("Bind " + position);
        ThemePackLoader.sampling = false;
        ThemePackLoader.inSampleSize = 1;

        String packageName = this.resolveInfos.get(position).activityInfo.packageName;

        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.owner.getContext()).load(Uri.parse("android.resource://" + packageName + "/drawable/" + this.wallpaperNames.get(position)));
        // fit() sizes the image to the view, and centerCrop() fills the view while cutting off the
        // overflow.
        request.fit();
        request.centerCrop();
        request.into((ImageView) holder.itemView);

        // WallpaperItemClickListener reads this tag to find the row in the fragment's lists.
        holder.itemView.setTag(position);
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) ScreenMetrics.previewWidth, ScreenMetrics.previewHeight);
        view.setLayoutParams(lp);
        // One listener serves all rows; each row is told apart by its position tag.
        view.setOnClickListener(this.owner.itemClickListener);
        return new WallpaperViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count comes from wallpaperNames, so resolveInfos must be at least as long.
        return this.wallpaperNames.size();
    }
}
