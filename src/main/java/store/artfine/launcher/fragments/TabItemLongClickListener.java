package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

class TabItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final TabBarFragment tabBar;

    /**
     * In edit mode, a long click starts dragging that tab. Otherwise it enters edit mode. The
     * event is always consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        if (TabBarFragment.editMode) {
            tabBar.startDrag(position);
        } else {
            tabBar.enterEditMode();
        }
        return true;
    }

    TabItemLongClickListener(TabBarFragment tabBar) {
        this.tabBar = tabBar;
    }
}
