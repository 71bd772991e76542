/*
 * ScrollView whose scrolling can be turned off with setScrollable; every constructor starts it as
 * scrollable. While locked, it never intercepts touches from its children and refuses ACTION_DOWN.
 * All other touch events still go to ScrollView.
 */
package store.artfine.launcher.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean scrollable;

    public LockableScrollView(Context context) {
        super(context);
        scrollable = true;
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollable = true;
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollable = true;
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        scrollable = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked this returns false, so touches reach the child views instead of starting a
        // scroll.
        return scrollable ? super.onInterceptTouchEvent(ev) : scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Refusing the down event means the framework sends this view no further events
                // from that gesture, so it cannot scroll.
                return scrollable ? super.onTouchEvent(event) : scrollable;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * This can be called at any time, and it takes effect with the next intercept or touch event.
     */
    public void setScrollable(boolean scroll) {
        this.scrollable = scroll;
    }
}
