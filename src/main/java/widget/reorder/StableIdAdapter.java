package widget.reorder;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * A convenience adapter that has stable ids.
 * <p/>
 * Subclasses call {@link #assignId(Object)} for every added item
 * and {@link #releaseId(Object)} once no item equal to a removed one is left.
 */
public abstract class StableIdAdapter extends BaseAdapter implements ReorderCallbacks {

    /**
     * Ids only grow and are never reused, and equal items share one map entry, so adding an equal
     * item again replaces its id.
     */
    private int nextId = 0;
    private HashMap<Object, Integer> idsByItem = new HashMap<>();

    protected void assignId(Object item) {
        idsByItem.put(item, nextId++);
    }

    protected void releaseId(Object item) {
        idsByItem.remove(item);
    }

    @Override
    public final long getItemId(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // Every item returned by getItem must have an id, or get returns null and unboxing it
        // throws NullPointerException.
        return idsByItem.get(getItem(position));
    }

    /**
     * Assigns an id to each of the given items.
     */
    protected void assignIds(List<?> items) {
        for (Object item : items) {
            assignId(item);
        }
    }

    @Override
    public final boolean hasStableIds() {
        // Ids follow items rather than positions, so a moved item keeps its id.
        return true;
    }
}
