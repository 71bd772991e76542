/*
 * Handles a tap on one of the five rating stars. The tapped view's tag, 1 to 5, is stored in the
 * holder shared with RateSubmitListener. The stars up to and including it get that count's filled
 * drawable; the rest get the empty one. The hidden submit button is then shown.
 */
package store.artfine.launcher.apps;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import store.artfine.launcher.R;

final class StarClickListener implements View.OnClickListener {
	final int[] stars;
	final ImageView[] starViews;
	final Button button;

	StarClickListener(int[] stars, ImageView[] starViews, Button button) {
		this.stars = stars;
		this.starViews = starViews;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The tag was set as an Integer by showRateDialog, so the cast holds for the five star
		// views.
		this.stars[0] = ((Integer) v.getTag()).intValue();
		int resId;
		// Each count has its own filled drawable rather than one image reused, for example star3
		// for a three-star choice.
		switch (this.stars[0]) {
			case 1:
				resId = R.drawable.star1;
				break;
			case 2:
				resId = R.drawable.star2;
				break;
			case 3:
				resId = R.drawable.star3;
				break;
			case 4:
				resId = R.drawable.star4;
				break;
			case 5:
				resId = R.drawable.star5;
				break;
			default:
				resId = -1;
		}
		@SuppressWarnings("deprecation") Drawable filledStar = v.getResources()
		                                                    .getDrawable(resId);
		@SuppressWarnings("deprecation") Drawable emptyStar = v.getResources()
		                                                     .getDrawable(R.drawable.star0);

		// Tapping the third star: views 0 to 2 get star3 and views 3 and 4 get star0, so tapping a
		// lower star clears the higher ones.
		for (int i = 0; i < stars[0]; i++) {
			starViews[i].setImageDrawable(filledStar);
		}
		for (int i = stars[0]; i < starViews.length; i++) {
			starViews[i].setImageDrawable(emptyStar);
		}

		// From here a star has been chosen, so submitting always passes a rating of 1 to 5.
		button.setVisibility(View.VISIBLE);
	}
}
