/*
 * Carries out the drag for DynamicGridView's edit mode. startEditMode records the item's id and
 * position; onTouchEvent tracks the finger and asks the adapter to move the item when another cell
 * lies under it; follow sets each cell's translation to match. dragId is the state every step
 * checks, and INVALID_ROW_ID means idle. The grid calls follow after each layout, because a move
 * lays the cells out again.
 */
package store.artfine.launcher.dynamic_grid_heirs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import widget.reorder.ListUtils;
import widget.reorder.ReorderCallbacks;

/**
 * Drags one item of a grid whose adapter is a ReorderCallbacks. The dragged cell follows the
 * finger; when the finger is over another cell, the adapter moves the item there and the drag
 * goes on from the new position. The cell is found by the adapter's stable id, which follows the
 * item through each move. Lifting the finger ends the drag and calls the drop listener.
 */
public final class DragDropHandler implements DynamicGrid {
    private final GridView grid;
    private DropListener dropListener;
    /**
     * The dragged item's id, or INVALID_ROW_ID while nothing is dragged.
     */
    private long dragId = AdapterView.INVALID_ROW_ID;
    /**
     * The adapter position the dragged item holds now; it is updated after each moveItem, so the
     * next move starts from there.
     */
    private int dragPosition;
    /**
     * The finger, in grid coordinates.
     */
    private float x, y;

    DragDropHandler(GridView grid) {
        this.grid = grid;
    }

    @Override
    public void startEditMode(int position) {
        // getChildAt counts only visible cells, so the adapter position is offset by the first
        // visible one, e.g. position 12 with 8 first visible is child 4. An off-screen position
        // gives null and no drag starts.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell == null || !((ReorderCallbacks) grid.getAdapter()).canDrag(position)) return;

        dragId = grid.getItemIdAtPosition(position);
        dragPosition = position;
        // Until the first move the finger counts as resting on the cell's centre.
        x = cell.getLeft() + ListUtils.getHalfWidth(cell);
        y = cell.getTop() + ListUtils.getHalfHeight(cell);
        // A parent pager must not take the drag over as a page swipe.
        if (grid.getParent() != null) grid.getParent().requestDisallowInterceptTouchEvent(true);
        follow();
    }

    @Override
    public void stopEditMode() {
        dragId = AdapterView.INVALID_ROW_ID;
        // With no drag, follow sets every cell's translations back to zero.
        follow();
    }

    @Override
    public void setOnDropListener(DropListener listener) {
        dropListener = listener;
    }

    boolean isDragging() {
        return dragId != AdapterView.INVALID_ROW_ID;
    }

    /**
     * While an item is dragged, takes every touch event and returns true; otherwise returns false.
     */
    boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) return false;

        x = event.getX();
        y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Gaps between cells give INVALID_POSITION, and the item then stays where it is.
                int target = cellAt(x, y);
                ReorderCallbacks adapter = (ReorderCallbacks) grid.getAdapter();
                if (target != AdapterView.INVALID_POSITION && target != dragPosition && adapter.canDrag(target)) {
                    // The adapter reorders its data; the next layout places the item at target,
                    // and dragPosition follows it there.
                    adapter.moveItem(dragPosition, target);
                    dragPosition = target;
                }
                follow();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag ends before the listener runs, so onDrop sees an idle grid with the
                // final order.
                stopEditMode();
                if (dropListener != null) dropListener.onDrop();
                break;
        }
        return true;
    }

    /**
     * The position of the cell whose place holds the point, or INVALID_POSITION. Unlike
     * pointToPosition this leaves translations aside, so the dragged cell, which lies under the
     * finger, does not hide the cell it is dragged over.
     */
    private int cellAt(float x, float y) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            float halfWidth = ListUtils.getHalfWidth(cell);
            float halfHeight = ListUtils.getHalfHeight(cell);
            // The border is excluded: for a cell with left 100 and width 80, x must lie strictly
            // between 100 and 180.
            if (Math.abs(x - cell.getLeft() - halfWidth) < halfWidth
                    && Math.abs(y - cell.getTop() - halfHeight) < halfHeight) {
                return grid.getFirstVisiblePosition() + i;
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    /**
     * Centres the dragged item's cell under the finger, raised so it is drawn over the others, and
     * puts every other cell back in its place. The grid calls this after each layout too, since a
     * move lays the cells out anew.
     */
    void follow() {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The id, not the position, picks the dragged cell, so after moveItem and relayout the
            // right child is found again even if a different view now shows it.
            boolean dragged = isDragging() && grid.getItemIdAtPosition(grid.getFirstVisiblePosition() + i) == dragId;
            // The translation is the finger minus the cell's centre, e.g. a cell with left 100 and
            // width 80 and the finger at x 200 gets 60.
            cell.setTranslationX(dragged ? x - cell.getLeft() - ListUtils.getHalfWidth(cell) : 0);
            cell.setTranslationY(dragged ? y - cell.getTop() - ListUtils.getHalfHeight(cell) : 0);
            cell.setTranslationZ(dragged ? 1 : 0);
        }
    }
}
