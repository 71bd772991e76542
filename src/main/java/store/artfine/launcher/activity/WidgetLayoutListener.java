/*
 * After the widget layout's first pass, sizes the grid cells, allocates a fresh occupancy grid,
 * then loads and places the saved widgets, so cell sizes exist before any widget is positioned.
 */
package store.artfine.launcher.activity;

import android.view.ViewTreeObserver;

class WidgetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final ActivityDraggableWidgets owner;

	WidgetLayoutListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first so this setup runs only once.
		owner.allWidgetsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
		
		owner.initCellSize(owner.allWidgetsLayout);
		// The grid has columnCount columns and rowCount rows.
		owner.cellOccupied= new boolean[owner.columnCount][owner.rowCount];
		owner.widgetLayouts= owner.widgetHelper.loadWidgets();
		owner.restoreWidgets();
		owner.printGrid();
	
	}

}
