/*
 * The launcher's home screen. onCreate closes any instance that was brought to the front or is not
 * the task root, and shows the terms screen until the terms are accepted. Otherwise it hides the
 * content, chooses between a full theme load and a lighter recreation, and starts a SpinnerTask
 * with background and post-load callbacks. State is shared through statics: the weak instance
 * reference, the fragments' editMode flags and LauncherSettings.tabNames. Those statics, together
 * with currentTab and the visibility of the preview bar, drive the Back handling, the
 * control-button row and toggleDockMode. showPopupMenu builds themed popups, and
 * onMainMenuItemClick acts on the chosen item and then dismisses the popup.
 */
package store.artfine.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.ClockWidget;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.RatingDialogs;
import store.artfine.launcher.apps.StyleDialog;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.receiver.DestroyReceiver;
import store.artfine.launcher.receiver.TimeChangeReceiver;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

public class ActivityMain extends LauncherBaseActivity {
	/**
	 * Assigned in onCreate only after the duplicate and task-root checks pass. Because the
	 * reference is weak, it does not keep a destroyed activity alive, so getInstance can return
	 * null.
	 */
	private static WeakReference<ActivityMain> activityRef;
	/**
	 * Static, so it is shared by every instance. onResume creates and registers a new receiver,
	 * and onPause unregisters it; the field is never cleared.
	 */
	private static TimeChangeReceiver timeChangeReceiver;
	/**
	 * The window most recently built by showPopupMenu; onMainMenuItemClick dismisses it after
	 * handling any item.
	 */
	protected PopupWindow popupMenu;
	public static String statusPrefix = "status + ";
	// The request that ad loads send: the consent listeners give it the "npa" extra.
	public static AdRequest adRequest = new AdRequest.Builder().build();
	// параметр "param" из стартового интента
	public static String startParam = "";
	long lastWallpaperShift = 0L;
	// название текущей вкладки
	public TextView tabNameView;
	// переключение ViewPager между экранами
	public ViewPager tabPager;
	// кнопка переключения режима док/вкладки
	private ImageButton dockModeButton;
	// кнопка для вызова главного меню
	private ImageButton settingsMenuButton;
	// Применение изменения вкладки свайпом
	ViewPager.OnPageChangeListener pageListener = new MainPageChangeListener(this);
	// Адаптер для страниц
	public TabPagerAdapter pagerAdapter;
	// индикатор загрузки
	ProgressBar progressBar;
	/**
	 * Set in onCreate just before execute(). onDestroy dismisses its dialog and sets it back to
	 * null.
	 */
	LauncherUtils.SpinnerTask loadTask;
	/**
	 * onCreate subtracts this from the current time to log how many milliseconds passed before the
	 * spinner task was created.
	 */
	public static long startTime;
	// текущая вклдка
	int currentTab;
	// активность пересоздана без полной перезагрузки
	boolean recreated;
	boolean isEeaLocation;
	public static boolean initialized;
	// адрес условий и политики конфиденциальности
	static final String PRIVACY_URL = "https://app.example/Launcher";


	/**
	 * The result is true only when an active network exists and reports itself connected. No
	 * active network (null) gives false.
	 */
	final boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Offers both the personalised and the non-personalised option. If PRIVACY_URL fails to parse,
	 * the stack trace is printed and privacyUrl stays null when it is handed to the builder.
	 */
	final void showConsentForm() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL(PRIVACY_URL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The listener is built before build() returns, so it gets this one-slot array and can
		// reach the form only after form[0] has been assigned.
		final ConsentForm[] form = new ConsentForm[1];
		form[0] = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new GdprConsentListener(this, form))
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.build();

		form[0].load();
	}

	/**
	 * Set theme resources.
	 */
	public static void applyTheme() {
		// Every lookup goes through getInstance(), so this must run while a main instance is alive
		// and its content view is activity_main. The terms layout would not supply these ids.
		LauncherUtils.logDebug("Установка ресурсов темы - Main начало");
		// фон под док панелью
		((FrameLayout) ActivityMain.getInstance().findViewById(R.id.llTabBar)).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.background_dock9));
		// верхняя полоска
		((ConstraintLayout) ActivityMain.getInstance().findViewById(R.id.clTabTitle)).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.background_action_bar9));
		// строка расположения звездочки
		ViewGroup upperLine = (ConstraintLayout) ActivityMain.getInstance().findViewById(R.id.clControlButtons);
		ViewGroup vpPlusPanel = (ConstraintLayout) ActivityMain.getInstance().findViewById(R.id.clPlusButtons);
		// The same drawable is set on both rows. updateControlButtons swaps which row is visible,
		// and the shared drawable gives both the same themed background.
		Drawable dockBackground = ThemePackLoader.getThemeDrawable(R.drawable.background_star_dock9);
		upperLine.setBackground(dockBackground);
		vpPlusPanel.setBackground(dockBackground);
		// обновление цвета фона иконок ViewPager
		if (TabPagerAdapter.pages != null) {
			// TabBarFragment pages that do not exist yet have no adapters to refresh, so the
			// notify step is skipped until the pager has been built.
			OwnAppsFragment.notifyAllAdapters(false);
		}
		// кнопки панели управления
		ImageButton allAppsButton = (ImageButton) ActivityMain.getInstance().findViewById(R.id.ibAllApps);
		ImageButton widgetScreenButton = (ImageButton) ActivityMain.getInstance().findViewById(R.id.ibWidgetScreen);
		ImageButton plusImageButton = (ImageButton) ActivityMain.getInstance().findViewById(R.id.ibPlus);
		ImageButton backImageButton = (ImageButton) ActivityMain.getInstance().findViewById(R.id.ibBackPlus);
		ActivityMain.getInstance().settingsMenuButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_settings_menu_button));
		widgetScreenButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_widget_button));
		allAppsButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_all_apps_button));
		plusImageButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_plus));
		backImageButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_back_plus));
		LauncherUtils.logDebug("Theme Apply Main");
		ActivityMain.getInstance().dockModeButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_src_folder_action_button));
		ActivityMain.getInstance().tabNameView.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_edit_screen));
		ActivityMain.getInstance().findViewById(R.id.ivClockBack).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.background_clock9));
		LauncherUtils.logDebug("Установка ресурсов темы - Main конец");
	}

	public static ActivityMain getInstance() {
		// Null before the first successful onCreate, and again once the weak reference has been
		// cleared.
		return activityRef != null ? activityRef.get() : null;
	}

	private void requestConsent() {
		// ConsentInfoListener handles the result of the consent-status request. The request is
		// made on both the terms screen and the main screen.
		String[] publisherIds = {"pub-0000000000000000"};
		ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoListener(this));
	}

	private void showTermsScreen() {
		LauncherUtils.logDebug("Создана активность-terms " + hashCode());
		// Shown instead of activity_main while the terms are not accepted. The checkbox listener
		// is given the accept button, and the accept button's click is handled by
		// ConsentButtonListener.
		setContentView(R.layout.activity_terms);
		progressBar = (ProgressBar) findViewById(R.id.progressBar2);
		progressBar.setVisibility(View.GONE);
		requestConsent();
		Button acceptButton = (Button) findViewById(R.id.bAccept);
		acceptButton.setOnClickListener(new ConsentButtonListener(this));
		CheckBox termsCheckbox = (CheckBox) findViewById(R.id.cbTerms);
		termsCheckbox.setOnCheckedChangeListener(new ButtonVisibilityListener(this, acceptButton));
		TextView termsText = (TextView) findViewById(R.id.tvTerms);
		termsText.setOnClickListener(new TermsLinkListener(this));
	}

	/**
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		LauncherUtils.logDebug("Main - finish " + hashCode());
		super.finish();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	// обновление адаптера вкладок и ViewPager
	public void refreshPager() {
		// Notifies the adapter of changed data and then sets it on the pager again, which makes
		// the ViewPager rebuild its pages. Nothing happens while pagerAdapter is still null.
		LauncherUtils.logDebug("Main - обновление TabPager и ViewPager");
		TabPagerAdapter adapter = pagerAdapter;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			tabPager.setAdapter(pagerAdapter);
		}
	}

	/////////////////////
	// Экран процесса загрузки
	////////////////////
	public void showLoadingScreen() {
		// clMain is made INVISIBLE, not GONE, so it keeps its layout space. showContent later
		// makes it visible again.
		LauncherUtils.logDebug("*Скрываем экран, пока активность грузится");
		(findViewById(R.id.clMain)).setVisibility(View.INVISIBLE);
		tabNameView.setVisibility(View.VISIBLE);
		settingsMenuButton.setVisibility(View.VISIBLE);
	}


	// событие кнопки все приложения
	public void onAllAppsClick(View v) {
		LauncherUtils.logDebug("Нажатие на переход в AllApps");
		Intent allAppsIntent = new Intent(this, ActivityAllApps.class);
		startActivity(allAppsIntent);
		AppList.applyTransition(this, 2);
	}

	// обработчик нажатия кнопки Back
	@Override
	public void onBackPressed() {
		LauncherUtils.logDebug("Срабатывает обработчик кнопки Back - Main");
		// Until the terms are accepted, Back is swallowed entirely, and the system default does
		// not run either.
		if (!LauncherSettings.getInstance().isTermsAccepted()) {
			return;
		}
		boolean skipBackPress = false;
		// проверка на отмену добавления и ввод приложения
		if (OwnAppsFragment.editMode || FragmentDockAppBar.editMode || TabBarFragment.editMode) {
			// при редактировании
			if (OwnAppsFragment.editMode) {
				OwnAppsFragment.editMode = false;
				OwnAppsFragment.notifyAllAdapters(false);
			} else {
				if (FragmentDockAppBar.editMode) {
					FragmentDockAppBar.editMode = false;
					FragmentDockAppBar.getInstance().adapter.notifyDataSetChanged();
				} else {
					TabBarFragment.editMode = false;
					TabBarFragment.getInstance().adapter.notifyDataSetChanged();
				}
			}
			skipBackPress = true;
		} else {
			// проверка док режима
			if (findViewById(R.id.flTabPreviewBar).getVisibility() == View.VISIBLE) {
				toggleDockMode();
				return;
			} else {
				// перелистываем в следующую избранную вкладку
				List<String> favorites = LauncherSettings.getInstance().getFavorApps();
				LauncherUtils.logError("Favor Size: " + favorites.size());
				// With no favourites the press is swallowed, and the default Back handling is
				// skipped as well.
				if (favorites.size() <= 0) {
					return;
				}
				// Searching starts after the current tab only when that tab is itself a favourite
				// and is not the last tab; otherwise it starts at 0. Example with tabs [A,B,C,D]
				// and favourites {B,D}: from B (1) the search starts at 2 and lands on D. From D
				// (3) it wraps to 0 and lands on B. From C (2), which is not a favourite, it
				// starts at 0 and lands on B.
				int tabIndex;
				if (favorites.contains(LauncherSettings.tabNames.get(currentTab)) && currentTab + 1 < LauncherSettings.tabNames.size()) {
					tabIndex = currentTab + 1;
				} else {
					tabIndex = 0;
				}
				// There are two passes: the first runs from tabIndex, the second from 0, so the
				// search wraps around. If no favourite name matches a tab in either pass,
				// skipBackPress stays false and the default Back handling runs.
				int attempts = 0;
				while (attempts <= 1) {
					if (!skipBackPress) {
						for (int y = tabIndex; y < LauncherSettings.tabNames.size(); y++) {
							if (favorites.contains(LauncherSettings.tabNames.get(y))) {
								tabPager.setCurrentItem(y, true);
								setCurrentTab(y);
								skipBackPress = true;
								break;
							}
						}
					}
					attempts++;
					tabIndex = 0;
				}
			}
		}
		// Brings the control row back in line with any edit mode cleared above.
		updateControlButtons();
		// иначе стандартная обработка
		if (!skipBackPress) {
			super.onBackPressed();
		}
	}

	/////////////////////
	// Запуск процесса загрузки
	////////////////////
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An IllegalStateException thrown by the base onCreate sends the activity to handleCrash,
		// which flags a restart and relaunches the app. Nothing else in onCreate runs.
		try {
			super.onCreate(savedInstanceState);
		} catch (IllegalStateException e) {
			handleCrash(e);
			return;
		}
		Intent intent = getIntent();
		// The static keeps the last value received and is overwritten only when the extra is
		// present.
		if (intent.hasExtra("param")) {
			startParam = intent.getStringExtra("param");
		}
		LauncherUtils.logSection("Пытаемся создать активность Main " + hashCode() + " в приложении " + LauncherApp.instance.hashCode());
		// проверка на повторный запуск
		// An instance brought to the front rather than newly launched is closed at once, so only
		// one main screen stays alive in the task.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LauncherUtils.logDebug("Активность не прошла проверку условия " + hashCode());
			finish();
			return;
		}
		if (!isTaskRoot()) {
			LauncherUtils.logDebug("Activity - taskSpinner not root " + hashCode());
			LauncherUtils.logError("Task not root");
			this.finish();
			return;
		}
		getInstance();
		// Assigned only after both checks pass, so an instance that was finished as a duplicate
		// never becomes the one getInstance returns.
		activityRef = new WeakReference<>(this);
		LauncherSettings settings = LauncherSettings.getInstance();
		if (!settings.isTermsAccepted()) {
			showTermsScreen();
			return;
		}
		LauncherUtils.logDebug("Создана активность-main " + hashCode());
		setContentView(R.layout.activity_main);
		requestConsent();
		// cсылки на элементы
		tabPager = (ViewPager) findViewById(R.id.vpTabs);
		dockModeButton = (ImageButton) findViewById(R.id.ibDockMode);
		settingsMenuButton = (ImageButton) findViewById(R.id.ibSettingsMenu);
		tabNameView = (TextView) findViewById(R.id.tvTabName);
		/*Заставка загрузки*/
		// основной экран скрыт, пока идёт загрузка
		showLoadingScreen();
		if (FragmentDockAppBar.getInstance() != null) {
			FragmentDockAppBar.getInstance().removeFragment();
		}
		LauncherSettings launcherSettings = LauncherSettings.getInstance();
		AppStyler appStyler = AppStyler.getInstance();
		// The flag is cleared right after use, so onFirstLaunch runs once, on the first main start
		// after the terms are accepted.
		boolean firstStart = launcherSettings.isLaunchAfterTerms();
		if (firstStart) {
			appStyler.onFirstLaunch();
			launcherSettings.setLaunchAfterTerms(false);
		}
		// после перезапуска из-за сбоя выполняется полная загрузка
		if (LauncherApp.restarting) {
			// true ^ true is false: after a crash restart, recreated is forced off and a full load
			// runs even if an old drawableLoader survived.
			recreated = true ^ LauncherApp.restarting;
			LauncherApp.restarting = false;
		} else {
			// Otherwise a loader left in AppStyler means the theme state survived from an earlier
			// instance, and only a recreation is needed.
			recreated = appStyler.drawableLoader != null;
		}
		if (recreated) {
			LauncherUtils.logDebug("*Пересоздание");
		} else {
			LauncherUtils.logDebug("*Полная перезагрузка");
		}
		if (!recreated) {
			// The full load builds a new ThemePackLoader and starts its loading before the spinner
			// task is created.
			appStyler.drawableLoader = new ThemePackLoader();
			appStyler.drawableLoader.loadSpinner();
		}
		// The guard keeps an empty tab list from throwing here; the tab name is then left as it
		// is.
		if (LauncherSettings.tabNames.size() > 0) {
			tabNameView.setText(LauncherSettings.tabNames.get(0));
		}
		ScreenMetrics.attachView(settingsMenuButton);
		LauncherUtils.logError("Before spinner: " + (System.currentTimeMillis() - startTime) + "ms");
        /*Загрузка*/
		// обработчик предварительной загрузки
		loadTask = new LauncherUtils.SpinnerTask(this, false);
		// обработчик основной загрузки
		loadTask.work = new BackDoingCallback(this, firstStart, appStyler);
		// обработчик после загрузки
		loadTask.listener = new MainPostInitListener(this, appStyler, firstStart);
		loadTask.execute();

		ClockWidget.show();

		LauncherUtils.logDebug("Конец onCreate Main");
	}

	/////////////////////
	// Удаление диалогового окна вместе с обработчиками
	////////////////////
	@Override
	public void onDestroy() {
		LauncherUtils.logError("**onDestroy Main " + hashCode());
		LauncherUtils.logError("---------------------------------------------------------------");
		// Dismisses the loading dialog if one is still showing, drops the task reference, and then
		// removes the destroy receiver and the rating-dialog handler before calling super.
		if (loadTask != null) {
			loadTask.dismissDialog();
			loadTask = null;
		}
		// удаляем обработчик завершения приложения
		DestroyReceiver.unregister(this);
		// удаляем обработчик диалогов оценки
		RatingDialogs.removeHandler();
		super.onDestroy();
	}

	/////////////////////
	// Установливаем режим дока или вкладок
	////////////////////
	public void onDockModeButtonClick(View v) {
		toggleDockMode();
	}

	// Нажатие на пункт контекстного меню
	public void onMainMenuItemClick(View v) {
		LauncherUtils.logDebug("Нажатие на пункт всплывающего меню");
		// selectedItem is an AppEntry for app menus and a String holding a tab index for tab
		// menus. Each cast yields null when the type does not match.
		AppEntry selectedApp = OwnAppsFragment.selectedItem instanceof AppEntry ? (AppEntry) OwnAppsFragment.selectedItem : null;
		String selectedTab = OwnAppsFragment.selectedItem instanceof String ? (String) OwnAppsFragment.selectedItem : null;
		switch (v.getId()) {
			case R.id.add_apps:
				Intent intentSelectApps = new Intent(this, ActivitySelectApps.class);
				intentSelectApps.putExtra("TabNum", currentTab);
				startActivity(intentSelectApps);
				AppList.applyTransition(this, 1);
				break;

			case R.id.add_apps_tab:
				Intent intentSelectAppsTab = new Intent(this, ActivitySelectApps.class);
				// The tab String is parsed as a number, so "3" opens app selection for tab 3. A
				// TabNum of -1, as used in add_dock_apps, stands for the dock.
				intentSelectAppsTab.putExtra("TabNum", Integer.valueOf(selectedTab));
				startActivity(intentSelectAppsTab);
				break;

			case R.id.add_in_favorites:
				TabBarFragment.getInstance().addToFavorites(Integer.parseInt(selectedTab));
				Toast.makeText(ActivityMain.this, R.string.favorites_added, Toast.LENGTH_LONG).show();
				break;

			case R.id.remove_from_favorites:
				TabBarFragment.getInstance().removeFromFavorites(Integer.parseInt(selectedTab));
				break;

			case R.id.remove_tab:
				TabBarFragment.getInstance().requestTabRemoval(Integer.parseInt(selectedTab));
				break;

			case R.id.move_to_dock:
			// Both the move-to-dock item and the move-to-tab item call AppList.moveToDock with the
			// selected app.
			case R.id.move_to_tab:
				AppList.moveToDock(selectedApp);
				break;

			case R.id.add_dock_apps:
				Intent intentDock = new Intent(this, ActivitySelectApps.class);
				intentDock.putExtra("TabNum", -1);
				startActivity(intentDock);
				AppList.applyTransition(this, 1);
				break;

			case R.id.clock_shadow:
				// Flips the stored clock-shadow flag and then calls ClockWidget.applyGravity.
				LauncherSettings.getInstance().setClockShadow(!LauncherSettings.getInstance().isClockShadow());
				ClockWidget.applyGravity();
				break;

			case R.id.clock_color:
				StyleDialog.show(this, 2);
				break;

			case R.id.clock_alignment:
				Intent intentClockAlignment = new Intent(this, ActivitySelectRadioButton.class);
				intentClockAlignment.putExtra("Select", 4);
				startActivity(intentClockAlignment);
				break;

			case R.id.about_app:
				startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + selectedApp.packageName)));
				break;

			case R.id.remove_app:
				// Removes every entry in the same tab that is the same app as the selection. The
				// i-- after each removal makes the loop re-check the entry that shifted into slot
				// i, so adjacent duplicates are not skipped.
				for (int i = 0; i < LauncherSettings.apps.size(); i++) {
					if (LauncherSettings.apps.get(i).tab == selectedApp.tab && AppEntry.isSameApp(LauncherSettings.apps.get(i), selectedApp)) {
						LauncherSettings.apps.remove(i--);
					}
				}
				LauncherSettings.saveApplications();
				// A tab of -1 is the dock, so the dock adapter reloads. Any other tab refreshes
				// the pager page at currentTab with a fresh copy of the app list.
				if (selectedApp.tab == -1) {
					// обновляем док
					FragmentDockAppBar.getInstance().reloadAdapter();
				}
				if (selectedApp.tab != -1) {
					// обновляем вкладку
					TabPagerAdapter.pages.get(currentTab).setApps(AppList.getAppsCopy());
				}
				break;

			case R.id.rename_app:
				LauncherUtils.showRenameDialog(selectedApp.activityName);
				break;

			case R.id.market_page:
				LauncherUtils.openStorePage(this, selectedApp.packageName);
				break;

			case R.id.settings_launcher:
				startActivity(new Intent(this, ActivityLauncherSettings.class));
				AppList.applyTransition(this, 1);
				break;

			case R.id.settings_system:
				startActivity(new Intent(Settings.ACTION_SETTINGS));
				AppList.applyTransition(this, 1);
				break;

			case R.id.themes:
				startActivity(new Intent(this, ActivityThemes.class));
				AppList.applyTransition(this, 1);
				break;

			case R.id.wallpapers:
				startActivity(new Intent(this, ActivityWallpapers.class));
				AppList.applyTransition(this, 1);
				break;
		}
		// Runs after every id, including ids that match no case. This assumes showPopupMenu has
		// already created popupMenu.
		popupMenu.dismiss();
	}

	@Override
	protected void onPause() {
		LauncherUtils.logDebug("Main - onPause " + hashCode());
		// Stops the clock timer and unregisters the time receiver that onResume registered. The
		// field is not cleared, so a second unregister throws; the catch swallows that along with
		// any other failure.
		ClockWidget.stopTimer();
		try {
			if (timeChangeReceiver != null) {
				unregisterReceiver(timeChangeReceiver);
				LauncherUtils.logWarning("Receiver TimeChange - unregistred");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onPause();
	}

	public void onPlusBackClick(View v) {
		onBackPressed();
	}

	public void onPlusClick(View v) {
		LauncherUtils.logDebug("Нажатие на кнопку плюс");
		// In edit mode, app selection opens for the dock (-1) when the dock is editing, which
		// takes precedence, and for the current tab otherwise. Outside edit mode, the tab dialog
		// opens at index getCount(), one past the last tab.
		if (OwnAppsFragment.editMode || FragmentDockAppBar.editMode) {
			int tabNum;
			if (FragmentDockAppBar.editMode) {
				tabNum = -1;
			} else {
				tabNum = currentTab;
			}
			startActivity(new Intent(this, ActivitySelectApps.class).putExtra("TabNum", tabNum));
		} else {
			TabBarFragment.getInstance().adapter.showTabDialog(TabBarFragment.getInstance().adapter.getCount(), false, true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LauncherUtils.logError("**onRestart**");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Neither this override nor onSaveInstanceState calls super, so no view-hierarchy state is
		// written to or read back from the bundle.
		LauncherUtils.logError("**onRestoreInstanceState**");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LauncherUtils.logDebug("Main - onResume " + hashCode());
		// The clock and receiver start only once the terms are accepted. Each resume registers a
		// new receiver, and the next onPause unregisters it.
		if (LauncherSettings.getInstance().isTermsAccepted()) {
			ClockWidget.startTimer();
			ClockWidget.updateText(false);
			timeChangeReceiver = new TimeChangeReceiver();
			registerReceiver(timeChangeReceiver, TimeChangeReceiver.createIntentFilter());
			LauncherUtils.logWarning("Receiver' Time registred " + timeChangeReceiver.hashCode());
		}
	}

	@Override
	@SuppressLint("MissingSuperCall")
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		LauncherUtils.logError("**onSaveInstanceState**");
	}

	public void onSettingsMenuClick(View view) {
		showPopupMenu(this, view, R.layout.popup_menu_tab_main);
	}

	// нажатие на имя вкладки
	public void onTabNameClick(View v) {
		LauncherUtils.logDebug("Нажатие на имя вкладки");
		// With no tabs only the placeholder name is shown: there is nothing to rename.
		if (LauncherSettings.tabNames.isEmpty()) return;
		if (!LauncherUtils.isTabName(LauncherSettings.tabNames.get(currentTab))) {
			TabBarFragment.getInstance().adapter.showTabDialog(currentTab, true, false);
		} else {
			Toast.makeText(this, R.string.cannot_rename_special_tab, Toast.LENGTH_LONG).show();
		}
	}

	////////////////////////////////////////
	// Кнопка для тестов с перезапуском приложения
	////////////////////////////////////////
	public void onTestButtonClick(View v) {
		// recreate() destroys this instance and creates a new one. In that new onCreate, recreated
		// is true whenever AppStyler still holds a loader.
		Toast.makeText(this, "Тест вызывает recreate() активности", Toast.LENGTH_LONG).show();
		LauncherUtils.logSection("Main - Recreate, нажата кнопка \"T\"");
		recreate();
	}

	// кнопка виджетов
	public void onWidgetButtonClick(View v) {
		LauncherUtils.logDebug("Нажатие на кнопку \"Виджеты\"");
		startActivity(new Intent(this, ActivityDraggableWidgets.class));
		AppList.applyTransition(this, 0);
	}

	public void showContent() {
		LauncherUtils.logDebug("*Показываем экран, после загрузки");
		findViewById(R.id.clMain).setVisibility(View.VISIBLE);
	}

	public void updateControlButtons() {
		// Adder mode means any edit mode is on or the preview bar is visible. In adder mode the
		// plus row replaces the control row; otherwise the control row comes back.
		ViewGroup upperLine = (ConstraintLayout) findViewById(R.id.clControlButtons);
		ViewGroup vpPlusPanel = (ConstraintLayout) findViewById(R.id.clPlusButtons);
		boolean dockEditMode = (findViewById(R.id.flTabPreviewBar)).getVisibility()
				== View.VISIBLE;
		boolean adderMode = OwnAppsFragment.editMode || FragmentDockAppBar.editMode || dockEditMode;
		// makeInAnimation slides in from the left when its flag is true. So entering adder mode
		// slides in from the right and leaving it slides in from the left, with each child
		// starting 0.2 of the animation's duration after the previous one.
		Animation anim = AnimationUtils.makeInAnimation(this, !adderMode);
		LayoutAnimationController controller = new LayoutAnimationController(anim, 0.2f);
		// переключаемое состояние
		if (adderMode) {
			LauncherUtils.logDebug("Переключение режима дока на добавление");
			upperLine.setVisibility(View.INVISIBLE);
			vpPlusPanel.setVisibility(View.VISIBLE);
			vpPlusPanel.setLayoutAnimation(controller);
		} else {
			LauncherUtils.logDebug("Возврат с добавления");
			upperLine.setVisibility(View.VISIBLE);
			vpPlusPanel.setVisibility(View.INVISIBLE);
			upperLine.setLayoutAnimation(controller);
		}
	}

	// Переключение режима дока и вкладок через просмотр
	public void toggleDockMode() {
		LauncherUtils.logDebug("Переключаем док/таб бар");
		ViewGroup tabBar = (ViewGroup) findViewById(R.id.llTabBar);
		ViewGroup flPreviewBar = (ViewGroup) findViewById(R.id.flTabPreviewBar);
		// The current visibility of the preview bar decides the direction. The preview bar and the
		// tab bar are always set to opposite visibilities.
		boolean dockEditMode = flPreviewBar.getVisibility() == View.VISIBLE;
		flPreviewBar.setVisibility(dockEditMode ? View.INVISIBLE : View.VISIBLE);
		tabBar.setVisibility(dockEditMode ? View.VISIBLE : View.INVISIBLE);
		// Leaving the preview bar clears the tab-bar edit mode and animates the dock. Entering it
		// clears the dock edit mode and refreshes the tab bar. In both cases the control row is
		// then updated.
		if (dockEditMode) {
			// выключаем режим редактирования вкладок
			LauncherUtils.logDebug("Выключаем режим редактирования табов");
			TabBarFragment.editMode = false;
			FragmentDockAppBar.getInstance().adapter.notifyDataSetChanged();
			FragmentDockAppBar.getInstance().animateLayout(true);
		} else {
			// выключаем режим редактирования дока
			LauncherUtils.logDebug("Выключаем режим редактирования дока");
			FragmentDockAppBar.editMode = false;
			TabBarFragment.getInstance().adapter.notifyDataSetChanged();
			TabBarFragment.getInstance().setEntranceAnimation(false);
		}
		updateControlButtons();
	}

	public void setCurrentTab(int position) {
		// position indexes LauncherSettings.tabNames. With an empty list, the noTabs string is
		// shown instead, and the tab bar refreshes either way.
		currentTab = position;
		if (LauncherSettings.tabNames.size() > 0) {
			tabNameView.setText(LauncherSettings.tabNames.get(position));
		} else {
			tabNameView.setText(R.string.noTabs);
		}
		TabBarFragment.getInstance().refreshAdapter();
	}

	/**
	 * Returns the icon for a popup menu item, or null if there is none.
	 */
	private Drawable getMenuIcon(int resourceId, int index) {
		// index counts ImageViews in layout order within the given menu, for example
		// popup_menu_tab_main index 2 gives the theme icon. An unknown layout or index leaves -1,
		// and the method returns null.
		int iconId = -1;
		switch (resourceId) {
			case R.layout.popup_menu_dock_apps:
				// контекстное меню приложения в доке
				switch (index) {
					case 0:
						iconId = R.drawable.info_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.go_to_play_store_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.delete_screen_settings_icon_item_menu;
						break;
					case 3:
						iconId = R.drawable.move_app_to_screen_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			// контекстное меню приложения на вкладке
			case R.layout.popup_menu_tab_apps:
				switch (index) {
					case 0:
						iconId = R.drawable.info_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.go_to_play_store_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.rename_icon_item_menu;
						break;
					case 3:
						iconId = R.drawable.delete_screen_settings_icon_item_menu;
						break;
					case 4:
						iconId = R.drawable.move_app_to_dock_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_all_apps_main:
				// главное меню списка всех приложений
				switch (index) {
					case 0:
						iconId = R.drawable.hide_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.launcher_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.phone_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_tab_main:
				// главное меню
				switch (index) {
					case 0:
						iconId = R.drawable.add_apps_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.add_apps_doc_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.theme_icon_item_menu;
						break;
					case 3:
						iconId = R.drawable.wallpapers_icon_item_menu;
						break;
					case 4:
						iconId = R.drawable.launcher_settings_icon_item_menu;
						break;
					case 5:
						iconId = R.drawable.phone_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_all_apps_app:
				// контекстное меню приложения в списке всех приложений
				switch (index) {
					case 0:
						iconId = R.drawable.info_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.hide_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.move_app_to_screen_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_clock:
				// контекстное меню по нажатию на виджет с часами
				switch (index) {
					case 0:
						iconId = R.drawable.change_color_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.align_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.add_shadow_watch_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_clock_with_shadow:
				// контекстное меню по нажатию на виджет с часами
				switch (index) {
					case 0:
						iconId = R.drawable.change_color_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.align_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.delete_shadow_watch_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_settings_screen_add_favorites:
				// контекстное меню вкладки с пунктом добавления в избранное
				switch (index) {
					case 0:
						iconId = R.drawable.add_apps_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.delete_screen_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.add_favorites_screen_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
			case R.layout.popup_menu_settings_screen_remove_favorites:
				// контекстное меню вкладки с пунктом удаления из избранного
				switch (index) {
					case 0:
						iconId = R.drawable.add_apps_settings_icon_item_menu;
						break;
					case 1:
						iconId = R.drawable.delete_screen_settings_icon_item_menu;
						break;
					case 2:
						iconId = R.drawable.delete_favorites_screen_settings_icon_item_menu;
						break;
					default:
						break;
				}
				break;
		}
		return iconId == -1 ? null : ThemePackLoader.getThemeDrawable(iconId);
	}

	// отображение контекстного меню
	public void showPopupMenu(Activity context, View v, int resource) {
		// get location
		int[] coords = new int[2];
		v.getLocationOnScreen(coords);
		LauncherUtils.logDebug("Отображаем меню, id: " + resource + " coords: " + coords[0] + ", " + coords[1]);
		// создание контекстного меню
		ScrollView popupView = (ScrollView) context.getLayoutInflater().inflate(resource, null);
		LinearLayout menuLayout = (LinearLayout) popupView.findViewById(R.id.llMenu);
		menuLayout.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.settings_menu_background9));
		// itemIndex advances once per ImageView across the whole menu, not once per row, so a row
		// without an icon does not use up an index in getMenuIcon. A null icon leaves the layout's
		// own image in place.
		int itemIndex = 0;
		int menuItemsCount = menuLayout.getChildCount();
		for (int i = 0; i < menuItemsCount; i++) {
			// обходим пункты меню и устанавливаем ресурсы для их текста и иконок
			View item = menuLayout.getChildAt(i);
			if (item instanceof LinearLayout) {
				LinearLayout menuItem = (LinearLayout) item;
				menuItem.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_item_popup_menu));
				int linearItemsCount = menuItem.getChildCount();
				for (int y = 0; y < linearItemsCount; y++) {
					// обходим элементы виджетов внутри
					item = menuItem.getChildAt(y);
					if (item instanceof TextView) {
						AppStyler.getInstance().applyTextStyle((TextView) item, AppStyler.TextStyle.MENU);
					}
					if (item instanceof ImageView) {
						ImageView itemIcon = (ImageView) item;
						Drawable icon = getMenuIcon(resource, itemIndex);
						if (icon != null) {
							itemIcon.setImageDrawable(icon);
						}
						itemIndex++;
					}
				}
			}
		}
		ActivityMain.this.popupMenu = new PopupWindow(context);
		ActivityMain.this.popupMenu.setContentView(popupView);
		ActivityMain.this.popupMenu.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		ActivityMain.this.popupMenu.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		ActivityMain.this.popupMenu.setOutsideTouchable(true);
		ActivityMain.this.popupMenu.setFocusable(true);
		ActivityMain.this.popupMenu.setBackgroundDrawable(new BitmapDrawable());
		// отображение. В зависимости от вызвавшего объекта и позиции в сетке, выбираются координаты
		if (resource == R.layout.popup_menu_tab_main || resource == R.layout.popup_menu_all_apps_main) {
			ActivityMain.this.popupMenu.showAsDropDown(v, 0, (int) (ScreenMetrics.screenHeight / 70f));
		} else if (resource == R.layout.popup_menu_clock || resource == R.layout.popup_menu_clock_with_shadow) {
			ActivityMain.this.popupMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, (int) (ScreenMetrics.screenHeight / 5f));
		} else {
			// A tab-app menu drops down only when the anchor's top is above screenHeight −
			// 1.2·panelWidth. For example, 1400 − 240 = 1160 with panelWidth 200. The next three
			// menus use screenHeight − panelHeight·(1 + 1/1.2), which is 1400 − 220 = 1180 with
			// panelHeight 120.
			if (resource == R.layout.popup_menu_tab_apps && coords[1] < ScreenMetrics.screenHeight - (ScreenMetrics.panelWidth + ScreenMetrics.panelWidth / 5f)) {
				ActivityMain.this.popupMenu.showAsDropDown(v);
				return;
			}
			if (resource == R.layout.popup_menu_all_apps_app && coords[1] < ScreenMetrics.screenHeight - (ScreenMetrics.panelHeight + ScreenMetrics.panelHeight / 1.2d)) {
				ActivityMain.this.popupMenu.showAsDropDown(v);
				return;
			}
			if (resource == R.layout.popup_menu_settings_screen_add_favorites && coords[1] < ScreenMetrics.screenHeight - (ScreenMetrics.panelHeight + ScreenMetrics.panelHeight / 1.2d)) {
				ActivityMain.this.popupMenu.showAsDropDown(v);
				return;
			}
			if (resource == R.layout.popup_menu_settings_screen_remove_favorites && coords[1] < ScreenMetrics.screenHeight - (ScreenMetrics.panelHeight + ScreenMetrics.panelHeight / 1.2d)) {
				ActivityMain.this.popupMenu.showAsDropDown(v);
				return;
			}
			// Otherwise the menu is pinned to the bottom of the screen. Anchors in the right half
			// of the screen add END gravity and a 5 px horizontal offset.
			if (coords[0] < ScreenMetrics.screenWidth / 2d) {
				ActivityMain.this.popupMenu.showAtLocation(v, Gravity.BOTTOM, 0, 5);
			} else {
				ActivityMain.this.popupMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.END, 5, 5);
			}
		}
	}

	private void handleCrash(Throwable err) {
		LauncherUtils.logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
		LauncherUtils.logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
		LauncherUtils.logError("crashRestart " + err.toString() + " :: " + err.getMessage());
		LauncherUtils.logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
		LauncherUtils.logError("/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-/*-");
		err.printStackTrace();
		// Setting restarting makes the next onCreate clear the flag and force a full load,
		// whatever loader state survived.
		LauncherApp.restarting = true;
		LauncherApp.instance.restartApp(this);
	}

	/**
	 * A single-button dialog whose positive button gets a FinishDialogListener; the negative
	 * button is disabled and hidden. The dialog is shown before it is returned.
	 */
	Dialog errorNoInternet(Activity activity) {
		// отображаем стандартный диалог
		Dialog dialog = new Dialog(activity);
		LauncherUtils.setupTitledDialog(dialog, R.string.dialod_title_internet);
		dialog.findViewById(R.id.positive).setOnClickListener(new FinishDialogListener(this, dialog));
		dialog.findViewById(R.id.negative).setEnabled(false);
		dialog.findViewById(R.id.negative).setVisibility(View.GONE);
		dialog.show();
		return dialog;
	}
}
