/*
 * Keeps each page in place and squeezes it horizontally toward its outer edge. Position -0.25
 * gives scaleX 0.75, pivoted at the left edge.
 */
package store.artfine.launcher.others;

import android.view.View;

public class FlipPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0: view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
