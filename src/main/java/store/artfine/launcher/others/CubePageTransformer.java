/*
 * Turns pages like the faces of a cube. Each page pivots on the edge nearest the current page, and
 * its X translation stays at 0 so the pager's own sliding moves it.
 */
package store.artfine.launcher.others;

import android.view.View;

public class CubePageTransformer extends BasePageTransformer {
    private int cameraDistance = 20;

    @Override
    protected void applyTransform(View view, float position) {
        // A camera distance of 20 page widths keeps the 3D rotation from looking stretched.
        // Position -0.5 gives a rotation of -45° around the right edge.
        view.setCameraDistance(view.getWidth() * cameraDistance);
        view.setPivotX(position < 0 ? view.getWidth() : 0);
        view.setPivotY(view.getHeight()*0.5f);
        view.setRotationY(90f * position);
    }

    @Override
    public boolean isTranslationFixed() {
        return true;
    }
}
