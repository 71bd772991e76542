/*
 * Writes each checkbox change into the pinned field of the app whose index is held in the checkbox
 * tag.
 */
package store.artfine.launcher.adapter;

import android.widget.CompoundButton;

class DockCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DockSelectionAdapter owner;

    DockCheckListener(DockSelectionAdapter adapter) {
        this.owner = adapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag must be an Integer index into the owner's visible list, so while a search is
        // active it picks from the filtered apps.
        owner.getVisibleApps().get((Integer) buttonView.getTag()).pinned =
                isChecked;
    }
}
