/*
 * Adds a long-press detector for empty space on top of the drag grid. A touch down where
 * pointToPosition finds no item schedules this view's run after the system long-press timeout.
 * Moving past the touch slop, lifting or cancelling removes that callback, and when it fires, run
 * calls the registered listener. Every event still goes on to DynamicGridView.onTouchEvent, so
 * dragging and item clicks behave as before.
 */
package store.artfine.launcher.dynamic_grid_heirs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A drag grid that also reports a long press on empty space, where no item lies. A long press on
 * an item still goes to the OnItemLongClickListener.
 */
public class BaseDynamicGridView extends DynamicGridView implements Runnable {

    public interface NoItemLongClickListener {
        void onNoItemLongClick();
    }

    private NoItemLongClickListener noItemLongClickListener;
    /**
     * Where the finger went down, in view coordinates; moves are measured from this point.
     */
    private float downX, downY;

    public BaseDynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNoItemLongClickListener(NoItemLongClickListener listener) {
        noItemLongClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (pointToPosition((int) downX, (int) downY) == INVALID_POSITION)
                    postDelayed(this, ViewConfiguration.getLongPressTimeout());
                break;

            case MotionEvent.ACTION_MOVE:
                // A finger that goes farther than the touch slop scrolls rather than presses.
                if (Math.hypot(event.getX() - downX, event.getY() - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
                    removeCallbacks(this);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting before the timeout removes the callback, so a short tap on empty space
                // never reports a long press.
                removeCallbacks(this);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Runs once the finger has rested on empty space for the long-press timeout.
     */
    @Override
    public void run() {
        if (noItemLongClickListener != null) noItemLongClickListener.onNoItemLongClick();
    }
}
