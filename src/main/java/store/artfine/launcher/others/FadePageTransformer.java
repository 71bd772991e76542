/*
 * Fades out the page to the right of the current one and shrinks it in place, while pages at or
 * left of the current one stay at full size.
 */
package store.artfine.launcher.others;

import android.view.View;

public class FadePageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            // The factor runs from 1 at position 0 down to 0.75 at position 1. For example,
            // position 0.5 gives 0.75 + 0.5 * 0.25 = 0.875.
            final float factor = 0.75f + (1 - Math.abs(position)) * 0.25f;
            view.setAlpha(1 - position);

            view.setPivotY(view.getHeight()*0.5f);
            view.setTranslationX(view.getWidth() * -position);

            view.setScaleX(factor);
            view.setScaleY(factor);
        }
    }

    @Override
    protected boolean isTranslationFixed() {
        return true;
    }
}
