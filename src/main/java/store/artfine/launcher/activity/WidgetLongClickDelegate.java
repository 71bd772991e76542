package store.artfine.launcher.activity;

import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.others.LauncherAppWidgetHostView;

final class WidgetLongClickDelegate implements LauncherAppWidgetHostView.LongClickHandler {

	final ActivityDraggableWidgets owner;

	WidgetLongClickDelegate(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public boolean handleLongClick(View v) {
		// While the view is scrolling, isScrolling is true and long presses are refused.
		// Otherwise the press is forwarded with the widget container, which is the host view's
		// parent.
		if (!owner.isScrolling) {
			LauncherUtils.logDebug("onMyLong");
			return owner.widgetLongClickListener.onLongClick((View) v.getParent());
		}
		else {
			LauncherUtils.logDebug("onMyLong: cancel Scroll");
			return false;
		}
	}
}
