/*
 * Builds one of two settings screens, a main screen or an icons screen, chosen once per instance.
 * Each new fragment flips a static toggle, so successive fragments alternate between the two
 * layouts. The main screen may reveal a consent row for users in the EEA. It also hides the
 * status-bar option before Lollipop and hides the set-default row when this app is already the
 * home app. The icons screen adds an icon preview grid and an icon-size bar. Checkbox and seek bar
 * changes go to listeners owned by ActivityLauncherSettings, and colors come from
 * LauncherSettings.
 */
package store.artfine.launcher.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.CompoundButtonCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityLauncherSettings;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.DockPreviewAdapter;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.RatingDialogs;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class FragmentSettings extends android.support.v4.app.Fragment {

    private ActivityLauncherSettings settingsActivity;
    /**
     * Flips the static toggle and keeps the new value. With the toggle starting false, the first
     * fragment gets the main screen, the second the icons screen, and the third the main screen
     * again.
     */
    private boolean isMainScreen = mainScreenToggle = !mainScreenToggle;
    private SeekBar iconSizeBar;
    private RelativeLayout rootLayout;
    public GridView previewGrid;
    /**
     * Static, so the adapter of the most recently built icons screen is reachable without a
     * fragment reference.
     */
    public static DockPreviewAdapter iconsAdapter;

    private boolean inEea;

    private static boolean mainScreenToggle;

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Only direct children of rlSettings are checked here. Checkboxes nested inside child groups
     * are tinted by tintViews instead.
     */
    private void tintCheckBoxes() {
        if (rootLayout == null) return;

        RelativeLayout rlSettings = (RelativeLayout) rootLayout.findViewById(R.id.rlSettings);
        for (int i = 0; i < rlSettings.getChildCount(); i++) {
            View v = rlSettings.getChildAt(i);
            if (v instanceof CheckBox) {
                ((CheckBox) v).setButtonDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_checkbox));
            }

        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The rating dialog is attempted first, and any Throwable from it is logged so the screen
        // still builds.
        try {
            RatingDialogs.showRatingIfDue(ActivityMain.getInstance());

        } catch (Throwable ex) {
            LauncherUtils.logDebug("Ошибка при открытии диалога с оценкой" + ex.getMessage());
            ex.printStackTrace();
        }

        settingsActivity = (ActivityLauncherSettings) getActivity();
        rootLayout = (RelativeLayout) inflater.inflate(isMainScreen ? R.layout.fragment_settings_main : R.layout.fragment_settings_icons, null);

        // Both screens bind five checkboxes, so the array is sized 5 either way and each slot is
        // filled before the listener loop.
        CheckBox checkBoxes[] = new CheckBox[isMainScreen ? 5 : 5];

        LauncherSettings ls = LauncherSettings.getInstance();

        if (isMainScreen) {

            // изначально скрываем текст и чекбокс
            final RelativeLayout rlGdpr = (RelativeLayout) rootLayout.findViewById(R.id.rlGdpr);
            rlGdpr.setVisibility(View.GONE);

            // без сети текст не будет показан
            if (isNetworkAvailable()) {

                // телефон из Европы? -  если из EEA, то показываем
                inEea = ConsentInformation.getInstance(settingsActivity.getApplicationContext()).isRequestLocationInEeaOrUnknown();

                if (inEea) rlGdpr.setVisibility(View.VISIBLE);
            }

            // cbPos is read for the slot and then incremented, so each pair of lines fills one
            // slot, in order from 0 to 4.
            int cbPos = 0;
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbTransparentStatusBar);
            checkBoxes[cbPos++].setChecked(ls.isTransparentStatusBar());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbScrollWallpapers);
            checkBoxes[cbPos++].setChecked(ls.isScrollWallpaper());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbSwitchShadowMenuText);
            checkBoxes[cbPos++].setChecked(ls.isMenuTextShadow());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbCloseFolder);
            checkBoxes[cbPos++].setChecked(ls.isCloseFolder());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbHideClock);
            checkBoxes[cbPos++].setChecked(ls.isHideClock());

            // Slot 0 and its label are hidden below Lollipop, which also keeps the change listener
            // off that checkbox.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                checkBoxes[0].setVisibility(View.GONE);
                rootLayout.findViewById(R.id.tvTransparentStatusBar).setVisibility(View.GONE);
            }

            // Resolves which activity handles the HOME intent by default, to learn the current
            // home package.
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);

            final PackageManager packageManager = settingsActivity.getPackageManager();
            final ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            final String currentHomePackage = resolveInfo.activityInfo.packageName;

            LauncherUtils.logWarning("**Activ - null: " + (ActivityMain.getInstance() == null) + " info: - null" + (ActivityMain.getInstance().getApplicationInfo() ==null));
            LauncherUtils.logWarning("**pack - null: " + (ActivityMain.getInstance().getApplicationInfo().packageName == null) + " currentHomePackage: - null" + (currentHomePackage == null));

            // If that package is this app, it is already the default home, so the row offering to
            // make it one is hidden.
            if (ActivityMain.getInstance().getApplicationInfo().packageName.equals(currentHomePackage)) {
                RelativeLayout rlSetDefaultLauncher = (RelativeLayout) rootLayout.findViewById(R.id.rlSetDefaultLauncher);
                rlSetDefaultLauncher.setVisibility(View.GONE);
            }

        } else {

            int cbPos = 0;
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbSwitchShadowText);
            checkBoxes[cbPos++].setChecked(ls.isTextShadow());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbHideAppNames);
            checkBoxes[cbPos++].setChecked(ls.isHideAppNames());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbHideSubstrate);
            checkBoxes[cbPos++].setChecked(ls.isHideIconBackground());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbBoldText);
            checkBoxes[cbPos++].setChecked(ls.isBoldText());
            checkBoxes[cbPos] = (CheckBox) rootLayout.findViewById(R.id.cbItalicText);
            checkBoxes[cbPos++].setChecked(ls.isItalicText());

            previewGrid = (GridView) rootLayout.findViewById(R.id.gvAppsPreviews);

            iconsAdapter = new DockPreviewAdapter(settingsActivity);
            previewGrid.setAdapter(iconsAdapter);

            iconSizeBar = (SeekBar) rootLayout.findViewById(R.id.sbIconsSize);
            iconSizeBar.setOnSeekBarChangeListener(settingsActivity.seekChangeListener);

            // Maps the coefficient range 0.5 to 1.5 onto progress 0 to 100. A coefficient of 1.0
            // gives (1.0 - 0.5) * 100 / 1.0 = 50.
            final float scale = (ls.getAppSizeCoef() - 0.50f) * 100 / ((1.50f - 0.50f));
            iconSizeBar.setProgress((int) scale);

        }

        // Only visible checkboxes get the change listener.
        for (CheckBox cb : checkBoxes) {
            if (cb.getVisibility() == View.VISIBLE) cb.setOnCheckedChangeListener(settingsActivity.checkChangeListener);
        }

        // Colors are applied after all views are bound: tintViews first, then the themed checkbox
        // drawables.
        tintViews();
        tintCheckBoxes();

        ((ScrollView) rootLayout.findViewById(R.id.svSettings)).setBackgroundColor(ls.getBackgroundSettingsColor());
        if (isMainScreen)
            rootLayout.findViewById(R.id.settingsLine).setBackgroundColor(ls.getLineSettingsColor());

        return rootLayout;
    }

    /**
     * Guarded on rootLayout, so a call before the view exists does nothing.
     */
    public void tintViews() {
        if (rootLayout == null) return;

        final LauncherSettings ls = LauncherSettings.getInstance();
        final AppStyler appStyler = AppStyler.getInstance();

        // A single empty state set matches every state, so the list applies the one settings color
        // everywhere.
        int[][] states = new int[][]{
                new int[]{}
        };

        int[] colors = new int[]{
                ls.getTextIconSettingsColor(),
        };
        ColorStateList colorList = new ColorStateList(states, colors);

        if (!isMainScreen) {
            SeekBar sbIconsSize = (SeekBar) rootLayout.findViewById(R.id.sbIconsSize);
            // MULTIPLY blends the settings color into the progress track rather than replacing it.
            sbIconsSize.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ls.getTextIconSettingsColor(), PorterDuff.Mode.MULTIPLY));

            // setThumbTintList exists only from Lollipop, so older devices keep the default thumb.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sbIconsSize.setThumbTintList(colorList);
            }
        }

        // Walks one level into each child group of rlSettings, tinting checkboxes, text and images
        // with the same settings color.
        RelativeLayout rlSettings = (RelativeLayout) rootLayout.findViewById(R.id.rlSettings);
        for (int i = 0; i < rlSettings.getChildCount(); i++) {
            View v = rlSettings.getChildAt(i);
            if (v instanceof ViewGroup)
                for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                    View v2 = ((ViewGroup) v).getChildAt(j);
                    if (v2 instanceof CheckBox) {
                        CheckBox cb = (CheckBox) v2;
                        CompoundButtonCompat.setButtonTintList(cb, colorList);
                    } else if (v2 instanceof TextView) {
                        TextView tv = (TextView) v2;
                        tv.setTextColor(ls.getTextIconSettingsColor());

                        if (tv.getTag() != null) {
                            tv.getTag().equals("back_button_settings");
                        }
                    } else if (v2 instanceof ImageView) {
                        ImageView img = (ImageView) v2;
                        appStyler.tintDrawable(img, ls.getTextIconSettingsColor());
                    }
                }
        }
    }

}
