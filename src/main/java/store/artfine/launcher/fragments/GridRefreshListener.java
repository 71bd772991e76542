package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;

class GridRefreshListener implements MyDynamicGridView.NoItemLongClickListener {
    final TabBarFragment tabBar;

    /**
     * A long click on empty grid space puts the tab bar in edit mode.
     */
    @Override
    public void onNoItemLongClick() {
        tabBar.enterEditMode();
    }

    GridRefreshListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
