package store.artfine.launcher.fragments;

import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;

class TabBarNoItemLongClickListener implements MyDynamicGridView.NoItemLongClickListener {
    final TabBarFragment tabBar;

    /**
     * A long click on empty grid space puts the tab bar in edit mode.
     */
    @Override
    public void onNoItemLongClick() {
        tabBar.enterEditMode();
    }

    TabBarNoItemLongClickListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
