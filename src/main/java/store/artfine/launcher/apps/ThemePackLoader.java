/*
 * Loads the launcher's visual theme from a separately installed package and applies it. Theme
 * packages are found by querying activities that declare the MAIN action with a launcher-specific
 * category. Each themed image is found by its launcher resource name through the theme's "themes"
 * XML, then decoded from the theme package with retries at smaller sample sizes. The constructor
 * picks the theme named in settings, or falls back to the launcher's own package. loadThemePack
 * then fills the drawable map, builds state selectors and, on reload, copies colors, the icon pack
 * and the wallpaper into settings; applyThemePack pushes the result onto the UI. The static
 * getThemeDrawable serves copies from the map, and static flags steer how decodeDrawable scales
 * bitmaps.
 */
package store.artfine.launcher.apps;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.fragments.TabBarFragment;

/**
 * Static code reaches only the most recently constructed loader, because each construction
 * overwrites the shared instance.
 */
public class ThemePackLoader {

    /**
     * Set only by collectPreviews while it decodes theme previews. Together with sampling, it
     * makes decodeDrawable scale every decoded preview to a fixed 180x320.
     */
    public static boolean loadingPreview;
    /**
     * True while a wallpaper is decoded for display (loadThemePack) or while collectWallpapers
     * runs. In this mode a total decode failure yields null instead of the delete-icon stub.
     */
    public static boolean loadingWallpaper;
    //поле для масштабирования при загрузке тем
    public static int inSampleSize = 1;
    /**
     * Null until the first constructor call; getThemeDrawable returns null and logs while it is
     * unset.
     */
    private static ThemePackLoader instance;
    //отмечает, что тема из настроек не найдена и выбрана тема по умолчанию
    private boolean usingFallbackTheme = false;

    /**
     * Written by decodeDrawable whenever it scales a wallpaper or preview, so they hold the size
     * of the last scaled bitmap, not a per-image value.
     */
    public static int previewWidth, previewHeight;
    /**
     * Keys are resource ids from the launcher's own R class; values are the matching images loaded
     * from the current theme. A value stays null until loadSelectors runs, or when the theme lacks
     * that image.
     */
    private TreeMap<Integer, Drawable> drawables;
    /**
     * Chosen by package name; every resource and metadata lookup for the current theme goes
     * through this entry's activityInfo.packageName.
     */
    private ResolveInfo themeInfo;
    /**
     * Marks a bulk scan over all themes. With loadingWallpaper it makes a failed decode return
     * null at once instead of retrying smaller; with loadingPreview it forces preview scaling.
     */
    public static boolean sampling;
    public Drawable previewDrawable;

    /**
     * Only resolves which theme package to use; no drawable is decoded here, so loadThemePack must
     * run before the map holds anything.
     */
    public ThemePackLoader() {

        // The keys must exist before loadSelectors, which fills values only for keys already
        // present.
        initDrawableMap();

        // The instance is published before the theme is resolved, so getThemeDrawable can run now
        // but finds only null values and falls through to the launcher's own resources.
        instance = this;

        //получаем список всех доступных пакетов темы
        List<ResolveInfo> themes = this.queryThemes();

        // Returns null when the package saved in settings is no longer installed or no longer
        // declares the theme category.
        themeInfo = findThemeInfo(themes, LauncherSettings.getInstance().getThemePack());

        // Fallback: a toast tells the user, settings are rewritten to the launcher's own package,
        // and the flag set here makes the next loadThemePack and applyThemePack treat the load as
        // a full reload.
        if (themeInfo == null) {
            usingFallbackTheme = true;
            Toast.makeText(LauncherApp.instance.getApplicationContext(),
                    R.string.themes_not_find,
                    Toast.LENGTH_LONG).show();
            String pkg = LauncherApp.instance.getPackageName();
            LauncherSettings.getInstance().setThemePack(pkg);
            // This lookup succeeds only if the launcher's own package is among the query results,
            // that is, if it declares the theme category itself.
            themeInfo = findThemeInfo(themes, pkg);
        }
    }

    /**
     * Used by decodeDrawable as a visible stub when an image exists in the theme but cannot be
     * decoded.
     */
    private static Bitmap loadDeleteIcon() {
        return BitmapFactory.decodeResource(LauncherApp.instance.getResources(),
                android.R.drawable.ic_delete);
    }

    /**
     * Declares every image a theme can override. An image loaded by loadSelectors must have a key
     * here, so a new themed image needs a new line in this method. Ids put a second time replace
     * the same null entry, so each id is loaded once.
     */
    private void initDrawableMap() {
        drawables = new TreeMap<>();

        drawables.put(R.drawable.theme_preview, null);
        drawables.put(R.drawable.add_action_button_active, null);
        drawables.put(R.drawable.add_action_button_normal, null);
        drawables.put(R.drawable.all_apps_active, null);
        drawables.put(R.drawable.all_apps_normal, null);
        drawables.put(R.drawable.apps_action_button_active, null);
        drawables.put(R.drawable.apps_action_button_normal, null);
        drawables.put(R.drawable.background_action_bar9, null);
        drawables.put(R.drawable.background_dock9, null);
        drawables.put(R.drawable.background_icon9, null);
        drawables.put(R.drawable.settings_menu_button, null);
        drawables.put(R.drawable.settings_menu_button_active, null);
        drawables.put(R.drawable.sort_alph_norm, null);
        drawables.put(R.drawable.sort_alph_act, null);
        drawables.put(R.drawable.sort_revalph_norm, null);
        drawables.put(R.drawable.sort_revalph_act, null);
        drawables.put(R.drawable.sort_time_new_norm, null);
        drawables.put(R.drawable.sort_time_new_act, null);
        drawables.put(R.drawable.sort_time_old_norm, null);
        drawables.put(R.drawable.sort_time_old_act, null);
        drawables.put(R.drawable.sort_dock_alph_norm, null);
        drawables.put(R.drawable.sort_dock_alph_act, null);
        drawables.put(R.drawable.sort_dock_revalph_norm, null);
        drawables.put(R.drawable.sort_dock_revalph_act, null);
        drawables.put(R.drawable.sort_dock_time_new_norm, null);
        drawables.put(R.drawable.sort_dock_time_new_act, null);
        drawables.put(R.drawable.sort_dock_time_old_norm, null);
        drawables.put(R.drawable.sort_dock_time_old_act, null);
        drawables.put(R.drawable.edit_background9, null);
        drawables.put(R.drawable.settings_icon_button_normal, null);
        drawables.put(R.drawable.settings_icon_button_active, null);
        drawables.put(R.drawable.launcher_settings_icon_item_menu, null);
        drawables.put(R.drawable.info_settings_icon_item_menu, null);
        drawables.put(R.drawable.phone_settings_icon_item_menu, null);
        drawables.put(R.drawable.hide_settings_icon_item_menu, null);
        drawables.put(R.drawable.add_apps_settings_icon_item_menu, null);
        drawables.put(R.drawable.delete_screen_settings_icon_item_menu, null);
        drawables.put(R.drawable.add_favorites_screen_settings_icon_item_menu, null);
        drawables.put(R.drawable.delete_favorites_screen_settings_icon_item_menu, null);
        drawables.put(R.drawable.move_app_to_screen_settings_icon_item_menu, null);
        drawables.put(R.drawable.rename_icon_item_menu, null);
        drawables.put(R.drawable.theme_icon_item_menu, null);
        drawables.put(R.drawable.wallpapers_icon_item_menu, null);
        drawables.put(R.drawable.favorite_screen, null);
        drawables.put(R.drawable.back_button_normal, null);
        drawables.put(R.drawable.back_button_active, null);
        drawables.put(R.drawable.checkbox_on, null);
        drawables.put(R.drawable.checkbox_off, null);
        drawables.put(R.drawable.daw, null);
        drawables.put(R.drawable.radiobutton_on, null);
        drawables.put(R.drawable.radiobutton_off, null);
        drawables.put(R.drawable.dialog_button_normal9, null);
        drawables.put(R.drawable.dialog_button_active9, null);
        drawables.put(R.drawable.tab_normal9, null);
        drawables.put(R.drawable.tab_select9, null);
        drawables.put(R.drawable.background_folder_top, null);
        drawables.put(R.drawable.settings_menu_background9, null);
        drawables.put(R.drawable.item_settings_menu_normal9, null);
        drawables.put(R.drawable.item_settings_menu_active9, null);
        drawables.put(R.drawable.cursor_edit_text9, null);
        drawables.put(R.drawable.add_apps_doc_settings_icon_item_menu, null);
        drawables.put(R.drawable.edit_screen_normal9, null);
        drawables.put(R.drawable.edit_screen_active9, null);
        drawables.put(R.drawable.edit_screen_normal, null);
        drawables.put(R.drawable.edit_screen_active, null);
        drawables.put(R.drawable.change_color_settings_icon_item_menu, null);
        drawables.put(R.drawable.align_settings_icon_item_menu, null);
        drawables.put(R.drawable.add_shadow_watch_settings_icon_item_menu, null);
        drawables.put(R.drawable.delete_shadow_watch_settings_icon_item_menu, null);
        drawables.put(R.drawable.go_to_play_store_settings_icon_item_menu, null);
        drawables.put(R.drawable.move_app_to_dock_settings_icon_item_menu, null);
        drawables.put(R.drawable.background_star_dock9, null);
        drawables.put(R.drawable.widget_normal, null);
        drawables.put(R.drawable.widget_active, null);
        drawables.put(R.drawable.change_size_button_normal, null);
        drawables.put(R.drawable.change_size_button_active, null);
        drawables.put(R.drawable.folder_action_button_active, null);
        drawables.put(R.drawable.folder_action_button_normal, null);
        drawables.put(R.drawable.apps_action_button_active, null);
        drawables.put(R.drawable.apps_action_button_normal, null);
        drawables.put(R.drawable.hide_settings_icon_item_menu, null);
        drawables.put(R.drawable.launcher_settings_icon_item_menu, null);
        drawables.put(R.drawable.phone_settings_icon_item_menu, null);
        drawables.put(R.drawable.search_app_background9, null);
        drawables.put(R.drawable.exit_edit_mode_button_normal, null);
        drawables.put(R.drawable.exit_edit_mode_button_active, null);
        drawables.put(R.drawable.radiobutton_dialog_on, null);
        drawables.put(R.drawable.radiobutton_dialog_off, null);
        drawables.put(R.drawable.item_settings_popup_menu_normal9, null);
        drawables.put(R.drawable.item_settings_popup_menu_active9, null);
        drawables.put(R.drawable.background_dialog9, null);
        drawables.put(R.drawable.dialog_main_button_active9, null);
        drawables.put(R.drawable.dialog_main_button_normal9, null);
        drawables.put(R.drawable.edit_name_background_dialog9, null);
        drawables.put(R.drawable.tab_bar_background, null);
        drawables.put(R.drawable.tab_bar_sort_background, null);
        drawables.put(R.drawable.background_clock9, null);
    }

    /**
     * Every getThemeMetadata call obtains the theme package's resources and scans its XML from the
     * top, so each key costs one full parse.
     */
    private void applyColors() {
        String colorTextHex = getThemeMetadata("colorTextHex");
        String colorMenuHex = getThemeMetadata("colorMenuHex");
        String colorClockHex = getThemeMetadata("colorClockHex");
        String colorNavigationHex = getThemeMetadata("colorNavigationHex");
        String colorStatusHex = getThemeMetadata("colorStatusHex");
        String colorSettingsTitleLine = getThemeMetadata("colorSettingsTitleLine");
        String colorWallpaperAppText = getThemeMetadata("colorWallpaperAppText");
        String colorStatusHexTheme = getThemeMetadata("colorStatusHexTheme");
        String colorNavigationHexTheme = getThemeMetadata("colorNavigationHexTheme");
        String colorTitleTheme = getThemeMetadata("colorTitleTheme");
        String colorTextTheme = getThemeMetadata("colorTextTheme");
        String colorBackgroundTheme = getThemeMetadata("colorBackgroundTheme");
        String colorTitleItemTheme = getThemeMetadata("colorTitleItemTheme");
        String colorStatusHexWallpapers = getThemeMetadata("colorStatusHexWallpapers");
        String colorNavigationHexWallpapers = getThemeMetadata("colorNavigationHexWallpapers");
        String colorTitleWallpapers = getThemeMetadata("colorTitleWallpapers");
        String colorTextWallpapers = getThemeMetadata("colorTextWallpapers");
        getThemeMetadata("colorBackgroundWallpapers");
        getThemeMetadata("colorTitleItemWallpapers");
        String colorBackgroundWallpapers = getThemeMetadata("colorBackgroundWallpapers");
        String colorTitleItemWallpapers = getThemeMetadata("colorTitleItemWallpapers");

        String colorStatusHexSettings = getThemeMetadata("colorStatusHexSettings");
        String colorNavigationHexSettings = getThemeMetadata("colorNavigationHexSettings");
        String colorTitleSettings = getThemeMetadata("colorTitleSettings");
        String colorTitleTextSettings = getThemeMetadata("colorTitleTextSettings");
        String colorBackgroundSettings = getThemeMetadata("colorBackgroundSettings");
        String colorTitleItemSettings = getThemeMetadata("colorTitleItemSettings");
        String colorLineSettings = getThemeMetadata("colorLineSettings");
        String colorTextIconSettings = getThemeMetadata("colorTextIconSettings");

        String colorTextItemAnimation = getThemeMetadata("colorTextItemAnimation");
        String colorBackgroundAnimation = getThemeMetadata("colorBackgroundAnimation");

        String colorTextItemClockAlign = getThemeMetadata("colorTextItemClockAlign");
        String colorBackgroundClockAlign = getThemeMetadata("colorBackgroundClockAlign");


        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB"; for example "#FF0000" becomes
        // 0xFFFF0000. Other text throws IllegalArgumentException, which this method does not
        // catch, so it reaches loadThemePack's caller.
        LauncherSettings settings = LauncherSettings.getInstance();


        // A key the theme omits leaves the stored setting untouched, so a color set by an earlier
        // theme survives a switch to a theme that does not define it.
        if (colorTextHex != null) {
            settings.setTextHexColor(Color.parseColor(colorTextHex));

        }

        if (colorMenuHex != null) {
            settings.setMenuHexColor(Color.parseColor(colorMenuHex));

        }

        if (colorClockHex != null) {
            settings.setClockHexColor(Color.parseColor(colorClockHex));

        }

        if (colorNavigationHex != null) {
            settings.setNavigationHexColor(Color.parseColor(colorNavigationHex));

        }

        if (colorStatusHex != null) {
            settings.setStatusHexColor(Color.parseColor(colorStatusHex));

        }
        if (colorSettingsTitleLine != null) {
            settings.setSettingsTitleLineColor(Color.parseColor(colorSettingsTitleLine));

        }

        if (colorWallpaperAppText != null) {
            settings.setWallpaperAppTextColor(Color.parseColor(colorWallpaperAppText));

        }

        if (colorStatusHexTheme != null) {
            settings.setStatusHexThemeColor(Color.parseColor(colorStatusHexTheme));

        }
        if (colorNavigationHexTheme != null) {
            settings.setNavigationHexThemeColor(Color.parseColor(colorNavigationHexTheme));

        }
        if (colorTitleTheme != null) {
            settings.setTitleThemeColor(Color.parseColor(colorTitleTheme));

        }
        if (colorTextTheme != null) {
            settings.setTextThemeColor(Color.parseColor(colorTextTheme));

        }
        if (colorBackgroundTheme != null) {
            settings.setBackgroundThemeColor(Color.parseColor(colorBackgroundTheme));

        }
        if (colorTitleItemTheme != null) {
            settings.setTitleItemColor(Color.parseColor(colorTitleItemTheme));

        }
        if (colorStatusHexWallpapers != null) {
            settings.setStatusHexWallpapersColor(Color.parseColor(colorStatusHexWallpapers));

        }
        if (colorNavigationHexWallpapers != null) {
            settings.setNavigationHexWallpapersColor(Color.parseColor(colorNavigationHexWallpapers));

        }
        if (colorTitleWallpapers != null) {
            settings.setTitleWallpapersColor(Color.parseColor(colorTitleWallpapers));

        }
        if (colorTextWallpapers != null) {
            settings.setTextWallpapersColor(Color.parseColor(colorTextWallpapers));

        }
        if (colorBackgroundWallpapers != null) {
            settings.setBackgroundWallpapersColor(Color.parseColor(colorBackgroundWallpapers));

        }
        if (colorTitleItemWallpapers != null) {
            settings.setTitleItemWallpapersColor(Color.parseColor(colorTitleItemWallpapers));

        }

        if (colorStatusHexSettings != null) {
            settings.setStatusHexSettingsColor(Color.parseColor(colorStatusHexSettings));

        }
        if (colorNavigationHexSettings != null) {
            settings.setNavigationHexSettingsColor(Color.parseColor(colorNavigationHexSettings));

        }
        if (colorTitleSettings != null) {
            settings.setTitleSettingsColor(Color.parseColor(colorTitleSettings));

        }
        if (colorTitleTextSettings != null) {
            settings.setTitleTextSettingsColor(Color.parseColor(colorTitleTextSettings));

        }
        if (colorBackgroundSettings != null) {
            settings.setBackgroundSettingsColor(Color.parseColor(colorBackgroundSettings));

        }
        if (colorTitleItemSettings != null) {
            settings.setTitleItemSettingsColor(Color.parseColor(colorTitleItemSettings));

        }
        if (colorLineSettings != null) {
            settings.setLineSettingsColor(Color.parseColor(colorLineSettings));

        }
        if (colorTextIconSettings != null) {
            settings.setTextIconSettingsColor(Color.parseColor(colorTextIconSettings));

        }

        if (colorTextItemAnimation != null) {
            settings.setTextItemAnimationColor(Color.parseColor(colorTextItemAnimation));

        }
        if (colorBackgroundAnimation != null) {
            settings.setBackgroundAnimationColor(Color.parseColor(colorBackgroundAnimation));

        }

        if (colorTextItemClockAlign != null) {
            settings.setTextItemClockAlignColor(Color.parseColor(colorTextItemClockAlign));

        }
        if (colorBackgroundClockAlign != null) {
            settings.setBackgroundClockAlignColor(Color.parseColor(colorBackgroundClockAlign));

        }

    }

    /**
     * This should be called when theme is being reloaded
     */
    private void loadSelectors() {
        //берем превью из темы
        this.previewDrawable = getDrawableFromTheme(R.drawable.theme_preview);

        //без превью тема не применяется
        if (previewDrawable == null) return;

        // Reached only when the theme has a preview; otherwise the map keeps its old values (nulls
        // on a first load, the previous theme's images on a reload). setValue changes values in
        // place, which is allowed while iterating. Adding the selector keys inside this loop would
        // throw ConcurrentModificationException, so they are added after it. On later reloads the
        // selector keys are already in the map, so this loop also looks them up in the theme
        // before the puts below replace them.
        for(Map.Entry<Integer, Drawable> entry: drawables.entrySet()) {
            Drawable dr = getDrawableFromTheme(entry.getKey());
            entry.setValue(dr);
        }

        // The selectors must be built after the loop, because getThemeDrawable reads the images
        // just stored. Each state receives its own copy, and a state image missing from the theme
        // falls back to the launcher's bundled one.
        drawables.put(R.drawable.selector_settings_menu_button,
                createEnabledSelector(R.drawable.settings_menu_button, R.drawable.settings_menu_button_active));

        drawables.put(R.drawable.selector_src_apps_action_button,
                createEnabledSelector(R.drawable.apps_action_button_normal,
                        R.drawable.apps_action_button_active));

        drawables.put(R.drawable.selector_src_add_action_button,
                createEnabledSelector(R.drawable.add_action_button_normal,
                        R.drawable.add_action_button_active));

        drawables.put(R.drawable.selector_all_apps_button,
                createEnabledSelector(R.drawable.all_apps_normal, R.drawable.all_apps_active));

        drawables.put(R.drawable.selector_context_menu_button,
                createEnabledSelector(
                        R.drawable.settings_icon_button_normal,
                        R.drawable.settings_icon_button_active));

        drawables.put(R.drawable.selector_back_button,
                createEnabledSelector(R.drawable.back_button_normal, R.drawable.back_button_active));

        // Checked selectors switch on state_checked rather than on the pressed state.
        drawables.put(R.drawable.selector_checkbox,
                createCheckedSelector(R.drawable.checkbox_on, R.drawable.checkbox_off));

        drawables.put(R.drawable.selector_radiobutton,
                createCheckedSelector(R.drawable.radiobutton_on, R.drawable.radiobutton_off));

        drawables.put(R.drawable.selector_radiobutton_dialog,
                createCheckedSelector(R.drawable.radiobutton_dialog_on, R.drawable.radiobutton_dialog_off));

        // стейт лист диалог кнопок
        drawables.put(R.drawable.selector_button,
                createEnabledSelector(R.drawable.dialog_button_normal9, R.drawable.dialog_button_active9));

        drawables.put(R.drawable.selector_dialog_button,
                createEnabledSelector(R.drawable.dialog_main_button_normal9, R.drawable.dialog_main_button_active9));

        drawables.put(R.drawable.selector_settings_item_background,
                createEnabledSelector(R.drawable.item_settings_menu_normal9, R.drawable.item_settings_menu_active9));

        drawables.put(R.drawable.selector_edit_screen,
                createEnabledSelector(R.drawable.edit_screen_normal9, R.drawable.edit_screen_active9));

        drawables.put(R.drawable.selector_edit_screen_button,
                createEnabledSelector(R.drawable.edit_screen_normal, R.drawable.edit_screen_active));

        drawables.put(R.drawable.selector_widget_button,
                createEnabledSelector(R.drawable.widget_normal, R.drawable.widget_active));

        drawables.put(R.drawable.selector_plus,
                createEnabledSelector(R.drawable.add_action_button_normal, R.drawable.add_action_button_active));

        drawables.put(R.drawable.selector_back_plus,
                createEnabledSelector(R.drawable.exit_edit_mode_button_normal, R.drawable.exit_edit_mode_button_active));

        drawables.put(R.drawable.selector_item_popup_menu,
                createEnabledSelector(R.drawable.item_settings_popup_menu_normal9, R.drawable.item_settings_popup_menu_active9));

        drawables.put(R.drawable.selector_src_folder_action_button,
                createEnabledSelector(R.drawable.folder_action_button_normal,
                        R.drawable.folder_action_button_active));


        LauncherUtils.logDebug("Созданы переменные под ресурсы темы");
    }

    /**
     * Synchronized with loadThemePack on the same object, so applying never overlaps loading. The
     * activity theme and tab bar style are always applied; window colors, icons, text style and
     * clock gravity only on a reload.
     */
    public synchronized void applyThemePack(boolean reload) {
        LauncherUtils.logDebug("Применение themePack - начало");
        ActivityMain.applyTheme();

        // The argument true is passed no matter what the caller asked for.
        TabBarFragment.getInstance().applyTabBarStyle(true);

        //после выбора темы по умолчанию применяем её полностью
        if (usingFallbackTheme == true) {
            // The flag is cleared here, and loadThemePack also reads it. If this method runs
            // before loadThemePack, a following loadThemePack(false) therefore skips colors, icons
            // and the wallpaper.
            usingFallbackTheme = false;
            reload = true;
        }

        if (reload == false) {
            return;
        }

        // The main activity may not exist yet, so window colors and the tab title style are
        // applied only when it is present.
        if (ActivityMain.getInstance() != null) {
            AppStyler.getInstance().applyWindowColors(ActivityMain.getInstance());
        }

        LauncherUtils.applyIconPack();

        if (ActivityMain.getInstance() != null)
            AppStyler.getInstance().applyTextStyle(ActivityMain.getInstance().tabNameView, AppStyler.TextStyle.TEXT);

        ClockWidget.applyGravity();
    }

    //блокирующая операция
    public synchronized void loadThemePack(boolean reload) {
        // Blocks while it decodes every themed image, so callers should keep it off the UI thread.
        // The settings value is the target theme; themeInfo is switched only if a matching
        // installed package is found.
        String themePackagePkg = LauncherSettings.getInstance().getThemePack();
        LauncherUtils.logDebug("Загружаем themePack " + themePackagePkg);

        //если текущая тема не совпадает с темой из настроек
        if (!themeInfo.activityInfo.packageName.equals(themePackagePkg)) {
            // When no installed theme matches, themeInfo keeps the previous theme. Images then
            // come from that package, while the log message and the icon pack below use the name
            // from settings.
            List<ResolveInfo> themes = this.queryThemes();
            //проходимся по всем доступным пакетам
            for (ResolveInfo info : themes) {
                //пытаемся найти тот на который указывает настройки
                if (info.activityInfo.packageName.equals(themePackagePkg)) {
                    themeInfo = info;
                    break;
                }
            }
        }

        // Images and selectors are loaded before the background, so anything AppStyler reads
        // through getThemeDrawable already sees the new theme.
        loadSelectors();

        AppStyler.loadBackground();

        LauncherUtils.logDebug("Данные темы (без обоев и иконок) загружены в память");
        LauncherUtils.logDebug("themePack - загружен");

        String msg = "Тема " + themePackagePkg + " загружена";

        //цвета, иконки и обои применяются только при перезагрузке или после выбора темы по умолчанию
        if ( (reload == false) && (usingFallbackTheme == false) ){
            // A plain load stops here: images are in memory, but colors, icons and the wallpaper
            // are left as they were.
            LauncherUtils.logWarning(msg + " без иконок");
            return;
        }

        LauncherUtils.logWarning(msg);
        // Colors are applied before the icon pack reload, so both come from the same theme
        // package.
        applyColors();

        // The theme package doubles as the icon pack, and the new value is saved to settings
        // before the reload.
        LauncherSettings.getInstance().setIconPack(themePackagePkg);
        LauncherUtils.reloadIconPack(false);

        // With loadingWallpaper set and sampling clear, decodeDrawable scales wall1 to the screen
        // height while keeping its aspect ratio. For example, a 1080x1920 image on a
        // 2400-pixel-high screen becomes ceil(1080 / (1920 / 2400)) = 1350 wide. A failed decode
        // yields null rather than the delete icon.
        loadingWallpaper = true;

        //меняем фоновое изображение
        LauncherUtils.setWallpaper(getDrawableFromTheme(R.drawable.wall1));
        // Cleared so that later decodes of ordinary images are not treated as wallpapers.
        loadingWallpaper = false;
    }

    /**
     * The spinner has no key in initDrawableMap, so loadSelectors never loads it. Until this runs,
     * getThemeDrawable for the spinner falls back to the launcher's own resources.
     */
    public void loadSpinner(){
        drawables.put(R.drawable.spinner, getDrawableFromTheme(R.drawable.spinner));
    }

    //получает Drawable из пакета данные
    //представленные int id
    private Drawable getDrawableFromTheme(int id) {
        // Requires themeInfo to be set; the int id is turned into the launcher's resource entry
        // name before the theme is searched.
        return loadThemeDrawableById(themeInfo, id);
    }

    //возвращает ResolveInfo по заданному имени пакета темы
    private ResolveInfo findThemeInfo(List<ResolveInfo> themes, String packageName) {
        // Returns the first entry whose package matches exactly, or null for an empty list or no
        // match.
        for (ResolveInfo info : themes) {
            if (info.activityInfo.packageName.equals(packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Three-step lookup: the current theme's loaded image, then the same name looked up in the
     * launcher's own package as if it were a theme, then the launcher's bundled resource. The
     * result is a new drawable from the constant state, so each caller gets its own bounds and
     * state while the bitmap data can stay shared.
     */
    public static Drawable getThemeDrawable(int drawable) {
        if (instance == null) {
            LauncherUtils.logError("theme не опредлена, невозможно извлечь ресурс " +
                    getResourceName(drawable));
            return null;
        }

        Drawable origDrawable = instance.drawables.get(drawable);
        if (origDrawable == null) {
            String themePack = LauncherSettings.getInstance().getThemePack();
            LauncherUtils.logError("drawable с именем " + getResourceName(drawable) +
                    " не найден в теме: " + themePack);
            Intent mainIntent = new Intent();
            // The component is built from the running main activity's package and class, so the
            // resolved entry points at the launcher package and can be read through the same XML
            // mapping as any theme.
            mainIntent.setComponent(new ComponentName(ActivityMain.getInstance().getPackageName(), ActivityMain.getInstance().getClass().getName()));
            ResolveInfo mainActivityInfo = AppStyler.packageManager.resolveActivity(mainIntent, 0);
            if(mainActivityInfo != null) {
                origDrawable = instance.loadThemeDrawableById(mainActivityInfo, drawable);
            }

            if (origDrawable == null) {
                // Resources.getDrawable throws Resources.NotFoundException for an unknown id
                // rather than returning null.
                origDrawable = LauncherApp.instance.getResources().getDrawable(drawable);

                if (origDrawable == null){
                    return null;
                }
            }
        }
        // Copying matters because one drawable object can be attached to only one view at a time;
        // handing out the stored instance would let views share bounds and state.
        return origDrawable.getConstantState().newDrawable();
    }

    public static Drawable getBackButtonDrawable() {
        return getThemeDrawable(R.drawable.selector_back_button);
    }

    /**
     * Gives the entry name without type or package (for example "back_button_normal" for that id),
     * or null for an unknown id. A null name later matches no XML tag, so the load returns null.
     */
    private static String getResourceName(int id) {
        try {
            return LauncherApp.instance.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
        }
        return null;
    }

    /**
     * The unchecked state is added first; a state list uses the first spec that matches, and the
     * two specs never overlap.
     */
    private StateListDrawable createCheckedSelector(int checkedResId, int uncheckedResId) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_checked},
                getThemeDrawable(uncheckedResId));

        stateListDrawable.addState(new int[]{android.R.attr.state_checked},
                getThemeDrawable(checkedResId));

        return stateListDrawable;
    }

    /**
     * One enabled drawable object serves both the disabled state and the enabled, not-pressed
     * state. The enabled+pressed spec must come before the plain enabled spec; for state {enabled,
     * pressed} the first spec fails on enabled, the second matches, and the pressed image shows.
     * In the reverse order the pressed image would never be picked.
     */
    private StateListDrawable createEnabledSelector(int normalResId, int pressedResId) {
        Drawable enabled = getThemeDrawable(normalResId);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, enabled);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                getThemeDrawable(pressedResId));

        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, enabled);
        return stateListDrawable;
    }

    //список всех установленных пакетов тем
    public static List<ResolveInfo> queryThemes() {
        // Every installed activity with MAIN and this category counts as a theme, and results come
        // in package manager order. Flags 0 apply no extra filtering.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory("store.artfine.launcher.THEME");
        return AppStyler.packageManager.queryIntentActivities(mainIntent, 0);
    }

    //получить заданный ресурс из данной темы
    public static Drawable getNamedDrawable(String name, ResolveInfo info) {
        // Goes through the loader held by AppStyler, not through this instance's themeInfo, so any
        // theme entry can be read by resource name.
        return AppStyler.getInstance().drawableLoader.loadThemeDrawable(info, name);
    }

    // заполняет коллекции обоев из каждой темы
    public static void collectWallpapers(List<ResolveInfo> infos, List<String> names) {
        // Nothing is decoded here; the two lists get one entry per wallpaper, so infos and names
        // stay index-aligned. The passed lists are appended to, not cleared.
        sampling = true;
        loadingWallpaper = true;
        int count;
        List<ResolveInfo> resolveInfos = queryThemes();
        String countStr;

        for (ResolveInfo info : resolveInfos) {
            countStr = AppStyler.getInstance().drawableLoader.readMetadata(info, "wallCount");
            if (countStr != null && !countStr.equals("0")) {
                // Integer.valueOf throws NumberFormatException on non-numeric text. For "3" the
                // loop adds wall1, wall2 and wall3, each paired with the same theme entry; a
                // negative count adds nothing.
                count = Integer.valueOf(countStr);
                for (int j = 1; j <= count; j += 1) {
                    String wall = "wall" + j;
                    infos.add(info);
                    names.add(wall);
                }
            }
        }

        LauncherUtils.logError("inSample size for preview is " + ThemePackLoader.inSampleSize);
        // Reset to 1 so the next ordinary decode starts at full resolution.
        ThemePackLoader.inSampleSize = 1;
        ThemePackLoader.sampling = false;
        ThemePackLoader.loadingWallpaper = false;
    }

    //заполняем коллекции preview из каждой темы
    public void collectPreviews(List<Drawable> drawables, List<String> names) {
        // Every preview is decoded with sampling and loadingPreview set, so each one is scaled to
        // 180x320. The drawables parameter shadows the field of the same name.
        sampling = true;
        loadingPreview = true;

        List<ResolveInfo> resolveInfos = queryThemes();

        for (ResolveInfo info : resolveInfos) {
            Drawable preview = this.loadThemeDrawableById(info, R.drawable.theme_preview);

            // Themes without a preview are skipped, so both lists stay aligned. A preview that
            // exists but fails to decode comes back as the delete-icon stub and is still added.
            if (preview != null) {
                drawables.add(preview);
                names.add(info.activityInfo.packageName);
            }
        }
        ThemePackLoader.sampling = false;
        ThemePackLoader.loadingPreview = false;
    }

    /**
     * Two-step lookup: the theme's "themes" XML maps the launcher's entry name to the theme's own
     * drawable name, and that name is then resolved as a drawable in the theme package. For
     * example, a tag back_button_normal whose first attribute is "my_back" loads drawable my_back
     * from the theme.
     */
    private Drawable loadThemeDrawable(ResolveInfo info, String drawableName) {
        Drawable drawable = null;
        Resources res = null;
        String packageName = info.activityInfo.packageName;
        int resourceId = 0;

        if (packageName != null && packageName.compareTo("") != 0) {
            try {
                // Fails when the package is no longer installed; res then stays null and the
                // method returns null without a stub.
                res = AppStyler.packageManager.getResourcesForApplication(packageName);
            } catch (Exception exc) {
            }

            if (res != null) {
                String resourceName = findXmlAttribute(res, packageName, "themes", drawableName);

                if (resourceName == null) {
                    return null;
                }

                // getIdentifier returns 0 when the XML names a drawable the package lacks, which
                // makes decodeDrawable return null.
                resourceId = res.getIdentifier(resourceName, "drawable", packageName);
            }
        }

        drawable = decodeDrawable(res, resourceId);
        return drawable;
    }

    private Drawable loadThemeDrawableById(ResolveInfo info, int id) {
        String name = getResourceName(id);
        return loadThemeDrawable(info, name);
    }

    private String getThemeMetadata(String metadataName) {
        return readMetadata(themeInfo, metadataName);
    }

    /**
     * Returns the first attribute of the first tag named metadataName, or null when the package is
     * missing or the tag is absent; a value found is always returned as raw text.
     */
    private String readMetadata(ResolveInfo info, String metadataName) {
        String attribute = null;
        Resources res = null;
        String packageName = info.activityInfo.packageName;

        if (packageName != null && packageName.compareTo("") != 0) {
            try {
                res = AppStyler.packageManager.getResourcesForApplication(packageName);
            } catch (Exception exc) {
            }

            if (res != null) {
                attribute = findXmlAttribute(res, packageName, "themes", metadataName);
            }
        }

        return attribute;
    }

    //on bad decode returns the delete icon, or null while loading wallpapers
    private static Drawable decodeDrawable(Resources res, int resourceId) {
        // A missing image (res null or id 0) returns null, while an image that exists but cannot
        // be decoded returns the delete-icon stub, except during wallpaper loading. Decoding
        // starts at inSampleSize capped at 16 and doubles after each failure until it passes 16.
        // Starting at 1 that gives at most five attempts (1, 2, 4, 8, 16); starting at 3 it gives
        // three (3, 6, 12).
        Drawable drawable = null;

        if (resourceId != 0 && res != null) {
            int sizeDiv = inSampleSize;
            // Decode with inSampleSize
            BitmapFactory.Options opts = new BitmapFactory.Options();
            String resName = null;
            Bitmap bmp = null;

            if (sizeDiv > 16) {
                sizeDiv = 16;
            }

            resName = getResourceName(resourceId);

            while (sizeDiv <= 16) {
                opts.inSampleSize = sizeDiv;
                try {
                    // decodeResource returns null, without throwing, for content it cannot decode
                    // as a bitmap. The null then surfaces as a NullPointerException in the second
                    // try block and is handled like a parse failure.
                    bmp = BitmapFactory.decodeResource(res, resourceId, opts);
                } catch (OutOfMemoryError e) {
                    LauncherUtils.logError(String.format("Load drawable: %s, sizeDiv: %d",
                            (resName != null ? resName : "name not found"), sizeDiv));
                    e.printStackTrace();
                    if (bmp != null) {
                        bmp.recycle();
                    }
                    // During a wallpaper scan there are no retries at smaller sizes; the image is
                    // given up at once.
                    if (loadingWallpaper && sampling) {
                        return null;
                    }
                    sizeDiv *= 2;
                    continue;
                } catch (Exception e) {
                    LauncherUtils.logError(String.format("Load drawable: %s, sizeDiv: %d",
                            (resName != null ? resName : "name not found"), sizeDiv));
                    e.printStackTrace();
                    if (bmp != null) {
                        bmp.recycle();
                    }
                    if (loadingWallpaper && sampling) {
                        return null;
                    }
                    sizeDiv *= 2;
                    continue;
                }

                try {

                    // Only wallpapers and previews may be rescaled; ordinary theme images keep
                    // their decoded size so nine-patch data is preserved.
                    if (loadingWallpaper || loadingPreview) {
                        boolean resize = false;

                        // обои масштабируются под высоту экрана
                        if (loadingWallpaper && sampling == false) {
                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            ActivityMain.getInstance().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                            int screenHeight = displaymetrics.heightPixels;
                            previewHeight = screenHeight;
                            previewWidth = (int) Math.ceil(bmp.getWidth() / ((float) bmp.getHeight() / previewHeight));
                            resize = true;
                        }

                        // preview scaling
                        if (loadingPreview && sampling == true) {
                            previewHeight = 320;
                            previewWidth = 180;
                            resize = true;
                        }

                        if (resize) {
                            // Scaling drops any nine-patch chunk, so a resized image always
                            // becomes a plain BitmapDrawable.
                            Bitmap bitmap = Bitmap.createScaledBitmap(bmp, previewWidth, previewHeight, true);
                            drawable = new BitmapDrawable(bitmap);
                        } else {
                            byte[] chunk = bmp.getNinePatchChunk();
                            // The chunk is present only when the theme packaged the image as a
                            // compiled nine-patch; for plain bitmaps it is null and
                            // isNinePatchChunk reports false.
                            boolean is9p = NinePatch.isNinePatchChunk(chunk);

                            if (is9p) {
                                // The padding rect is empty, so a themed nine-patch adds no
                                // padding. Density comes from the launcher's resources, not the
                                // theme's.
                                drawable = new NinePatchDrawable(
                                        LauncherApp.instance.getResources(),
                                        bmp, chunk, new Rect(), null);
                            } else {
                                drawable = new BitmapDrawable(bmp);
                            }
                        }
                    } else {
                        // 9-patch decoding, only for usual non-wallpapers

                        byte[] chunk = bmp.getNinePatchChunk();
                        boolean is9p = NinePatch.isNinePatchChunk(chunk);

                        if (is9p) {
                            drawable = new NinePatchDrawable(
                                    LauncherApp.instance.getResources(),
                                    bmp, chunk, new Rect(), null);
                        } else {
                            drawable = new BitmapDrawable(bmp);
                        }
                    }

                    //finally, we got our drawable
                    if (loadingWallpaper && sampling == false) {
                        LauncherUtils.logError("inSample size for wall is " + sizeDiv);
                    }

                    // The first successful attempt returns, so later sample sizes are never tried.
                    return drawable;

                } catch (OutOfMemoryError | Exception e) {
                    LauncherUtils.logError("Bad drawable resource file (parsing): " + getResourceName(resourceId));
                    e.printStackTrace();
                    if (bmp != null) {
                        bmp.recycle();
                    }
                    // While scanning wallpapers, a failure here also ends the attempt with null.
                    // Otherwise the sample size is doubled and the loop retries.
                    if (loadingWallpaper && sampling == true) {
                        return null;
                    }
                }
                sizeDiv *= 2;
            }

            // Reached only after every sample size has failed.
            if (loadingWallpaper == false) {
                // drawable could not be decoded, create a stub
                drawable = new BitmapDrawable(loadDeleteIcon());
            } //else return null
        }

        return drawable;
    }

    /**
     * Looks for the first tag named filterkey in the xml resource fileName
     * (or in assets/themes.xml if there is no such resource)
     * and returns the value of its first attribute.
     *
     * @param res       resources of the searched package
     * @param packname  package name
     * @param fileName  name of the xml resource
     * @param filterkey tag name to search
     * @return attribute value
     */
    private static String findXmlAttribute(Resources res, String packname, String fileName, String filterkey) {
        // The "themes" name is first looked up as an xml resource of the package. When it is
        // absent, assets/themes.xml is read with a non-validating pull parser; a null encoding
        // lets the parser detect it. Any failure to open or parse is printed and ends the search,
        // and whatever was found so far is returned.
        XmlPullParserFactory factory = null;
        XmlPullParser parser = null;
        XmlResourceParser xmlParser = null;
        String attribute = null;
        InputStream ims = null;

        try {
            int resourceId = res.getIdentifier(fileName, "xml", packname);

            if (resourceId != 0) {
                xmlParser = res.getXml(resourceId);
            } else {
                factory = XmlPullParserFactory.newInstance();
                factory.setValidating(false);
                parser = factory.newPullParser();

                // без xml-ресурса читаем assets/themes.xml
                ims = res.getAssets().open("themes.xml");

                parser.setInput(ims, null);
            }

            if (resourceId != 0) {
                // The scan stops at the first matching start tag or at the end of the document.
                // getAttributeValue(0) takes the first attribute whatever its name. A matching tag
                // with no attributes throws inside the inner try, which is swallowed, so scanning
                // goes on to a later tag with the same name.
                while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT
                        && attribute == null) {
                    try {
                        if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
                            if (xmlParser.getName().equals(filterkey)) {
                                attribute = xmlParser.getAttributeValue(0);
                            }
                        }
                    } catch (Exception e) {
                    }
                    xmlParser.next();
                }
            } else {
                // Same scan over the asset stream; the two loops must stay alike so both storage
                // forms give the same answer.
                while (parser.getEventType() != XmlPullParser.END_DOCUMENT
                        && attribute == null) {
                    try {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if (parser.getName().equals(filterkey)) {
                                attribute = parser.getAttributeValue(0);
                            }
                        }
                    } catch (Exception e) {
                    }
                    parser.next();
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            // Both handles are passed whichever path ran; in each path one of them is still null.
            IconPack.close(xmlParser, ims);
        }

        return attribute;
    }
}
