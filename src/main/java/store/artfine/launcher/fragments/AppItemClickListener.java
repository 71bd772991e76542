/*
 * Launches the wallpaper app at the tapped grid position. The entry comes from the owning
 * fragment's adapter, so the position indexes that adapter's list.
 */
package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.apps.AppList;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final WallAppsFragment owner;

    AppItemClickListener(WallAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppList.launchApp(this.owner.adapter.getAppInfo(position), this.owner.getActivity());
    }
}
