/*
 * Shrinks the side pages to no less than 85%, nudges them toward the middle and dims them to half
 * opacity at the smallest size. The pager's offset is replaced by a small inward translation.
 */
package store.artfine.launcher.others;

import android.view.View;

public class TabletPageTransformer extends BasePageTransformer {
    @Override
    protected void applyTransform(View view, float position) {
        if(position >= -1 || position <= 1){
            float height = view.getHeight();
            float width = view.getWidth();
            // Position 0.1 gives a scale of 0.9. From position 0.15 up the scale stays at 0.85.
            float scale = Math.max(0.85f, 1 - Math.abs(position));
            float vertMargin = height * (1 - scale) / 2;
            float horzMargin = width * (1 - scale) / 2;

            view.setPivotY(0.5f * height);
            view.setPivotX(0.5f * width);
            if(position < 0){
                view.setTranslationX(horzMargin - vertMargin / 2);
            }else{
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scale);
            view.setScaleY(scale);

            // Maps scale 0.85 to 1 onto alpha 0.5 to 1. For example, scale 0.9 gives 0.5 + (0.05 /
            // 0.15) * 0.5 ≈ 0.67.
            view.setAlpha(0.5f + (scale - 0.85f) / (1 - 0.85f) * (1 - 0.5f));
        }
    }
}
