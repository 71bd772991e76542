/*
 * Shows this app's label and its version name as one centred text view, styled by AppStyler and
 * built in onCreate with no layout resource.
 */
package store.artfine.launcher;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import store.artfine.launcher.activity.LauncherBaseActivity;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.AppStyler;

/**
 * Экран "О приложении": the app's name and version, read from this package's own info. The
 * view is built in code, so it needs no layout.
 */
public class AboutApp extends LauncherBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        // Stays empty if getPackageInfo throws NameNotFoundException, so the screen then shows the
        // label over an empty second line.
        String version = "";
        try {
            version = pm.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LauncherUtils.logError("AboutApp - не найдена информация о пакете " + e.getMessage());
        }
        TextView tvAbout = new TextView(this);
        tvAbout.setGravity(Gravity.CENTER);
        // The label comes from the application info and the version goes on a second centred line,
        // e.g. the label, a newline, then 1.2.
        tvAbout.setText(pm.getApplicationLabel(getApplicationInfo()) + "\n" + version);
        AppStyler.getInstance().applyTextStyle(tvAbout, AppStyler.TextStyle.TEXT);
        setContentView(tvAbout);
    }
}
