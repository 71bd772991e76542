/*
 * Shows wallpaper picker apps in a grid. installedOnly chooses between live wallpaper pickers only
 * and the other wallpaper apps. A tap on an item launches that app through AppItemClickListener.
 */
package store.artfine.launcher.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import store.artfine.launcher.R;

@SuppressLint("ValidFragment")
public class WallAppsFragment extends android.support.v4.app.Fragment {
    protected boolean installedOnly;
    private AdapterView.OnItemClickListener itemClickListener = new AppItemClickListener(this);
    WallpaperAppsAdapter adapter;
    private GridView gridView;

    /**
     * Used when the system re-creates the fragment; the mode then comes from the saved arguments.
     */
    public WallAppsFragment() {
    }

    /**
     * The mode is also stored in the arguments bundle, so a page re-created through the no-arg
     * constructor keeps it.
     */
    public WallAppsFragment(boolean bInstalledOnly) {
        this.installedOnly = bInstalledOnly;
        Bundle bundle = new Bundle();
        bundle.putBoolean("installedOnly", bInstalledOnly);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The mode is read back from the arguments, which the flag-taking constructor sets; the
        // field value alone is not carried over when the fragment is re-created.
        installedOnly = getArguments().getBoolean("installedOnly");
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.fragment_app_walls, null);
        this.gridView = (GridView) frameLayout.findViewById(R.id.gvWallApps);
        // The adapter reads installedOnly in its constructor, so the flag must be set above first.
        this.gridView.setAdapter(this.adapter = new WallpaperAppsAdapter(this));
        this.gridView.setOnItemClickListener(this.itemClickListener);
        return frameLayout;
    }
}
