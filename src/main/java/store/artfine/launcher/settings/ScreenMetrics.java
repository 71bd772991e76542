/*
 * Computes the launcher's layout sizes in pixels from the screen size and keeps them in static
 * fields that other classes read directly. initScreenMetrics does the work: it chooses the screen
 * height and width, derives an icon unit from the height, and from those the icon, app icon,
 * settings icon, bottom bar, cell and margin sizes. Until it runs, the derived fields hold 0 and
 * appIconSize holds -1.
 */
package store.artfine.launcher.settings;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.adapter.OwnAppsAdapter;
import store.artfine.launcher.apps.LauncherUtils;

public class ScreenMetrics {

    /**
     * Screen height / 7.2, rounded; the base for iconSize and appIconSize.
     */
    private static int iconUnit;
    public static int topMargin;
    public static int bottomMargin;
    public static int iconSize;
    public static int appIconSize = -1;
    public static float screenHeight;
    public static float screenWidth;
    public static float panelWidth;
    public static float panelHeight;
    private static float iconDivisor = 7.2f;
    private static float textSize;
    public static float cellHeight;
    public static float cellWidth;
    public static int bottomBarHeight;
    private static float bottomBarRatio = 0.358f;
    private static int settingsIconSize;
    // fixed size of the wallpaper previews (WallpapersAdapter), that of the theme previews
    public static float previewWidth = 180;
    public static int previewHeight = 320;

    /**
     * Scales the icon unit by the user's size factor: with iconUnit 267 and coef 1, (int)(267 /
     * 1.8) = 148. Reads iconUnit, so before initScreenMetrics it gives 0.
     */
    public static void setAppIconSize(float coef) {
        appIconSize = (int) (coef * iconUnit / 1.8f);
    }

    public static int getItemHeight() {
        return OwnAppsAdapter.getItemHeight();
    }

    public static void initScreenMetrics() {
        LauncherUtils.logDebug("**Начало обсчёта**");
        dpToPx(10);
        panelWidth = dpToPx(288);
        panelHeight = dpToPx(144);
        Display display = ((WindowManager) LauncherApp.instance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Определить реальные размеры экрана
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        int displayHeight = metrics.heightPixels;
        int displayWidth = metrics.widthPixels;
        // Размеры области приложения
        DisplayMetrics appMetrics = LauncherApp.instance.getResources().getDisplayMetrics();
        int appHeight = appMetrics.heightPixels;
        int appWidth = appMetrics.widthPixels;
        // When a HOME key is reported the full display size is used, otherwise the application
        // area size.
        boolean hasNavBar = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        String comment;
        if (hasNavBar) {
            screenHeight = displayHeight;
            screenWidth = displayWidth;
            comment = "+Есть навигационные кнопки";
        } else {
            screenHeight = appHeight;
            screenWidth = appWidth;
            comment = "+Нет навигационных кнопок";
        }
        LauncherUtils.logDebug("height: " + screenHeight + "\twidth: " + screenWidth);
        LauncherUtils.logDebug(comment);
        // E.g. screen height 1920: iconUnit = round(266.67) = 267, then iconSize = (int)148.33 =
        // 148.
        iconUnit = Math.round(screenHeight / iconDivisor);
        iconSize = (int) (iconUnit / 1.8f);
        // Runs after iconUnit is set, since setAppIconSize reads it.
        setAppIconSize(LauncherSettings.getInstance().getAppSizeCoef());
        textSize = Math.round(screenHeight / 12f) + Math.round(screenHeight / 7.2) * 5f + Math.round(screenHeight / 4.5);
        settingsIconSize = Math.round(screenHeight / 18f);
        LauncherUtils.logDebug("iconSettingsSize: " + settingsIconSize);
        // 1920 × 0.358 = 687.36, truncated to 687.
        bottomBarHeight = (int) (screenHeight * bottomBarRatio);
        // Cells and margins read screenHeight and screenWidth, so they are computed after those
        // are set.
        computeCellSize();
        computeMargins();
        LauncherUtils.logDebug("**Конец обсчёта**");
    }

    private static void computeMargins() {
        // Both truncate: 0.08333333f × 1920 is just under 160 in float, giving 159, while 1920 /
        // 12.8 gives exactly 150.
        topMargin = (int) (0.08333333f * screenHeight);
        bottomMargin = (int) (screenHeight *  (1f/12.8f));
    }

    public static void computeCellSize() {
        // Height is divided by 7.04 and width by 3, so a 1920 × 1080 screen gives cells of about
        // 272.73 × 360.
        cellHeight = screenHeight / 7.04f;
        cellWidth = screenWidth / 3f;
    }

    /**
     * Uses the app's display density, e.g. 288 dp at density 3 is 864 px.
     */
    public static float dpToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, LauncherApp.instance.getResources().getDisplayMetrics());
    }

    public static void prepare() {
    }

    /**
     * Sizes a control button to a square of settingsIconSize (screen height / 18).
     */
    public static void attachView(View view) {
        // The view must already have layout params, and the size is 0 before initScreenMetrics has
        // run.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = settingsIconSize;
        lp.height = settingsIconSize;
        view.setLayoutParams(lp);
    }
}
