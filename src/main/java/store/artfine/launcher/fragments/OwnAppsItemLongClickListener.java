/*
 * A long press outside edit mode enters edit mode. Inside edit mode it starts dragging the pressed
 * item, unless the tab has fewer than two apps.
 */
package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

class OwnAppsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final OwnAppsFragment owner;

    OwnAppsItemLongClickListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (OwnAppsFragment.editMode) {
            // если на вкладке меньше двух приложений - перетаскивание не запускаем
            if (owner.adapter.getCount() < 2) return true;

            owner.startDrag(position);
        } else OwnAppsFragment.enterEditMode();

        // Returning true marks the long press as handled in every branch.
        return true;
    }
}
