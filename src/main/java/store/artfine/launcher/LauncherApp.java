/*
 * Sets up the launcher process when the application object is created. It records a start time and
 * publishes itself in a static field. It then creates the styler, settings and screen metrics, and
 * loads tab names, applications and widgets. Last, it registers receivers for package and locale
 * changes. Two restart paths start the main activity again: one uses the package launch intent,
 * and one uses an explicit intent for ActivityMain.
 */
package store.artfine.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.receiver.AppChangeReceiver;
import store.artfine.launcher.receiver.LocaleChangeReceiver;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

public class LauncherApp extends Application {
    /**
     * Assigned in onCreate, so it is null until the process has created the application.
     */
    public	static LauncherApp instance;
    public	static boolean restarting = false;

    /**
     * Each registration has its own try block, so a failure of the first does not stop the second.
     * The first failure is dropped silently, and the second is printed.
     */
    private void registerReceivers() {
		LauncherUtils.logDebug("Пытаемся зарегистрировать ресиверы");

		// Зарегистрируем наши ресиверы
		try {
            this.registerReceiver(AppChangeReceiver.getInstance(), AppChangeReceiver.createPackageFilter());
			LauncherUtils.logDebug("Зарегистрирован AppReceiver");
		} catch (Exception e) {}
		try {
            this.registerReceiver(new LocaleChangeReceiver(), LocaleChangeReceiver.createLocaleFilter());
			LauncherUtils.logDebug("Зарегистрирован LocaleChangeReceiver");
		} catch (Exception e) {e.printStackTrace();}
    }


    @Override
	public void onCreate() {
        super.onCreate();
		// Taken before any settings or app loading, so times measured from it include all of
		// onCreate.
		ActivityMain.startTime = System.currentTimeMillis();
        LauncherApp.instance = this;

		LauncherUtils.logSection("Приложение создано " + this.hashCode());
		LauncherUtils.logDebug("ActivityMain is " + (ActivityMain.getInstance() != null ? "not null" : "null"));

        // Singletons and screen metrics are set up before any loading. Duplicates are removed
        // right after the application list loads and before widgets load.
        AppStyler.getInstance();
        LauncherSettings.createInstance();
		ScreenMetrics.initScreenMetrics();

        LauncherSettings.loadTabNames();
        LauncherSettings.loadApplications();
        AppList.removeDuplicateApps();
        LauncherSettings.loadWidgets();

        registerReceivers();
	}

    public void relaunch(boolean needRelaunch) {
        PackageManager pm = getBaseContext().getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getBaseContext().getPackageName());
        // NEW_TASK is required when starting an activity from a non-activity context. CLEAR_TOP
        // clears activities above an existing instance, and EXCLUDE_FROM_RECENTS keeps the task
        // out of the recents list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        ActivityMain actMain = ActivityMain.getInstance();
        actMain.finish();

        startActivity(intent);
        // Static, so the value is kept across activity instances for later reads.
        restarting = needRelaunch;
    }

	/**
	 * Unlike relaunch, this starts ActivityMain by class, finishes the caller's activity rather
	 * than the main one, and leaves restarting unchanged.
	 */
	public void restartApp(Activity activity) {
        LauncherUtils.logSection("Вызван перезапуск приложения " + this.hashCode());

		Intent intentRestart = new Intent(this, ActivityMain.class);
		intentRestart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intentRestart);
		activity.finish();
	}
}
