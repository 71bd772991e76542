package store.artfine.launcher.others;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Each frame resets the page to a neutral state, applies the subclass effect, then the optional
 * extra step. Subclasses only set what differs from the reset.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        // The reset must come first because view properties persist between calls, and a page
        // would otherwise keep the rotation, scale or pivot from an earlier position.
        resetView(view, position);
        applyTransform(view, position);
        applyExtra(view, position);
    }

    /**
     * Applies the transformer's own effect to a page.
     *
     * @param view     The page view to transform
     * @param position The position of the page relative to the current page:
     *                 0 is the current page, -1 the page to its left, 1 the page to its right
     */
    protected abstract void applyTransform(View view, float position);

    protected void resetView(View view, float position) {
        // Example: width 1080 at position 0.5 gives translationX -540, which holds the page where
        // the current page sits.
        float width = view.getWidth();

        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);

        view.setScaleX(1);
        view.setScaleY(1);

        view.setPivotX(0);
        view.setPivotY(0);

        view.setTranslationY(0);

        // Cancel the pager's horizontal offset unless the transformer keeps the translation at 0
        view.setTranslationX(isTranslationFixed() ? 0 : -width * position);

        // With fading, pages outside (-1, 1) are hidden and the page views are disabled
        if (isFadeEnabled()) {
            // Both bounds count as outside, so position exactly -1 or 1 gets alpha 0.
            float alpha = !(position <= -1.0f) && !(position >= 1.0f) ? 1 : 0;
            view.setAlpha(alpha);
            view.setEnabled(false);
        } else {
            view.setEnabled(true);
            view.setAlpha(1);
        }
    }

    /**
     * @return true to keep the X translation at 0 instead of cancelling the pager's offset
     */
    protected boolean isTranslationFixed() {
        return false;
    }

    /**
     * @return true to hide pages outside the visible range and disable the page views
     */
    protected boolean isFadeEnabled() {
        return true;
    }

    /**
     * Called after {@link #applyTransform(android.view.View, float)}; does nothing by default.
     *
     * @param view     The page view to transform
     * @param position See {@link #applyTransform(android.view.View, float)}
     */
    protected void applyExtra(View view, float position) {
    }

    /**
     * Clamps from below only. atLeast(0.3f, 0.5f) is 0.5f, and atLeast(0.8f, 0.5f) stays 0.8f.
     */
    protected static final float atLeast(float value, float minValue) {
        return value < minValue ? minValue : value;
    }
}
