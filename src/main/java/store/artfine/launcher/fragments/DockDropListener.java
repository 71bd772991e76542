package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.DragDropHandler;

/**
 * Saves the dock order after each drop through saveDockOrder.
 */
class DockDropListener implements DragDropHandler.DropListener {
    final FragmentDockAppBar owner;

    DockDropListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public void onDrop() {
        this.owner.saveDockOrder();
    }
}
