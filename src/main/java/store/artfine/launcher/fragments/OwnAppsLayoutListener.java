/*
 * Runs once per registration after a layout pass. For the first tab only, it sizes grid items from
 * the larger of the computed and measured heights, then refreshes all app grids.
 */
package store.artfine.launcher.fragments;

import android.view.ViewTreeObserver;

import store.artfine.launcher.adapter.OwnAppsAdapter;
import store.artfine.launcher.apps.LauncherUtils;

class OwnAppsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OwnAppsFragment owner;

    OwnAppsLayoutListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so later layouts do not recompute sizes unless the listener
        // is added again.
        owner.grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        if (owner.tabNum == 0) {
            // для firstAppsFragment при каждой перерисовке вьюшек - надо расчитать размеры ДЕЙСТВУЮЩЕИ
            // фрагмент Приложений всегда на первой вкладке

            int gridHeight = owner.getGridHeight();
            int realHeight = owner.grid.getMeasuredHeight();

            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " rh: " + realHeight + " hash: " + hashCode());
            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " ch: " + gridHeight);

            // если измеренная высота заметно больше рассчитанной - берем измеренную
            if (Math.abs(gridHeight - realHeight) > 2 && (realHeight > gridHeight)) {
                gridHeight = realHeight;

                OwnAppsFragment.gridHeight = -1;
            }

            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " sh: " + gridHeight);

            OwnAppsAdapter.computeItemHeights(gridHeight,
                    owner.grid.getPaddingTop(),
                    owner.grid.getPaddingBottom(),
                    owner.grid.getVerticalSpacing());

            OwnAppsFragment.refreshAllApps();
        }
    }
}
