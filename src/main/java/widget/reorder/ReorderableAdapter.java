/*
 * Keeps reorderable items in one list and reports them to a list view. Every item that enters
 * through the constructor, insertItem or addItem is given an id by StableIdAdapter before it is
 * stored. Moves and removals change the list and notify observers. Equal items share one id, which
 * is released when the last of them is removed.
 */
package widget.reorder;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that keeps its items in a list and can move them between positions.
 */
public abstract class ReorderableAdapter extends StableIdAdapter {
    private Context context;
    /**
     * getItems returns this live list, and items added through it receive no id from assignId.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private int columnCount;

    public ReorderableAdapter(Context context, List<?> items, int columnCount) {
        super();
        this.context = context;
        this.columnCount = columnCount;
        addItems(items);
    }

    private void addItems(List<?> items) {
        // Ids are assigned before the items are added. Equal items map to the id assigned last.
        assignIds(items);
        this.items.addAll(items);
    }

    public void insertItem(int position, Object item) {
        assignId(item);
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void addItem(Object item) {
        assignId(item);
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        // Removes the first equal item; equal items share one id, released with the last of them.
        items.remove(item);
        if (!items.contains(item)) releaseId(item);
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Only the target is checked: with four items, a move to position 4 is ignored without
        // notifying observers.
        if (toPosition < getCount()) {
            ListUtils.move(items, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    public List<Object> getItems() {
        return items;
    }

    @Override
    public boolean canDrag(int itemPosition) {
        // Every position can be dragged unless a subclass overrides this.
        return true;
    }
}
