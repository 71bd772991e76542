package store.artfine.launcher.activity;

import android.view.ViewTreeObserver;

import store.artfine.launcher.apps.LauncherUtils;

class WidgetScrollListener implements ViewTreeObserver.OnScrollChangedListener {

	final ActivityDraggableWidgets owner;

	WidgetScrollListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollChanged() {
		LauncherUtils.logWarning("Sc: ");
		owner.isScrolling= true;
		// Each scroll event restarts the timer, so isScrolling clears only longClickDelay after
		// the last scroll.
		owner.handler.removeCallbacks(owner.scrollIdleTask);
		owner.handler.postDelayed(owner.scrollIdleTask, owner.longClickDelay);
	}
}
