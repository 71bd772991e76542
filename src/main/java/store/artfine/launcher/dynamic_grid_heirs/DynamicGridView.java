/*
 * Holds one DragDropHandler and routes work to it: the DynamicGrid calls directly, every touch
 * event first while a drag is on, and a follow after every layout, so the dragged cell stays under
 * the finger when the cells are laid out again.
 */
package store.artfine.launcher.dynamic_grid_heirs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView whose items are reordered by dragging; the drag itself is done by DragDropHandler.
 */
public class DynamicGridView extends GridView implements DynamicGrid {
    private final DragDropHandler dragDropHandler = new DragDropHandler(this);

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startEditMode(int position) {
        dragDropHandler.startEditMode(position);
    }

    @Override
    public void stopEditMode() {
        dragDropHandler.stopEditMode();
    }

    @Override
    public void setOnDropListener(DropListener listener) {
        dragDropHandler.setOnDropListener(listener);
    }

    /**
     * While an item is dragged, the events go to the grid itself even over a clickable cell.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragDropHandler.isDragging() || super.onInterceptTouchEvent(event);
    }

    /**
     * While an item is dragged, the handler takes every event, so the grid neither scrolls nor
     * clicks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When no drag is on, the handler returns false and GridView handles the event as usual,
        // including item clicks and long presses.
        return dragDropHandler.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void layoutChildren() {
        // follow runs after super has placed the cells, because the translations are measured from
        // those new positions.
        super.layoutChildren();
        dragDropHandler.follow();
    }
}
