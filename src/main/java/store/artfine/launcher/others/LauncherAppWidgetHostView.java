/*
 * Widget view that finds long presses on its own while its child views get the touches. An
 * ACTION_DOWN posts a CheckForLongPress to run after the system long-press timeout, and ACTION_UP
 * or ACTION_CANCEL removes it. When it runs, performLongClick reaches the ForwardLongClickListener
 * it registered, which calls the LongClickHandler. A successful long click sets
 * longPressTriggered, so the next intercept call takes the rest of the gesture. A
 * TouchInterceptor, if set, is asked before any of this.
 */
package store.artfine.launcher.others;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /**
     * Created on the first press and reused for later presses.
     */
    private CheckForLongPress pendingLongPress;
    /**
     * Set once a long click has succeeded. It is cleared by the next intercept call, by an up or
     * cancel event, by cancelLongPress and when a new press is scheduled.
     */
    private boolean longPressTriggered;
    private LayoutInflater inflater;
    private TouchInterceptor touchListener;
    /**
     * Package-private so ForwardLongClickListener can read it. It may be null.
     */
    LongClickHandler longClickListener;

    public LauncherAppWidgetHostView(Context context) {
        super(context);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void cancelLongPress() {
        super.cancelLongPress();

        // Clearing the flag and removing the pending check makes sure a cancelled press can
        // neither fire nor swallow later events.
        longPressTriggered = false;
        if (pendingLongPress != null) {
            removeCallbacks(pendingLongPress);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener != null && touchListener.intercept(this, ev)) {
            // The touch listener takes the gesture, so drop the pending long press
            removeCallbacks(pendingLongPress);
            return true;
        }

        // The first event after a long click is intercepted, so that gesture no longer reaches the
        // widget's children.
        if (longPressTriggered) {
            longPressTriggered = false;
            return true;
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pendingLongPress != null) {
                    removeCallbacks(pendingLongPress);
                }

                scheduleLongPress();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                longPressTriggered = false;
                if (pendingLongPress != null) {
                    removeCallbacks(pendingLongPress);
                }
                break;
        }

        // Returning false lets child views keep receiving the touch while the long-press timer
        // runs.
        return false;
    }

    public void setLongClickHandler(LongClickHandler handler) {
        longClickListener = handler;
    }

    public void setTouchInterceptor(TouchInterceptor touchListener) {
        this.touchListener = touchListener;
    }

    private void scheduleLongPress() {
        // Any earlier trigger is cleared before a new press is scheduled.
        longPressTriggered = false;

        if (pendingLongPress == null) {
            pendingLongPress = new CheckForLongPress();
        }

        // Storing the attach count now lets run detect that the view was detached and attached
        // again in the meantime.
        pendingLongPress.captureWindowAttachCount();
        postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
    }

    @Override
    public int getDescendantFocusability() {
        // The widget's child views never take focus; the host view is the one focus target.
        return FOCUS_BLOCK_DESCENDANTS;
    }

    class CheckForLongPress implements Runnable {
        private boolean registered = false;

        private int windowAttachCount;

        public void captureWindowAttachCount() {
            windowAttachCount = getWindowAttachCount();
        }

        @Override
        public void run() {
            if (!registered) {
                // The long-click forwarder is registered on the first run
                setOnLongClickListener(new ForwardLongClickListener(LauncherAppWidgetHostView.this));
                registered = true;
            }

            // A view without a parent or window focus gets no long click.
            if ((getParent() == null) || !hasWindowFocus()) return;

            // Consume any touch events for ourselves after longpress is triggered
            if (windowAttachCount == getWindowAttachCount()
                    && !longPressTriggered) {
                if (performLongClick()) {
                    longPressTriggered = true;
                }
            }
        }
    }

    public interface LongClickHandler {
        boolean handleLongClick(View widget);
    }

    public interface TouchInterceptor {
        boolean intercept(View view, MotionEvent event);
    }
}
