/*
 * Scroller whose every scroll runs for the swipe duration read from LauncherSettings at the moment
 * the scroll starts, so a settings change affects the next scroll without rebuilding the scroller.
 */
package store.artfine.launcher.apps;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import store.artfine.launcher.settings.LauncherSettings;

final class DurationScroller extends Scroller {

    DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Whatever duration the caller computes, for example from fling speed, is discarded.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // the requested duration is replaced by the configured swipe duration
        duration = LauncherSettings.getInstance().getSwipeDuration();
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
