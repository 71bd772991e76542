/*
 * Where Robolectric applies this shadow, it replaces only getNextView on ViewSwitcher and picks
 * the child that is not displayed.
 */
package store.artfine.launcher;

import android.view.View;
import android.widget.ViewSwitcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Host fix: Robolectric's ShadowViewAnimator keeps the displayed child in a field of its own, so
 * the real ViewSwitcher.getNextView (which reads mWhichChild) always returns child 1 and a
 * TextSwitcher's second setText writes into the hidden view. This reads the shadow's index, as a
 * device does with its own.
 */
@Implements(ViewSwitcher.class)
public class ShadowViewSwitcher extends ShadowViewAnimator {
    @RealObject
    private ViewSwitcher realSwitcher;

    @Implementation
    protected View getNextView() {
        // With two children, displayed 0 gives child 1 and displayed 1 gives child 0, so
        // alternating setText calls take turns between the two views.
        return realSwitcher.getChildAt(realSwitcher.getDisplayedChild() == 0 ? 1 : 0);
    }
}
