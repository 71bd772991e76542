/*
 * Swings pages around the middle of their bottom edge, against the direction RotateDown uses. The
 * X translation stays at 0.
 */
package store.artfine.launcher.others;

import android.view.View;

public class RotateUpPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        float width = view.getWidth();
        float height = view.getHeight();

        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        // The two factors give 18.75° per unit of position, so position 1 rotates by 18.75°.
        view.setRotation(position * -15f * -1.25f);
    }

    @Override
    protected boolean isTranslationFixed() {
        return true;
    }
}
