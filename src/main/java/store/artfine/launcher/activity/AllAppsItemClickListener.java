/*
 * Launches the app at the tapped grid position, looked up through the owner's adapter, with the
 * owner activity as the launch context.
 */
package store.artfine.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.apps.AppList;

class AllAppsItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityAllApps owner;

	AllAppsItemClickListener(ActivityAllApps owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppList.launchApp(owner.appAdapter.getApp(position), owner);
	}
}
