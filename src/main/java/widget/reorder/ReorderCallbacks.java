package widget.reorder;

/**
 * Callbacks of an adapter whose items can be reordered.
 */
public interface ReorderCallbacks {
    /**
     * Moves the item at currentPosition so it ends at newPosition.
     */
    public void moveItem(int currentPosition, int newPosition);

    /**
     * Determines whether an item can be dragged.
     */
    public boolean canDrag(int itemPosition);

    public int getColumnCount();
}
