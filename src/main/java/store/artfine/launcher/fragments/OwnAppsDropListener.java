/*
 * Forwards a finished drag-and-drop in the apps grid to the owning fragment so it saves the new
 * order.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.DynamicGrid;

class OwnAppsDropListener implements DynamicGrid.DropListener {

    final OwnAppsFragment owner;

    OwnAppsDropListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDrop() {
        owner.saveOrder();
    }
}
