/*
 * Selects a long-pressed widget container: clears the previous selection, records the view as
 * selected, shows its handles and stops the widgets scroll view from scrolling.
 */
package store.artfine.launcher.activity;

import android.view.View;
import android.widget.RelativeLayout;

import store.artfine.launcher.apps.LauncherUtils;

final class WidgetLongClickListener implements View.OnLongClickListener {

	final ActivityDraggableWidgets owner;

	WidgetLongClickListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
			LauncherUtils.logDebug("onLong");
			owner.clearSelection();
			owner.selectedView = view;
			owner.setHandlesVisible((RelativeLayout) view, true);
			owner.widgetsScroll.setScrollable(false);
		return true;
	}
}
