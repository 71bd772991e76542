package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;

class GridRefreshListener implements MyDynamicGridView.NoItemLongClickListener {
    final TabBarFragment tabBar;

    /**
     * A long click on empty grid space reloads the tab bar once.
     */
    @Override
    public void onNoItemLongClick() {
        tabBar.reloadOnce();
    }

    GridRefreshListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
