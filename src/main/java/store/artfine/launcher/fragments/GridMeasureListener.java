/*
 * After the dock grid's first layout, passes its measured height, paddings and vertical spacing to
 * the adapter to size the items, then redraws.
 */
package store.artfine.launcher.fragments;

import android.view.ViewTreeObserver;

class GridMeasureListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FragmentDockAppBar owner;

    GridMeasureListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Unregisters itself first, so the sizing runs on one layout pass only.
        this.owner.grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.owner.adapter.computeItemHeights(this.owner.grid.getMeasuredHeight(), this.owner.grid.getPaddingTop(), this.owner.grid.getPaddingBottom(), this.owner.grid.getVerticalSpacing());
        this.owner.adapter.notifyDataSetChanged();
    }
}
