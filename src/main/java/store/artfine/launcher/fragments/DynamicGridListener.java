/*
 * Turns a long press on an empty part of the dock grid, where no item sits, into entering the
 * dock's edit mode.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;

class DynamicGridListener implements MyDynamicGridView.NoItemLongClickListener {
    final FragmentDockAppBar owner;

    DynamicGridListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public void onNoItemLongClick() {
        this.owner.enterEditMode();
    }
}
