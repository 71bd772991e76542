/*
 * Waits for the first layout of the owner's app grid, then sizes grid items from its measured
 * height, paddings and vertical spacing before attaching the adapter.
 */
package store.artfine.launcher.activity;

import android.view.ViewTreeObserver;

import store.artfine.launcher.apps.LauncherUtils;

class AllAppsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ActivityAllApps owner;

	AllAppsLayoutListener(ActivityAllApps input) {
		owner = input;
	}

	@Override
	public void onGlobalLayout() {
        // Removed at once so the sizing runs only on the first layout pass and not on every later
        // one.
        owner.appsGrid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		LauncherUtils.logDebug("++AllApps: height - "+owner.appsGrid.getMeasuredHeight()+
				" padTop - "+owner.appsGrid.getPaddingTop()+
				" spacing - "+owner.appsGrid.getVerticalSpacing()
		);
		owner.appAdapter.computeItemHeight(
				owner.appsGrid.getMeasuredHeight()
				, owner.appsGrid.getPaddingTop()
				, owner.appsGrid.getPaddingBottom()
				, owner.appsGrid.getVerticalSpacing()
		);
		// The adapter is set only after computeItemHeight, so items are created with the computed
		// height.
		owner.appsGrid.setAdapter(owner.appAdapter);
	}
}
