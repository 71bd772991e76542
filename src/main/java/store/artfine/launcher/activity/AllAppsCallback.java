/*
 * Runs after a sort task finishes, ignores the result flag, updates the owner's sort icons for the
 * stored sort code and refreshes the app list adapter.
 */
package store.artfine.launcher.activity;

import store.artfine.launcher.apps.LauncherUtils;

class AllAppsCallback implements LauncherUtils.SpinnerTask.ResultListener {

	final ActivityAllApps owner;
	final int sortCode;

	AllAppsCallback(ActivityAllApps owner, int sortCode) {
		this.owner = owner;
		this.sortCode = sortCode;
	}

	@Override
	public void onResult(boolean result) {
		owner.updateSortIcons(sortCode, true);
		owner.appAdapter.refresh();
	}
}
