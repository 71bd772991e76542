/*
 * Keeps each page in place and shrinks it evenly toward its outer edge as it moves away from the
 * current page.
 */
package store.artfine.launcher.others;

import android.view.View;

public class ScaleInPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setPivotY(view.getHeight()/2.0f);

        // The scale is 1 - |position|. For example, position 0.4 gives 0.6.
        float scale = position < 0 ? 1f + position : 1f - position;

        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
