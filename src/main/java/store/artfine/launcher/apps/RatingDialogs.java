/*
 * Runs the app-rating prompt. showRatingIfDue reads the stored rating status and, for a
 * not-yet-rated or postponed user, schedules DelayedRateTask on the main thread. showRateDialog
 * shows five star views; the star listeners and RateSubmitListener share one int holder.
 * Submitting routes to showHappyDialog or showFeedbackDialog, whose buttons carry the rating on to
 * their own listeners. The static handler and pendingRunnable track the single pending delayed
 * task, which removeHandler cancels.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class RatingDialogs {

	/**
	 * Main-looper handler for the pending prompt; null when nothing is scheduled.
	 */
	private static Handler handler;

	/**
	 * Task posted on handler; kept so removeHandler can cancel exactly this callback.
	 */
	private static Runnable pendingRunnable;

	/**
	 * Choices reported to handleChoice by the dialog button listeners.
	 */
	enum RatingChoice {
		RATE_MARKET,
		RATE_MARKET_NO,
		SEND_MAIL,
		NO_SEND_MAIL,
		NOT_WONT,
		LATER
	}

	/**
	 * The rating is passed to both button listeners so the chosen action can be reported along
	 * with the stars given.
	 */
	static void showFeedbackDialog(final Activity activity,
	                               final int rating) {
		ImageView im = new ImageView(activity);
		Drawable resIm = activity.getResources()
		                         .getDrawable(R.drawable.sad);
		im.setImageDrawable(resIm);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
		builder.setTitle(R.string.rate_feedback);
		builder.setMessage(R.string.contact_us);
		builder.setView(im);
		builder.setPositiveButton(R.string.rate_send,
				new SendMailListener(rating, activity));
		builder.setNegativeButton(R.string.rate_no,
				new NoMailListener(rating));

		final AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Shown for ratings of four or five; the image is padded 20 pixels from the top.
	 */
	static void showHappyDialog(Activity activity, int rating) {
		ImageView im = new ImageView(activity);
		Drawable resIm = activity.getResources()
		                         .getDrawable(R.drawable.happy);
		im.setImageDrawable(resIm);
		im.setPadding(0, 20, 0, 0);

		AlertDialog.Builder builder
				= new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
		builder.setTitle(R.string.rate_title_main);
		builder.setView(im);
		builder.setPositiveButton(R.string.rate_ok,
				new RateMarketListener(activity, rating));
		builder.setNegativeButton(R.string.rate_no,
				new RateNoListener(rating));

		builder.create().show();
	}

	static void handleChoice(RatingChoice choice, int rating) {
		switch (choice) {
			default:
				return;
		}
	}

	/**
	 * Status -1 or 0 schedules the prompt; 1, 2 or any other value schedules nothing.
	 */
	public static void showRatingIfDue(final Activity activity) {
		LauncherUtils.logWarning("handleRating");
		try {
			boolean showDialog = false;
			// -1: never shown, 0: postponed, 1: already rated, 2: declined
			switch (LauncherSettings.getInstance().getRatingStatus()) {
				case -1:
					showDialog = true;
					LauncherUtils.logDebug(
							"++ Отзыв: показать диалог - не вызывался");
					break;
				case 0:
					showDialog = true;
					LauncherUtils.logDebug(
							"++ Отзыв: показать диалог - был отложен");
					break;
				case 1:
					LauncherUtils.logDebug(
							"++ Отзыв: уже отправлен");
					break;
				case 2:
					LauncherUtils.logDebug(
							"++ Отзыв: не хочет отправлять");
			}
			if (showDialog) {
				// Cancelling first keeps at most one delayed prompt queued when this is called
				// again, for example on each activity start.
				removeHandler();
				pendingRunnable = new DelayedRateTask(activity);
				handler = new Handler(Looper.getMainLooper());
				// 20 * 60 * 1000 = 1,200,000 ms, so the prompt appears twenty minutes later.
				handler.postDelayed(pendingRunnable, 20 * 60 * 1000);
			}
		} catch (Throwable e) {
			LauncherUtils.logError(
					"*Ошибка в рейтинге "
							+ e.getMessage()
			);
			e.printStackTrace();
		}
	}

	public static void showRateDialog(final Activity activity) {
		// One-element array used as a mutable holder shared by the star listeners, which write it,
		// and RateSubmitListener, which reads it; -1 means no star chosen yet.
		final int[] stars = new int[1];
		stars[0] = -1;
		AlertDialog.Builder builder
				= new AlertDialog.Builder(activity, R.style.AppTheme_Dialog);
		builder.setTitle(R.string.rate_title);
		builder.setView(R.layout.rate_app);
		builder.setPositiveButton(R.string.rate_ok, new RateSubmitListener(stars, activity));
		builder.setNeutralButton(R.string.rate_later,
				new LaterClickListener());
		builder.setNegativeButton(
				R.string.rate_no, new NotWontListener()
		);
		final AlertDialog dialog = builder.create();

		// The star views and buttons are looked up only after show(), once the dialog content has
		// been built.
		dialog.show();
		int i = 1;
		ImageView one = (ImageView) dialog.findViewById(R.id.ivStarOne);
		ImageView two = (ImageView) dialog.findViewById(R.id.ivStarTwo);
		ImageView three = (ImageView) dialog.findViewById(R.id.ivStarThree);
		ImageView four = (ImageView) dialog.findViewById(R.id.ivStarFour);
		ImageView five = (ImageView) dialog.findViewById(R.id.ivStarFive);
		final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

		// hidden until a star is chosen
		button.setVisibility(Button.INVISIBLE);

		ImageView[] starViews = new ImageView[]{one, two, three, four, five};

		// Tags run 1 to 5 in left-to-right order, so a view's tag is the rating it stands for.
		for (ImageView starView : starViews) {
			starView.setTag(i++);
			starView.setOnClickListener(
					new StarClickListener(stars, starViews, button));
		}
	}

	/**
	 * The fields are reset even when nothing was pending, so after this call no prompt remains
	 * scheduled.
	 */
	public static void removeHandler() {
		if ((handler != null) && (pendingRunnable != null)) {
			LauncherUtils.logWarning("*removeHandler dialog");
			handler.removeCallbacks(pendingRunnable);
		}
		handler = null;
		pendingRunnable = null;
	}

}
