/*
 * Drag listener for each drop cell. When a dragged widget enters, it highlights the cells the
 * widget would occupy, and it clears them on exit. On drop, it moves the widget view to the
 * computed cell and updates the owner's occupancy grid. The dragged widget container travels as
 * the drag's local state, and its WidgetCell tag holds its current cell.
 */
package store.artfine.launcher.activity;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import store.artfine.launcher.apps.LauncherUtils;

final class WidgetDropListener implements View.OnDragListener {

	final ActivityDraggableWidgets owner;
	private final boolean enabled;

	WidgetDropListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
		enabled= true;
	}

	@Override
	public boolean onDrag(View dropLayout, DragEvent event) {
		int action = event.getAction();
		switch(action) {
		case DragEvent.ACTION_DRAG_STARTED:
			LauncherUtils.logDebug("-------------------");
			LauncherUtils.logDebug("DropCell ACTION_DRAG_STARTED");
			break;
		case DragEvent.ACTION_DRAG_LOCATION:
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			LauncherUtils.logDebug("DropCell ACTION_DRAG_ENTERED ");
			View draggedView = (View)event.getLocalState();
			// The tag gives the widget's current cell. calculateCellPosition maps it onto this
			// drop layout to preview where the widget would land.
			ActivityDraggableWidgets.WidgetCell currentPosition= (ActivityDraggableWidgets.WidgetCell) draggedView.getTag();
			
			ActivityDraggableWidgets.WidgetCell cell= owner.calculateCellPosition(currentPosition, dropLayout);
			owner.highlightDropCells(cell);
			break;
		case DragEvent.ACTION_DRAG_EXITED:
			LauncherUtils.logDebug("DropCell ACTION_DRAG_EXITED");
			owner.clearDropCells();
			break;
		case DragEvent.ACTION_DROP:
			LauncherUtils.logDebug("DropCell ACTION_DROP");
			View view = (View) event.getLocalState();
			ActivityDraggableWidgets.WidgetCell previousCell= (ActivityDraggableWidgets.WidgetCell) view.getTag();
			
			ViewGroup parent = (ViewGroup) view.getParent();
			// The view is detached before it is re-added to allWidgetsLayout, because a view can
			// have only one parent.
			parent.removeView(view);
			
			ActivityDraggableWidgets.WidgetCell cellPosition = owner.calculateCellPosition(previousCell, dropLayout);
			
			owner.fitCell(cellPosition);
			
			// No free cell found: keep the widget at its previous position
			if (cellPosition.row < 0 && cellPosition.column < 0 ) {
				cellPosition= previousCell;
			}
			// The tag is updated before markCells and updateCell so that later drags start from
			// the new cell.
			view.setTag(cellPosition);
			
			owner.markCells(cellPosition, true);
			
			LauncherUtils.logDebug("Move to " + cellPosition.row+ " : "+ cellPosition.column);
			
			RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) view.getLayoutParams();
			
			int cellSize= (int) owner.cellSize;
			
			
			// Example: with cellSize 120.7 and cell row 2, column 1, the size is cut to 120,
			// giving topMargin 240 and leftMargin 120.
			params.topMargin= cellSize * cellPosition.row;
			params.leftMargin= cellSize * cellPosition.column;
			view.setLayoutParams(params);
			owner.allWidgetsLayout.addView(view);
			view.setVisibility(View.VISIBLE);
			owner.updateCell(cellPosition);
			LauncherUtils.logDebug("Виджет перемещён");
			owner.printGrid();
			// Setting dropHandled keeps the DRAG_ENDED branches here and in the drag state
			// listener from treating this drop as a release outside the cells.
			owner.dropHandled= true;
			owner.removeDropCells(true);

			break;
		case DragEvent.ACTION_DRAG_ENDED:
			LauncherUtils.logDebug("DropCell ACTION_DRAG_ENDED");
			// A second check for drags that ended without a drop. Whichever ENDED handler sees
			// dropHandled false first restores the widget and removes the drop cells. This one
			// passes false to removeDropCells, where the state listener passes true.
			if (!owner.dropHandled) {
				LauncherUtils.logDebug("Виджет за пределами (доп проверка)");
				owner.dropHandled= true;
				owner.postDelayedAction((View) event.getLocalState());
				owner.removeDropCells(false);
			}
			break;
		default:
			LauncherUtils.logDebug("DropCell  ACTION_DRAG ... "+action);
			break;
		}	    
		return true;
	}
}
