/*
 * Shared static helpers for the launcher. Logging goes through three thin wrappers over
 * android.util.Log, and styleDialog themes any dialog layout, with titled, rename and spinner
 * dialogs built on it. Icon work runs from reloadAppsWithIconPack into reloadIconPack, which
 * rebuilds AppStyler.apps and prunes the saved LauncherSettings.apps; applyIconPack then only
 * refreshes the screens that show them. Tab helpers compare names against
 * LauncherSettings.tabNames and against the default names read from resources when the class
 * loads. Most methods read shared static state such as ActivityMain.getInstance, LauncherSettings
 * and AppStyler, so those must be set up before the methods are called.
 */
package store.artfine.launcher.apps;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BaseInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityAllApps;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.activity.LauncherBaseActivity;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.AppStyler.TextStyle;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * Static helpers for logging, themed dialogs, wallpaper, icon packs and tab placement. All log
 * methods use the tag LAUNCH_LOG.
 */
public class LauncherUtils {

	/**
	 * Each log helper passes the message unchanged to android.util.Log under one tag, so filtering
	 * logcat by that tag shows all three levels together.
	 */
	public static void logDebug(String message) {
		Log.d("LAUNCH_LOG", message);
	}

	public static void logWarning(String message) {
		Log.w("LAUNCH_LOG", message);
	}

	public static void logError(String message) {
		Log.e("LAUNCH_LOG", message);
	}

	/**
	 * Relies on dialog_with_title containing tvTitle; the title is set after styleDialog has
	 * inflated the layout.
	 */
	public static void setupTitledDialog(Dialog dialog, int stringResourceId) {
		// styleDialog must run first, because it sets the content view; before that, findViewById
		// finds nothing.
		styleDialog(dialog, R.layout.dialog_with_title);
		TextView titleView = (TextView) dialog.findViewById(R.id.tvTitle);
		titleView.setText(stringResourceId);
	}

	public static void logSection(String text) {
		String section = "---------------------------";
		logDebug(section);
		logDebug(text);
	}

	/**
	 * The layout must contain vgDialog, positive and negative, or a NullPointerException follows.
	 * tvTitle is optional. The dialog is made non-cancelable, so only the buttons close it.
	 */
	public static void styleDialog(final Dialog dialog, int resourceId) {
		dialog.setCancelable(false);
		// This must come before setContentView, because Android throws when a window feature is
		// requested after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = dialog.getWindow();
		// With the window made transparent, the themed drawable set on vgDialog below is the only
		// visible background.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(resourceId);

		// vgDialog, not the window, carries the themed background.
		ViewGroup container = (ViewGroup) dialog.findViewById(R.id.vgDialog);
		container.setBackground(ThemePackLoader
				.getThemeDrawable(R.drawable.background_dialog9));

		Button positiveButton = (Button) dialog.findViewById(R.id.positive);
		Button negativeButton = (Button) dialog.findViewById(R.id.negative);
		positiveButton.setBackground(ThemePackLoader
				.getThemeDrawable(R.drawable.selector_dialog_button));
		negativeButton.setBackground(ThemePackLoader
				.getThemeDrawable(R.drawable.selector_dialog_button));

		// Only the negative button is wired here; callers attach the positive button's action
		// themselves.
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});

		AppStyler.getInstance().applyTextStyle(positiveButton, TextStyle.TEXT);
		AppStyler.getInstance().applyTextStyle(negativeButton, TextStyle.TEXT);

		TextView titleView = (TextView) dialog.findViewById(R.id.tvTitle);
		if (titleView != null)
			AppStyler.getInstance().applyTextStyle(titleView, TextStyle.MENU);
	}

	/**
	 * The layout must also contain etName, in addition to the views styleDialog needs.
	 */
	public static void styleRenameDialog(Dialog dialog, int defaultDialogResourceId) {
		// The rename layout goes through the common styling first, so its buttons, background and
		// title look the same as in other dialogs.
		styleDialog(dialog, defaultDialogResourceId);
		EditText etName = (EditText) dialog.findViewById(R.id.etName);
		etName.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.edit_name_background_dialog9));
		AppStyler.getInstance().applyTextStyle(etName, TextStyle.MENU);
		AppStyler.getInstance().setCursorDrawable(etName);
	}

	/**
	 * The screen post-animation setting picks the interpolator: 1 decelerate, 2 bounce, 3
	 * overshoot. Any other value passes null to DurationScroller.
	 */
	public static void setScrollInterpolator(ViewPager viewPager) {
		try {
			Field scroller = null;
			int postAnim = LauncherSettings.getInstance().getScreenPostAnim();			
			BaseInterpolator interpolator = null;
			switch (postAnim) {
			case 1:
				interpolator = new DecelerateInterpolator();
				break;
			case 2:
				interpolator = new BounceInterpolator();
				break;
			case 3:
				interpolator = new OvershootInterpolator();
				break;
			}
			// Reflection replaces ViewPager's field "mScroller". If no such field exists, the exception is
			// printed and the pager keeps its own scroller. Only NoSuchFieldException and
			// IllegalAccessException are caught.
			scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			// The scroller takes ActivityMain's instance as its context, whatever activity owns
			// viewPager, so ActivityMain must exist when this runs.
			DurationScroller scrollerInstance = new DurationScroller(ActivityMain.getInstance(), interpolator);
			// Only this viewPager is changed; each pager needs its own call.
			scroller.set(viewPager, scrollerInstance);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a themed spinner dialog while work runs off the main thread, then hands the result to
	 * listener. Set both before execute(). With no work, the result is false.
	 */
	public static class SpinnerTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Set to null in onPostExecute; after that getActivity returns null.
		 */
		private WeakReference<LauncherBaseActivity> activityRef;
		/**
		 * Created in the constructor, shown only in onPreExecute, and set to null once the task
		 * completes.
		 */
		private Dialog dialog;

		public interface ResultListener {
			public void onResult(boolean resultCode);
		}

		/**
		 * activity must be a LauncherBaseActivity, or the cast throws ClassCastException. It is
		 * held weakly so a running task does not keep it alive.
		 */
		public SpinnerTask(Activity activity, boolean cancelable) {
			dialog = new Dialog(activity);

			activityRef = new WeakReference<LauncherBaseActivity>((LauncherBaseActivity) activity);

			// The window feature and the cancelable flag are set before setContentView. With
			// cancelable true, Back closes the spinner while the work keeps running, since nothing
			// here cancels the task.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(cancelable);
			// The layout must contain pbSpinner; its indeterminate drawable comes from the theme
			// pack.
			dialog.setContentView(R.layout.dialog_progress_bar);

			ProgressBar spinnerProgressBar = (ProgressBar) dialog.findViewById(R.id.pbSpinner);
			spinnerProgressBar.setIndeterminateDrawable(ThemePackLoader.getThemeDrawable(R.drawable.spinner));

			// Rotates about the view centre for 700 ms, then reverses, forever. The spinner swings
			// back and forth rather than turning one way.
			RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// With REVERSE, each 700 ms pass alternates direction, e.g. 0 to 360 degrees, then 360
			// back to 0.
			rotate.setDuration(700);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setRepeatMode(Animation.REVERSE);
			rotate.setInterpolator(new LinearInterpolator());

			// The animation starts as soon as the task is constructed, before the dialog is shown.
			spinnerProgressBar.startAnimation(rotate);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		/**
		 * Null once onPostExecute has run or once the activity has been garbage collected.
		 */
		private LauncherBaseActivity getActivity() {
			return (activityRef != null) ? activityRef.get() : null;
		}

		public interface BackgroundWork {
			public boolean runWork();
		}

		/**
		 * runWork runs on the AsyncTask worker thread, so it must not touch views.
		 */
		public BackgroundWork work;

		/**
		 * Called on the main thread from onPostExecute with the work's result.
		 */
		public ResultListener listener;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// A dialog shown for a destroyed or finishing activity fails to get a window. The
				// check skips showing it, and the catch logs any remaining failure.
				if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    dialog.show();
                }
			} catch (Throwable throwable) {
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("dialogSpinner onPreExecute " + throwable.toString() + " :: " + throwable.getMessage());
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				throwable.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Without work, the boxed result is false, so onPostExecute never receives null from
			// here.
			if (work != null)
				return work.runWork();
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The listener runs before the dialog is dismissed, so it still sees the spinner on
			// screen.
			if (listener != null)
				listener.onResult(result);
			try {
				dismissDialog();
			} catch (Throwable throwable) {
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("dialogSpinner onPostExecute " + throwable.toString() + " :: " + throwable.getMessage());
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
				throwable.printStackTrace();
			}
			// References are dropped after completion; a later dismissDialog call then does
			// nothing.
			dialog = null;
			activityRef = null;
		}

		public void dismissDialog() {
			// Public so a caller can hide the spinner before the task ends; the later dismiss in
			// onPostExecute then finds it not showing and skips it.
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	}

	/**
	 * Expects a BitmapDrawable; other types throw ClassCastException, which is not caught. The
	 * bitmap is recycled after setBitmap, so the drawable must not be drawn again. Returns false
	 * for null or on IOException.
	 */
	public static boolean setWallpaper(Drawable wallpaper) {
		if (wallpaper != null) {
			try {
				// Uses the application instance, so no activity needs to be alive.
				WallpaperManager wm = WallpaperManager.getInstance(LauncherApp.instance);
				Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper).getBitmap();
				// If setBitmap throws IOException, recycle and suggestDesiredDimensions are
				// skipped, the error is logged and false is returned.
				wm.setBitmap(wallpaperBitmap);
				wallpaperBitmap.recycle();
				// The desired size is ThemePackLoader's preview size, and it is set only after
				// setBitmap succeeds.
				wm.suggestDesiredDimensions(ThemePackLoader.previewWidth, ThemePackLoader.previewHeight);
				return true;
			} catch (IOException e) {
				logError("setWallpapers, " + e.toString() + ": " + e.getMessage());
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Rebuilds AppStyler.apps in AppList.getSortedApps order, carrying icons over from the current
	 * list. exclude=true skips the icon pack. It then keeps only those LauncherSettings.apps
	 * entries still installed and saves them.
	 */
	public synchronized static void reloadIconPack(boolean exclude) {
		logDebug("Загружен iconPack " + LauncherSettings.getInstance().getIconPack());
		// listAppEntry is the same list object as AppStyler.apps. Icons are copied from it here,
		// before that list is cleared below.
		List<AppEntry> listAppEntry = AppStyler.getInstance().apps;
		AppEntry[] tempArray = new AppEntry[listAppEntry.size()];
		// toArray allocates a new array when the sorted list is larger, so only the returned array
		// is used.
		AppEntry[] sortedDefaultArray = AppList.getSortedApps().toArray(tempArray);
		// Matching tries every pair through isSameApp and the first match wins; a sorted entry
		// with no match keeps the icon getSortedApps gave it.
		for (AppEntry element : sortedDefaultArray)
			for (AppEntry entry2 : listAppEntry)
				if (AppEntry.isSameApp(entry2, element)) {
					element.icon = entry2.icon;
					break;
				}

		if (!exclude)
			try {
				// If the icon pack throws, the error is logged and the array keeps its
				// carried-over icons.
				sortedDefaultArray = IconPacks.applyIconPack(ActivityMain.getInstance(), sortedDefaultArray);
			} catch (Throwable throwable) {
				logError("**Ошибка: " + throwable.getMessage());
				throwable.printStackTrace();
			}

		// The list is cleared and refilled in place rather than replaced, so any code holding this
		// same list object sees the new entries.
		AppStyler.getInstance().apps.clear();
		AppStyler.getInstance().apps.addAll(Arrays.asList(sortedDefaultArray));

		// Entries with no installed match are dropped from the saved tiles. Survivors keep their
		// order and take the fresh icon.
		List<AppEntry> listLargeTiles = new ArrayList<AppEntry>(LauncherSettings.apps.size());
		// Compared against the rebuilt AppStyler.apps, which by now holds the icon-pack icons.
		for (final AppEntry entry : LauncherSettings.apps)
			for (final AppEntry entry2 : AppStyler.getInstance().apps)
				if (AppEntry.isSameApp(entry2, entry)) {
					entry.icon = entry2.icon;
					listLargeTiles.add(entry);
					break;
				}
		// A new list replaces LauncherSettings.apps before saving, so only the surviving entries
		// are saved.
		LauncherSettings.apps = listLargeTiles;
		LauncherSettings.saveApplications();

	}

	/**
	 * Icons are copied back by index, so applyIconPack must return entries in the same order. A
	 * longer result would run past the end of list.
	 */
	public synchronized static void applyIconPackTo(List<AppEntry> list) {
		logDebug("Применение iconPack к переданному листу");
		// Sized to the list, so toArray fills it in the list's order.
		AppEntry[] listAppEntry = new AppEntry[list.size()];
		// The returned array is used, whichever array applyIconPack gives back.
		listAppEntry = IconPacks.applyIconPack(ActivityMain.getInstance(), list.toArray(listAppEntry));
		for (int i = 0; i < listAppEntry.length; i++) {
			AppEntry source = listAppEntry[i];
			AppEntry dest = list.get(i);
			// Only icons are copied back; every other field of the entries in list stays as it
			// was.
			dest.icon = source.icon;
		}

	}

	/**
	 * Puts a new list object into AppStyler.apps, whereas reloadIconPack refills its list in
	 * place; exclude is passed on to skip the icon pack.
	 */
	public synchronized static void reloadAppsWithIconPack(boolean exclude) {
		// The installed apps are loaded first so reloadIconPack merges icons against the fresh
		// list.
		AppStyler.getInstance().apps = AppList.loadInstalledApps();
		reloadIconPack(exclude);
	}

	/**
	 * The all-apps screen and tab pages are refreshed only if they exist. The dock is refreshed
	 * always, so FragmentDockAppBar.getInstance() must be non-null.
	 */
	public synchronized static void applyIconPack() {
		logDebug("Применение iconPack - начало");
		// Only views are refreshed here; the icons must already be updated, e.g. by
		// reloadIconPack, before this is called.
		if (ActivityAllApps.getInstance() != null)
			ActivityAllApps.getInstance().appAdapter.refresh();
		if (TabPagerAdapter.pages != null)
			OwnAppsFragment.refreshAllApps();
		FragmentDockAppBar.getInstance().notifyAdapterChanged();
		logDebug("Применение iconPack - конец");
	}

	/**
	 * The store page of a package: the market scheme first, the web page only when
	 * openPlayStoreLink returns false.
	 */
	public static void openStorePage(Context context, String packageName) {
		// The web link is tried only if the market start threw in openPlayStoreLink's fallback,
		// e.g. when no installed app handles the market scheme.
		if (!openPlayStoreLink(context, "market://details?id=" + packageName)) {
			openPlayStoreLink(context, "https://play.google.com/store/apps/details?id=" + packageName);
		}
	}

	/**
	 * uri is parsed as a full URI. An activity from com.android.vending is preferred;
	 * otherwise the implicit intent is started. Returns false only when that fallback throws.
	 * NEW_TASK allows a non-Activity context.
	 */
	public static boolean openPlayStoreLink(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Copied before setComponent so the fallback stays implicit.
		Intent fallbackIntent = new Intent(intent);
		List<ResolveInfo> infoList = AppStyler.packageManager.queryIntentActivities(intent, 0);
		for (ResolveInfo info : infoList) {
			// The package name is lower-cased and matched with contains, so any package whose name
			// includes the vending package name counts, not only an exact match.
			String packageName = info.activityInfo.packageName.toLowerCase();
			if (packageName.contains("com.android.vending")) {
				// The explicit component names the resolved activity, so the view intent opens in
				// that app with no chooser.
				ComponentName componentName = new ComponentName("com.android.vending", info.activityInfo.name);
				intent.setComponent(componentName);
				// This start is not inside the try below; an exception here goes to the caller.
				context.startActivity(intent);
				return true;
			}

		}
		try {
			// Any exception from this start, e.g. ActivityNotFoundException when nothing handles
			// the uri, makes the method return false.
			context.startActivity(fallbackIntent);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Appends spaces until text equals no current tab name, e.g. "Games" becomes "Games " when a
	 * tab "Games" exists. Unless ignoreDefaultTabs is set, default names also count, compared
	 * case-insensitively. That check runs inside the loop, so with no tabs nothing is appended.
	 */
	public static String padWithSpaces(String text, boolean ignoreDefaultTabs) {
		// result stays true while a pass has appended a space, so passes repeat until one changes
		// nothing.
		boolean result = true;
		String returnedName = text;
		while (result) {
			result = false;
			for (String tabName : LauncherSettings.tabNames) {
				// Several spaces can be added in one pass: with tabs "Games" and "Games " in that
				// order, "Games" becomes "Games " at the first tab and "Games  " at the second.
				if (returnedName.equals(tabName) || (!ignoreDefaultTabs && isTabName(returnedName))) {
					returnedName = returnedName + " ";
					result = true;
				}
			}
		}
		return returnedName;
	}

	/**
	 * Read at class load, so LauncherApp.instance must be set before LauncherUtils is first touched. The
	 * order matches the prefixes array in addNewAppsToTab.
	 */
	static final String[] tabNames = { LauncherApp.instance.getResources().getString(R.string.tab_google),
			LauncherApp.instance.getResources().getString(R.string.tab_samsung),
			LauncherApp.instance.getResources().getString(R.string.tab_microsoft) };

	/**
	 * Only the first new app's package decides placement. Its package is matched against the
	 * Google, Samsung and Microsoft prefixes in that order, case-insensitively. A tab is used only
	 * if it still exists. Every app is cloned and tagged with that tab index.
	 */
	public static void addNewAppsToTab(List<AppEntry> listNewApps) {
		// An empty list returns before any tab work; a null list throws on size().
		if (listNewApps.size() == 0) {
			logDebug("*Ошибка, listNewApps size - 0*");
			return;
		}
		final List<AppEntry> listByTabFragment = new ArrayList<AppEntry>(listNewApps.size() + 4);
		final String[][] prefixes = { AppList.googlePrefixes, AppList.samsungPrefixes, AppList.microsoftPrefixes };
		// sortSel is read once and used for every tab sorted in this call.
		int sortSel = LauncherSettings.getInstance().getTabSortSel();
		int tabCount = 0;
		for (String[] tabPrefixes : prefixes) {
			String tabName = tabNames[tabCount++];
			// indexOf finds where the default name stands among the current tabs; a name no longer
			// in the list gives -1, and that prefix group is skipped.
			int currentTab = LauncherSettings.tabNames.indexOf(tabName); // Index
																			// of
																			// current
																			// tab
			if (currentTab == -1) {
				continue;
			}
			final AppEntry appForCompare = listNewApps.get(0);
			for (String prefix : tabPrefixes) {
				// Both sides are lower-cased, the prefix is trimmed, and contains is used, so a
				// prefix matches anywhere in the package name, even when it is stored with
				// surrounding spaces.
				if (appForCompare.packageName.toLowerCase().contains(prefix.toLowerCase().trim())) {
					List<AppEntry> listTab = new ArrayList<>(listByTabFragment.size());

					for (AppEntry appEntry : listNewApps) {
						// Clones are added, so the caller's entries keep their original tab value.
						AppEntry entry = appEntry.clone();
						entry.tab = (short) currentTab;
						listTab.add(entry);
					}
					// Walks backwards so removals do not shift indices still to be visited. The
					// entries arrive reversed, so they are reversed back.
					for (int i = LauncherSettings.apps.size() - 1; i >= 0; i--) {
						AppEntry entry = LauncherSettings.apps.get(i);
						if (entry.tab == currentTab) {
							listByTabFragment.add(LauncherSettings.apps.remove(i));
						}
					}

					// Reversing restores the order the removed entries had, e.g. entries taken out
					// at index 5 and then 2 end up as 2 then 5.
					Collections.reverse(listByTabFragment);
					listByTabFragment.addAll(listTab);

					// The tab's old and new entries are sorted together by sortSel and appended to
					// the end of LauncherSettings.apps.
					AppList.sortApps(listByTabFragment, sortSel);

					LauncherSettings.apps.addAll(listByTabFragment);
					// TabPagerAdapter.pages must be non-null and hold a page at currentTab.
					TabPagerAdapter.pages.get(currentTab).refreshKeepPosition();

					break;
				}

			}
		}
	}

	/**
	 * Exact, case-sensitive match against the current tab names. isTabName, by contrast, ignores
	 * case and checks the defaults.
	 */
	public static boolean isTabResource(int resourceId) {
		// The resource string is compared exactly, so a tab whose name differs only in case does
		// not count.
		String input = LauncherApp.instance.getResources().getString(resourceId);
		for (String tabName : LauncherSettings.tabNames) {
			if (tabName.equals(input))
				return true;
		}
		return false;
	}

	public static boolean isTabName(String input) {
		// Compared with the default names read at class load, not with the current tabs; a null
		// input throws on toLowerCase.
		for (String tab : LauncherUtils.tabNames) {
			if (tab.toLowerCase().equals(input.toLowerCase()))
				return true;
		}
		return false;
	}

	/**
	 * activityName must match an entry in LauncherSettings.apps, otherwise appEntry stays null and
	 * the next lookup throws. The field shows the group name when set, else the label.
	 */
	public static void showRenameDialog(final String activityName) {
		AppEntry appEntry = null;

		// The first entry with an equal activityName wins; later entries with the same name are
		// never offered for renaming.
		for (AppEntry element : LauncherSettings.apps) {
			if (element.activityName.equals(activityName)) {
				appEntry = element;
				break;
			}
		}

		// ActivityMain.getInstance() supplies the dialog's context, so it must be non-null here.
		final Dialog dialog = new Dialog(ActivityMain.getInstance());
		styleRenameDialog(dialog, R.layout.dialog_rename_app);
		final EditText etName = (EditText) dialog.findViewById(R.id.etName);
		String etString = (appEntry.group == null) ? appEntry.label : appEntry.group;
		etName.setText(etString);

		Button positive = (Button) dialog.findViewById(R.id.positive);
		// RenameClickListener receives the field, the activity name and the dialog, and the rename
		// itself happens there.
		positive.setOnClickListener(new RenameClickListener(etName, activityName, dialog));

		// ADJUST_PAN shifts the window to keep the field visible; STATE_VISIBLE opens the keyboard
		// when the dialog appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public static void vibrate() {
		// Uses the application instance's vibrator service; 50 is the duration in milliseconds.
		Vibrator v = (Vibrator) LauncherApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(50);
		Log.e("VIBRATE", "Vibrate 50 ms");
	}
}
