package store.artfine.launcher.activity;

import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;

class AllAppsStateCallback implements LauncherUtils.SpinnerTask.BackgroundWork {

	final ActivityAllApps owner;

	AllAppsStateCallback(ActivityAllApps owner) {
		this.owner = owner;
	}

	@Override
	public boolean runWork() {
		// Background work that replaces the list through the static instance, not through owner.
		ActivityAllApps.getInstance().appAdapter.apps = AppList.getSortedApps();
		// Reversed once; later reloads sort by the saved choice instead of flipping again.
		AppList.reversed = false;
		return true;
	}
}
