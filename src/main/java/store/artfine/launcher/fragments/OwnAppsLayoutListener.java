package store.artfine.launcher.fragments;

import android.view.ViewTreeObserver;

import store.artfine.launcher.adapter.OwnAppsAdapter;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * One-shot listener. It removes itself on the first layout pass, so it must be re-added to react
 * to a later one.
 */
class OwnAppsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final OwnAppsFragment owner;

    OwnAppsLayoutListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.grid.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        // Only the first tab (tabNum 0) recomputes item heights.
        if (owner.tabNum == 0) {
            // для firstAppsFragment при каждой перерисовке вьюшек - надо расчитать размеры ДЕЙСТВУЮЩЕИ
            // фрагмент Приложений всегда на первой вкладке

            int statusBarHeight = owner.getGridHeight();
            int realHeight = owner.grid.getMeasuredHeight();

            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " rh: " + realHeight + " hash: " + hashCode());
            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " ch: " + statusBarHeight);

            // если измеренная высота заметно больше рассчитанной - берем измеренную
            if (Math.abs(statusBarHeight - realHeight) > 2 && (realHeight > statusBarHeight)) {
                statusBarHeight = realHeight;

                OwnAppsFragment.statusBarHeight = -1;
            }

            LauncherUtils.logDebug("OwnApps onGlobalLayout sizes " + owner.tabNum + " sh: " + statusBarHeight);

            OwnAppsAdapter.computeItemHeights(statusBarHeight,
                    owner.grid.getPaddingTop(),
                    owner.grid.getPaddingBottom(),
                    owner.grid.getVerticalSpacing());

            OwnAppsFragment.refreshAllApps();
        }
    }
}
