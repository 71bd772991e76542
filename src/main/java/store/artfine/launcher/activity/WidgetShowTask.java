/*
 * Shows a widget view again when run. If the view's tag holds a cell, it also marks that cell as
 * occupied, since starting the move had freed it.
 */
package store.artfine.launcher.activity;

import android.view.View;

class WidgetShowTask implements Runnable {

	final ActivityDraggableWidgets owner;
	final View view;

	WidgetShowTask(ActivityDraggableWidgets owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		view.setVisibility(View.VISIBLE);
		ActivityDraggableWidgets.WidgetCell curCell = (ActivityDraggableWidgets.WidgetCell) view.getTag();
		if (curCell != null) {
			owner.markCells(curCell, true);
		}
	}
}
