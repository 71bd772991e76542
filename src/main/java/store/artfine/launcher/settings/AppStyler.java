/*
 * Applies the user's look settings from LauncherSettings to launcher views and windows: app icon
 * and label cells, text color, shadow and typeface, drawable tints, the EditText cursor, and
 * status and navigation bar colors. One shared instance comes from getInstance, while the package
 * manager and a cached background drawable are static. applyTextStyle is the common path for text:
 * it picks a color and shadow by TextStyle, then applies the typeface and sets the color, with a
 * faded hint on an EditText. bindAppView sizes icons with ScreenMetrics.appIconSize, so it relies
 * on ScreenMetrics having computed that size first.
 */
package store.artfine.launcher.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityLauncherSettings;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.activity.ActivityThemes;
import store.artfine.launcher.activity.ActivityWallpapers;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.fragments.FragmentDockAppBar;

public class AppStyler {

    /**
     * Selects which color setting and shadow rule applyTextStyle uses for a TextView.
     */
    public enum TextStyle {
        TEXT,
        TEXT_WITHOUT_SHADOW,
        MENU,
        WALLPAPER_TEXT,
        CLOCK,
    }

    /**
     * Read once when the class loads, so LauncherApp.instance must already exist by then.
     */
    public static PackageManager packageManager = LauncherApp.instance.getPackageManager();

    private static AppStyler ourInstance;
    public ThemePackLoader drawableLoader;
    public final int cpuCount = Runtime.getRuntime().availableProcessors();

    /**
     * Shared source for getBackgroundDrawable; callers get a copy built from its constant state,
     * not this object.
     */
    private static Drawable cachedBackground;

    private AppStyler() {
    }

    /**
     * Loads the background on first use. A fresh drawable from the constant state lets each view
     * hold its own instance, so bounds and state set on one cell do not change another. Returns
     * null when the theme gives no drawable or that drawable has no constant state; a null load is
     * retried on the next call because the cache stays null.
     */
    public static Drawable getBackgroundDrawable() {
        if (cachedBackground == null) {
            loadBackground();
        }
        if (cachedBackground != null) {
            if (cachedBackground.getConstantState() != null) {
                return cachedBackground.getConstantState().newDrawable();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    /**
     * Replaces the cache with the current theme's drawable, and later getBackgroundDrawable calls
     * copy the new one.
     */
    public static void loadBackground() {
        cachedBackground = ThemePackLoader.getThemeDrawable(R.drawable.background_icon9);
    }

    /**
     * Filled by onFirstLaunch from AppList.loadInstalledApps when saved apps already exist.
     */
    public List<AppEntry> apps;
    public static boolean appsLoaded = false;

    /**
     * Synchronized so two threads cannot both see null and build separate instances.
     */
    public static synchronized AppStyler getInstance() {
        if (ourInstance == null) {
            ourInstance = new AppStyler();
        }
        return ourInstance;
    }

    /**
     * Sets up the first run. An empty saved app list means nothing is stored yet, so tabs, their
     * sorting and the default dock apps are built and then saved; otherwise the installed apps are
     * loaded into the shared instance. The dock adapter is reloaded only when the dock fragment
     * and its grid already exist.
     */
    public void onFirstLaunch() {
        LauncherUtils.logWarning("First launch app");

        ScreenMetrics.prepare();

        if (LauncherSettings.apps.size() == 0) {
            LauncherSettings.apps = new ArrayList<>();
            AppList.setupTabs();
            AppList.resortTabApps();
            AppList.addDefaultDockApps();

            LauncherSettings.saveApplications();
            LauncherSettings.saveTabNames();
        } else {
            getInstance().apps = AppList.loadInstalledApps();
        }

        // Dock icons
        if (FragmentDockAppBar.getInstance() != null && FragmentDockAppBar.getInstance().grid != null) {
            FragmentDockAppBar.getInstance().reloadAdapter();
        }
    }

    /**
     * Maps the two settings flags to one of four Typeface styles, e.g. bold on and italic off
     * gives BOLD.
     */
    public void applyTypeface(TextView view) {
        final int typefaceMode;
        final boolean boldText = LauncherSettings.getInstance().isBoldText();
        final boolean italicText = LauncherSettings.getInstance().isItalicText();
        // A null typeface keeps the default family in that style.
        if (boldText && italicText) {
            typefaceMode = Typeface.BOLD_ITALIC;
        } else if (boldText) {
            typefaceMode = Typeface.BOLD;
        } else if (italicText) {
            typefaceMode = Typeface.ITALIC;
        } else {
            typefaceMode = Typeface.NORMAL;
        }
        view.setTypeface(null, typefaceMode);
    }

    /**
     * Minimal binding: icon and label with TEXT styling, but no sizing, background or settings
     * button.
     */
    public void bindAppLabel(TextView textView, ImageView icon, AppEntry application) {
        icon.setImageDrawable(application.icon);
        textView.setText(application.label);

        applyTextStyle(textView, TextStyle.TEXT);
    }
    /**
     * Fills an app cell through its ivAppIcon, tvAppName and ivAppSettings children. The icon view
     * must exist; the name and settings views may be missing.
     */
    public void bindAppView(View v, AppEntry application, TextStyle textStyle) {
        final ImageView icon = (ImageView) v.findViewById(R.id.ivAppIcon);
        icon.setImageDrawable(application.icon);
        icon.getLayoutParams().height = ScreenMetrics.appIconSize;
        icon.getLayoutParams().width =  ScreenMetrics.appIconSize;

        final TextView textView = (TextView) v.findViewById(R.id.tvAppName);
        if (textView != null) {
            textView.setText(application.label);
            // A zero layout size, not only INVISIBLE, keeps the hidden label from taking space;
            // the else branch restores both because the same view may have been hidden on an
            // earlier bind.
            if (LauncherSettings.getInstance().isHideAppNames()){
                textView.setVisibility(View.INVISIBLE);
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            applyTextStyle(textView, textStyle);
        }

        // Apply AppList menu background
        if((textStyle != TextStyle.WALLPAPER_TEXT) && !LauncherSettings.getInstance().isHideIconBackground() && (textView != null)) {
            v.setBackground(AppStyler.getBackgroundDrawable());
        } else {
            v.setBackground(null);
        }

        final ImageView iconSettings = (ImageView) v.findViewById(R.id.ivAppSettings);
        if(iconSettings != null) {
            // The settings button starts hidden and gets the theme's context-menu selector as its
            // background.
            iconSettings.setVisibility(View.INVISIBLE);
            iconSettings.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_context_menu_button));
        }
    }

    /**
     * Tints the image drawable, or the background when there is none, with SRC_ATOP so the color
     * replaces the drawn pixels while keeping their alpha. Errors are logged along with the inputs
     * instead of thrown.
     */
    public void tintDrawable(ImageView view, int color) {
        Drawable draw = view.getDrawable();
        if (draw == null) {
            draw = view.getBackground();
        }
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        try {
            draw.setColorFilter(filter);
        } catch (Throwable e) {
            LauncherUtils.logError("draw null - " + (draw == null));
            LauncherUtils.logError("view null - " + (view == null));
            LauncherUtils.logError("color - " + color);
            LauncherUtils.logError("**Error " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks the color and shadow for the style, then applies the typeface and color in that order
     * for every style.
     */
    public void applyTextStyle(TextView view, TextStyle textStyle) {
        final int textColor;
        switch (textStyle) {
            case TEXT:
                applyShadow(view, false);
                // falls through: plain text uses the same color as text without shadow
            case TEXT_WITHOUT_SHADOW:
                textColor = LauncherSettings.getInstance().getTextHexColor();
                break;
            case WALLPAPER_TEXT:
                textColor = LauncherSettings.getInstance().getTextWallpapersColor();
                break;
            case MENU:
                textColor = LauncherSettings.getInstance().getMenuHexColor();
                applyShadow(view, true);
                break;
            case CLOCK:
                textColor = LauncherSettings.getInstance().getClockHexColor();
                applyClockShadow(view);
                break;
            // Not reached with the current constants, but needed so the final textColor is
            // definitely assigned.
            default:
                textColor = Color.WHITE;
        }
        applyTypeface(view);
        setTextColorWithHint(view, textColor);
    }

    private void applyShadow(TextView view, boolean isMenu) {
            // Menu text follows isMenuTextShadow and other text isTextShadow. Radius 0 removes the
            // shadow.
            if (
                (isMenu && LauncherSettings.getInstance().isMenuTextShadow()) ||
                (!isMenu && LauncherSettings.getInstance().isTextShadow())
            ) {
                view.setShadowLayer(3, 2, 2, view.getResources().getColor(R.color.color_text_shadow_enabled));
            } else {
                view.setShadowLayer(0, 0, 0, view.getResources().getColor(R.color.color_text_shadow_disabled));
            }

    }

    /**
     * Same shadow values as applyShadow, switched by the clock's own isClockShadow setting.
     */
    public  void applyClockShadow(TextView view) {
        if (LauncherSettings.getInstance().isClockShadow()) {
            view.setShadowLayer(3, 2, 2, view.getResources().getColor(R.color.color_text_shadow_enabled));
        } else {
            view.setShadowLayer(0, 0, 0, view.getResources().getColor(R.color.color_text_shadow_disabled));
        }
    }

    /**
     * Non-EditText views only get the text color; an EditText hint gets the same color at 70% of
     * its alpha via withAlpha.
     */
    protected void setTextColorWithHint(TextView textView, int color) {
        textView.setTextColor(color);
        if (textView instanceof EditText) {
            // use transparency for Hint
            textView.setHintTextColor(withAlpha(color, 0.7f));
        }
    }

    /**
     * Reaches TextView's private editor by reflection and sets its two-element mCursorDrawable
     * array to the theme cursor drawable. Any exception, such as a missing field, is printed and
     * the cursor is left as it was.
     */
    public void setCursorDrawable(EditText editText) {
            try{
                final Field mDrawableForCursor = TextView.class.getDeclaredField("mCursorDrawableRes");
                mDrawableForCursor.setAccessible(true);
                final Field mEditor = TextView.class.getDeclaredField("mEditor");
                mEditor.setAccessible(true);
                final Object editor = mEditor.get(editText);
                final Field mCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
                mCursorDrawable.setAccessible(true);
                mCursorDrawable.set(editor, new Drawable[]{ThemePackLoader.getThemeDrawable(R.drawable.cursor_edit_text9),
                        ThemePackLoader.getThemeDrawable(R.drawable.cursor_edit_text9)});
            }catch(Exception e){
                e.printStackTrace();
            }
    }

    /**
     * Scales only the alpha channel and rounds: an opaque color (alpha 255) at 0.7 gets alpha
     * round(178.5) = 179, with red, green and blue unchanged.
     */
    private int withAlpha(int color, float alphaValue) {
        return Color.argb(Math.round(Color.alpha(color) * alphaValue), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The Lollipop-only window calls below are guarded by the SDK_INT check, hence the suppressed
     * lint.
     */
    @SuppressLint("NewApi")
    public void applyWindowColors(Activity activity) {
        if (activity == null) {
            return;
        }

        final Window w = activity.getWindow();
        int naviHexColor;
        int statusHexColor;
        final LauncherSettings launcherSettings = LauncherSettings.getInstance();
        // Colors come from the first matching activity type; ActivityMain uses the fixed hello
        // colors only until terms are accepted, then falls to the general settings.
        if (activity instanceof ActivityThemes) {
            // Themes Activity
            naviHexColor = launcherSettings.getNavigationHexThemeColor();
            statusHexColor = launcherSettings.getStatusHexThemeColor();
        } else if (activity instanceof ActivityWallpapers) {
            // Wallpapers Activity
            naviHexColor = launcherSettings.getNavigationHexWallpapersColor();
            statusHexColor = launcherSettings.getStatusHexWallpapersColor();
        } else if (activity instanceof ActivityLauncherSettings) {
            // Launcher Settings Activity
            naviHexColor = launcherSettings.getNavigationHexSettingsColor();
            statusHexColor = launcherSettings.getStatusHexSettingsColor();
        } else if (activity instanceof ActivityMain && !LauncherSettings.getInstance().isTermsAccepted()) {
            // if first launch then apply hello activity colors
            naviHexColor = activity.getResources().getColor(R.color.hello_navigation_bar);
            statusHexColor = activity.getResources().getColor(R.color.hello_status_bar);
        } else {
            // other
            naviHexColor = launcherSettings.getNavigationHexColor();
            statusHexColor = launcherSettings.getStatusHexColor();
        }
        boolean lollipopAPI = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        // A zero color is not applied, so the bar keeps its current color.
        if (lollipopAPI && naviHexColor !=0) {
            w.setNavigationBarColor(naviHexColor);
        }
        // A transparent status bar takes precedence over statusHexColor. Otherwise a nonzero color
        // on Lollipop or newer is drawn by the window, and in any other case only the translucent
        // flag is cleared.
        if (LauncherSettings.getInstance().isTransparentStatusBar()) {
            if (lollipopAPI) {
                // on Lollipop and higher make the status bar fully transparent
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
            } else {
                // for KitKat make semi transparent status bar
                w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            // Restore default Status Bar color
            if(lollipopAPI && statusHexColor !=0){
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(statusHexColor);
            } else{
                w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        // The flag is added or cleared on every call, so turning fullscreen off also takes effect.
        if (LauncherSettings.getInstance().isFullscreen()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else{
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

    }

    /**
     * True when the package name equals an entry in the getFavorApps list; List.contains compares
     * with equals, so case must match.
     */
    public static boolean isExcluded(String packageName) {
        List<String> excludedPackages = LauncherSettings.getInstance().getFavorApps();
        if (excludedPackages.contains(packageName)) {
            return true;
        } else {
            return false;
        }
    }
}
