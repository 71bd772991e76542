/*
 * Shrinks pages left of the current one, with their scale floored at half size and a small shift.
 * Pages to the right keep full size and are pushed by a full width per unit of position.
 */
package store.artfine.launcher.others;

import android.view.View;

public class ZoomInPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        float height = view.getHeight();
        float width = view.getWidth();

        // Position -0.3 gives a scale of 0.7. Below -0.5 the floor keeps the scale at 0.5.
        float scaleRatio = position > 0 ?  1 : Math.abs(1.0f + position);
        view.setScaleX( atLeast(scaleRatio, .5f));
        view.setScaleY( atLeast(scaleRatio, .5f));

        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);

        // Position -0.3 gives a shift of 0.075 page widths to the right.
        view.setTranslationX(position > 0 ? width * position:  -width * position * 0.25f);
    }
}
