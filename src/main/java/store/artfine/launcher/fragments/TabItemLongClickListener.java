package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

class TabItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TabBarFragment tabBar;

    /**
     * When loaded, a long click starts dragging that tab. Otherwise it reloads. The event is
     * always consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (TabBarFragment.loaded) {
            tabBar.sortClick(position);
        } else {
            tabBar.reloadOnce();
        }
        return true;
    }

    TabItemLongClickListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
