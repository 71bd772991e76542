package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Always returns true, so the long press is consumed. In edit mode, startDrag runs only with
 * at least two items.
 */
class AppGridLongClickListener implements AdapterView.OnItemLongClickListener {
    final FragmentDockAppBar owner;

    AppGridLongClickListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (FragmentDockAppBar.editMode) {
            if (this.owner.adapter.getCount() >= 2) {
                this.owner.startDrag(position);
            }
        } else {
            this.owner.enterEditMode();
        }
        return true;
    }
}
