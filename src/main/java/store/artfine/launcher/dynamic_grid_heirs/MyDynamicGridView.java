/*
 * Keeps a grid from entering edit mode or running its scheduled step while the static
 * pageScrolling flag is set, and on tab-page grids also passes every touch to
 * OwnAppsFragment.dispatchTouch before the normal dispatch. The flag is shared by all grids, so
 * one pager scroll blocks every grid, and the first ACTION_DOWN that reaches any grid clears it
 * again.
 */
package store.artfine.launcher.dynamic_grid_heirs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import store.artfine.launcher.fragments.OwnAppsFragment;

/**
 * The grid of the tab pages, the dock and the tab bar. It starts no long press or drag while the
 * pager scrolls, and a tab page's grid also hands its touches to the page, so the vertical swipe
 * that moves the apps to the top or bottom works over the grid too.
 */
public class MyDynamicGridView extends BaseDynamicGridView {
    /**
     * Set by the pager while it scrolls; cleared by the next touch that reaches a grid.
     */
    public static boolean pageScrolling;
    /**
     * Set on tab-page grids, whose touches also go to OwnAppsFragment.dispatchTouch.
     */
    public boolean ownAppsGrid;

    public MyDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A pager that is still settling takes a new touch for itself, so a touch that starts in
        // the grid means the page has settled.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) pageScrolling = false;
        // The fragment sees each event before the grid handles it; what goes back to the parent is
        // only the grid's own result.
        if (ownAppsGrid) OwnAppsFragment.dispatchTouch(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void startEditMode(int position) {
        if (!pageScrolling) super.startEditMode(position);
    }

    @Override
    public void run() {
        // While scrolling, this call of run is dropped, not postponed.
        if (!pageScrolling) super.run();
    }
}
