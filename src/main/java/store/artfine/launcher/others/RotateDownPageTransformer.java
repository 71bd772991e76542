/*
 * Swings pages around the middle of their top edge. The X translation stays at 0, so the pager's
 * sliding moves them.
 */
package store.artfine.launcher.others;

import android.view.View;

public class RotateDownPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setTranslationX(0);

        // Position 1 gives a -15° rotation, and position -1 gives 15°.
        view.setRotation(position * -15.0f);
    }

    @Override
    protected boolean isTranslationFixed() {
        return true;
    }
}
