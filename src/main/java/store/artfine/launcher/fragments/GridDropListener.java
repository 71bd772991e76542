/*
 * When a drag in the dock grid ends with a drop, the owning fragment saves the new dock order.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.DragDropHandler;

class GridDropListener implements DragDropHandler.DropListener {
    final FragmentDockAppBar owner;

    GridDropListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public void onDrop() {
        this.owner.saveDockOrder();
    }
}
