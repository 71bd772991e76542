/*
 * Starts dragging a widget container from a long press on one of its children. It frees the
 * widget's cells and enters edit mode with drop cells. It then hides the host view and the four
 * edge handles while startDrag builds the shadow from the container. Afterwards the host view is
 * shown again and the container is hidden for the rest of the drag.
 */
package store.artfine.launcher.activity;

import android.content.ClipData;
import android.view.View;
import android.widget.RelativeLayout;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.others.LauncherAppWidgetHostView;

final class WidgetMoveLongClickListener implements View.OnLongClickListener {

	final ActivityDraggableWidgets owner;

	WidgetMoveLongClickListener(ActivityDraggableWidgets owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		LauncherUtils.logDebug("MOVE - true");
		
		View layout= (View) v.getParent();
		ActivityDraggableWidgets.WidgetCell currentPosition= (ActivityDraggableWidgets.WidgetCell) layout.getTag();
		
		// The cells are freed before createDropCells, so the widget's own space counts as free for
		// drop targets.
		if (currentPosition != null)
			owner.markCells(currentPosition, false);
		
		owner.setEditMode(true);
		owner.createDropCells();
		
		RelativeLayout resultButton = ((RelativeLayout) layout);
		LauncherAppWidgetHostView child = (LauncherAppWidgetHostView) resultButton.getChildAt(0);
		child.setVisibility(View.INVISIBLE);
		
		View top= layout.findViewWithTag("top");
		top.setVisibility(View.INVISIBLE);
		
		View bottom= layout.findViewWithTag("bottom");
		bottom.setVisibility(View.INVISIBLE);
		
		View rightDrag= layout.findViewWithTag("right");
		rightDrag.setVisibility(View.INVISIBLE);
		
		View leftDrag= layout.findViewWithTag("left");
		leftDrag.setVisibility(View.INVISIBLE);
		
		View.DragShadowBuilder shadow= new View.DragShadowBuilder(layout);
		
		// The container is passed as the local state, and the drop listeners read it back to move
		// and re-tag it.
		layout.startDrag(ClipData.newPlainText("12", "23"),
				shadow, layout, 0);
		child.setVisibility(View.VISIBLE);
		
		owner.clearSelection();
		// The container stays hidden during the drag. A drop on a cell makes it visible again.
		layout.setVisibility(View.INVISIBLE);
		// Cleared after startDrag so the DRAG_ENDED handlers can tell whether a drop listener
		// placed the widget.
		owner.dropHandled= false;

		return true;
	}
}
