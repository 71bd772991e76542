/*
 * The edit-mode contract shared by the grid views and DragDropHandler; the views forward each call
 * to their handler.
 */
package store.artfine.launcher.dynamic_grid_heirs;

/**
 * The edit mode of a grid whose items are reordered by long press and drag. DropListener is
 * declared here once; the grids and DragDropHandler inherit it as a member type.
 */
public interface DynamicGrid {

    /**
     * Told when the finger releases a dragged item; the adapter then holds the new order.
     */
    interface DropListener {
        void onDrop();
    }

    /**
     * Starts dragging the item at position.
     */
    void startEditMode(int position);

    /**
     * Ends the drag, if any, and puts every cell back in its place.
     */
    void stopEditMode();

    /**
     * With a null listener, drops go unreported, because the handler checks for null before
     * calling.
     */
    void setOnDropListener(DropListener listener);
}
