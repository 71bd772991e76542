/*
 * Watches a drag over the widget area and records in the owner's dragOutside flag whether the drag
 * is outside the view. It also finishes any drag that no drop cell handled, and it ends edit mode.
 */
package store.artfine.launcher.activity;

import android.view.DragEvent;
import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;

final class WidgetDragStateListener implements View.OnDragListener {

	final ActivityDraggableWidgets owner;

	WidgetDragStateListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	/**
	 * dragOutside is set when the drag leaves this view and cleared when it re-enters. Returning
	 * true keeps this listener receiving events for the whole drag.
	 */
	@Override
	public boolean onDrag(View layout, DragEvent event) {
		int action = event.getAction();
		switch(action) {
			case DragEvent.ACTION_DRAG_STARTED:
				LauncherUtils.logDebug("-------------------");
				LauncherUtils.logDebug("ACTION_DRAG_STARTED");
				break;
			case DragEvent.ACTION_DRAG_ENTERED:		
				LauncherUtils.logDebug("ACTION_DRAG_ENTERED "+ owner.dragOutside);
				if (owner.dragOutside) {
							owner.dragOutside= false;
				}
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				LauncherUtils.logDebug("ACTION_DRAG_EXITED "+owner.dragOutside);
				owner.dragOutside= true;
				break;
			case DragEvent.ACTION_DROP:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				LauncherUtils.logDebug("ACTION_DRAG_ENDED "+ owner.dragOutside);
				
				// dropHandled is cleared when a move starts and set by a drop on a cell. If it is
				// still false here, the widget was released off every drop cell. In that case the
				// dragged view goes to postDelayedAction and the drop cells are removed. Setting
				// the flag first keeps the drop listener's own ENDED check from repeating this.
				if (!owner.dropHandled) {
					LauncherUtils.logDebug("Виджет за пределами");
					owner.dropHandled= true;
					owner.postDelayedAction((View) event.getLocalState());
					owner.removeDropCells(true);
				}
				// Edit mode ends on every drag end, whether or not a drop was handled.
				owner.setEditMode(false);
				break;
			default:
				break;
		}	    
		return true;
	}
}
