/*
 * Connects the tab grid's drop callback to its TabBarFragment, so saveTabOrder runs once for each
 * finished drop.
 */
package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.BaseDynamicGridView;

class TabBarDropListener implements BaseDynamicGridView.DropListener {
    final TabBarFragment tabBar;

    /**
     * Saves the tab order after an item is dropped in the tab grid.
     */
    @Override
    public void onDrop() {
        tabBar.saveTabOrder();
    }

    TabBarDropListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
