/*
 * Keeps the launcher's saved configuration in two stores. Three shared lists (app entries, tab
 * names and widget cells) are written with Java object streams to files in the app's internal
 * files directory. Many scalar options and string sets live in the "settings" SharedPreferences
 * file. Each load method replaces its static list from its file; if reading fails for any reason,
 * it falls back to an empty list and writes that file straight back. The save methods write the
 * current static list. The instance getters and setters go through typed private helpers that open
 * the preferences on every call, and everything here needs LauncherApp.instance to be set first.
 */
package store.artfine.launcher.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityDraggableWidgets;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Java never puts static fields into an object's serialized form, so only instance fields such as
 * defaultColor could be written if an instance were serialized. The three lists are stored by the
 * explicit save methods instead.
 */
public class LauncherSettings implements java.io.Serializable {
	/**
	 * Stays null until createInstance runs; getInstance only reads it and never builds one.
	 */
	public static transient LauncherSettings instance = null;

	/**
	 * Filled by loadApplications and written by saveApplications; it is null until the first load,
	 * which saveApplications checks for.
	 */
	public static transient List<store.artfine.launcher.apps.AppEntry> apps;
	/**
	 * Replaced wholesale by loadTabNames; saveTabNames writes it as it is, even when it is null.
	 */
	public static transient List<String> tabNames;
	public static transient List<ActivityDraggableWidgets.WidgetCell> widgets;
	/**
	 * Resolved from resources each time an instance is built, so construction needs
	 * LauncherApp.instance. Most colour getters below return it when their key has never been
	 * written.
	 */
	public int defaultColor = LauncherApp.instance.getResources().getColor(R.color.color161);

	public static synchronized LauncherSettings getInstance() {
		return instance;
	}

	public static synchronized LauncherSettings createInstance() {
		// Each call replaces the previous singleton, so an older instance held elsewhere is no
		// longer the one getInstance returns. Option values are unaffected because they live in
		// SharedPreferences, not in the object.
		instance = new LauncherSettings();
		return instance;
	}

	private LauncherSettings() {
	}

	/**
	 * Every static method here that is marked synchronized locks on the class, so loads and saves
	 * of the three lists never overlap each other or createInstance.
	 */
	public static synchronized void loadApplications() {
		// Reset before reading, so a failed read leaves an empty list rather than the previous
		// contents.
		apps = new ArrayList<>();
		try (FileInputStream fis = new FileInputStream(getFilePath("Apps.dat"));
			 ObjectInputStream in = new ObjectInputStream(fis)) {
			ArrayList<store.artfine.launcher.apps.AppEntry> loadList = (ArrayList<store.artfine.launcher.apps.AppEntry>)in.readObject();
			if (loadList != null) {
				// Each saved entry is matched against this current list of launcher activities.
				List<ResolveInfo> launcherActivities = store.artfine.launcher.apps.AppList.queryLauncherActivities();
				// keep only saved apps that are still installed, refreshed from the current ResolveInfo
				for(store.artfine.launcher.apps.AppEntry appLoad : loadList) {
					for(ResolveInfo infoCur : launcherActivities) {
						if(store.artfine.launcher.apps.AppEntry.isSameAppAs(appLoad, infoCur)) {
							// The new entry keeps the saved tab and group. For example, saved [A,
							// B, C] with only A and C installed gives apps = [A, C] in saved
							// order; the break means only the first matching activity is used for
							// each saved entry.
							store.artfine.launcher.apps.AppEntry app = new store.artfine.launcher.apps.AppEntry(infoCur, appLoad.tab, appLoad.group);
							apps.add(app);
							break;
						}
					}
				}

			} else throw new NullPointerException("myNullPointerException, loadList readObject in ObjectInputStream");
		} catch(Exception e) {
			LauncherUtils.logError("loadApplications при первом запуске это нормально\n");
			e.printStackTrace();
			// Reached for a missing file on first run, a stream or cast failure, or a null list.
			// Writing back means the next launch finds a readable file. If the failure came
			// partway through the loop, the entries already added are what gets saved. On success
			// the filtered list is not written here.
			saveApplications();
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized void loadTabNames() {
		try {
			FileInputStream fis = new FileInputStream(getFilePath("Tabs.dat"));
			ObjectInputStream is=new ObjectInputStream(fis);
			// A stored null is assigned as it is. loadApplications and loadWidgets instead treat a
			// null list as a failure.
			tabNames = (List<String>) is.readObject();
			is.close();
			fis.close();
		} catch(Exception e) {
			LauncherUtils.logError("loadTabNames: при первом запуске это нормально\n");
			e.printStackTrace();
			// Used on a first run or for an unreadable file, and written straight back so Tabs.dat
			// exists afterwards.
			tabNames = new ArrayList<>();
			saveTabNames();
		}
	}

	public static synchronized void loadWidgets() {
		widgets = new ArrayList<>();
		try (FileInputStream fis = new FileInputStream(getFilePath("WidgetInfo.dat"));
			 ObjectInputStream in = new ObjectInputStream(fis)) {
			ArrayList<ActivityDraggableWidgets.WidgetCell> loadList = (ArrayList<ActivityDraggableWidgets.WidgetCell>)in.readObject();
			if (loadList != null) {
				// The deserialized list is used directly, without checking the cells against
				// anything installed.
				widgets = loadList;
			} else throw new NullPointerException("myNullPointerException, loadList readObject in ObjectInputStream");
		} catch(Exception e) {
			LauncherUtils.logError("loadWidgets: при первом запуске это нормально");
			e.printStackTrace();
			// On failure widgets is still the empty list set above, and that empty list is what
			// gets written.
			saveWidgets();
		}
	}

	public static synchronized void saveApplications() {
		// Before the first loadApplications, apps is null, so nothing is written and Apps.dat is
		// left as it was.
		if(apps != null) {
			try {
				// FileOutputStream truncates Apps.dat, so the whole list is rewritten each time.
				// Errors are only logged, and the caller is not told.
				FileOutputStream fos = new FileOutputStream(getFilePath("Apps.dat"));
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(apps);
				os.close();
				fos.close();
			} catch(Exception e) {
				LauncherUtils.logError("saveApplications\n");
				e.printStackTrace();
			}
		}
	}

	public static synchronized void saveTabNames() {
		try {
			// There is no null check here, so a null tabNames is written as a null reference, and
			// loadTabNames then reads it back as null.
			FileOutputStream fos = new FileOutputStream(getFilePath("Tabs.dat"));
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(tabNames);
			os.close();
			fos.close();
		} catch(Exception e) {
			LauncherUtils.logError("saveTabNames\n");
			e.printStackTrace();
		}
	}

	public static synchronized void saveWidgets() {
		// Like saveApplications, nothing is written while widgets is still null before its first
		// load.
		if(widgets != null) {
			try {
				FileOutputStream fos = new FileOutputStream(getFilePath("WidgetInfo.dat"));
				ObjectOutputStream os = new ObjectOutputStream(fos);
				os.writeObject(widgets);
				os.close();
				fos.close();
			} catch(Exception e) {
				LauncherUtils.logError("saveWidget\n");
				e.printStackTrace();
			}
		}
	}

	private static SharedPreferences getPreferences() {
		// Fetched on every accessor call rather than kept in a field. MODE_PRIVATE limits the file
		// to this app, and every key below shares this one "settings" file.
		return store.artfine.launcher.LauncherApp.instance.getApplicationContext().getSharedPreferences("settings",
				Context.MODE_PRIVATE);
	}

	/////////////////////////// ALL BLOCK //////////////////////////////////////////

	public boolean isFullscreen() {
		// Wallpaper scrolling and text shadow default to enabled; the other switches to disabled.
		return getBoolean("key_ch_1", false);
	}

	public boolean isTransparentStatusBar() {
		// Each getter and its matching setter must use the identical key string; the getter's
		// default applies until the setter has run once.
		return getBoolean("key_ch_2", false);
	}

	public boolean isScrollWallpaper() {
		return getBoolean("key_ch_3", true);
	}

	public boolean isHideAppNames() {
		return getBoolean("key_ch_4", false);
	}

	public boolean isHideIconBackground() {
		return getBoolean("key_ch_5", false);
	}

	public boolean isTextShadow() {
		return getBoolean("key_ch_6", true);
	}

	public boolean isMenuTextShadow() {
		return getBoolean("key_ch_7", false);
	}

	public boolean isCloseFolder() {
		return getBoolean("key_ch_8", false);
	}

	public boolean isHideClock() {
		return getBoolean("key_ch_9", false);
	}

	public boolean isBoldText() {
		return getBoolean("key_ch_10", false);
	}

	public boolean isItalicText() {
		return getBoolean("key_ch_11", false);
	}

	public void setTransparentStatusBar(boolean value) {
		// putBoolean updates the in-memory value at once, so the matching getter sees the new
		// value immediately even before the disk write finishes.
		putBoolean("key_ch_2", value);
	}

	public void setScrollWallpaper(boolean value) {
		putBoolean("key_ch_3", value);
	}

	public void setHideAppNames(boolean value) {
		putBoolean("key_ch_4", value);
	}

	public void setHideIconBackground(boolean value) {
		putBoolean("key_ch_5", value);
	}

	public void setTextShadow(boolean value) {
		putBoolean("key_ch_6", value);
	}

	public void setMenuTextShadow(boolean value) {
		putBoolean("key_ch_7", value);
	}

	public void setCloseFolder(boolean value) {
		putBoolean("key_ch_8", value);
	}

	public void setHideClock(boolean value) {
		putBoolean("key_ch_9", value);
	}

	public void setBoldText(boolean value) {
		putBoolean("key_ch_10", value);
	}

	public void setItalicText(boolean value) {
		putBoolean("key_ch_11", value);
	}

	///////////////////////////// END BLOCK /////////////////////////////////////////

	//////////////////////////// CLOCK BLOCK /////////////////////////////////////////

	public void setTextItemClockAlignColor(int value) {
		putInt("key_color_text_item_clock_align", value);
	}

	public void setBackgroundClockAlignColor(int value) {
		putInt("key_color_background_clock_align", value);
	}

	public boolean isClockShadow() {
		// Returns true until a value has been stored.
		return getBoolean("clock_shadow", true);
	}

	public void setClockShadow(boolean value) {
		putBoolean("clock_shadow", value);
	}

	public int getClockAlign() {
		// Returns 0 until set; the value is stored as given, with no range check.
		return getInt("clock_align", 0);
	}

	public void setClockAlign(int value) {
		putInt("clock_align", value);
	}

	//////////////////////////// END BLOCK //////////////////////////////////////////

	//////////////////////////// APPS BLOCK ///////////////////////////////////////////

	public boolean isAppsInTop() {
		return getBoolean("is_apps_in_top", true);
	}

	public void setAppsInTop(boolean value) {
		putBoolean("is_apps_in_top", value);
	}

	public int getTabSortSel() {
		// Returns 0 until set, whereas getAllSortSel defaults to 2; neither value is checked
		// against a range.
		return getInt("tab_sort_sel", 0);
	}

	public void setTabSortSel(int value) {
		putInt("tab_sort_sel", value);
	}

	public float getAppSizeCoef() {
		// Returns 1.0 until set; any float is stored as given.
		return getFloat("app_size_coef", 1.0f);
	}

	public void setAppSizeCoef(float value) {
		putFloat("app_size_coef", value);
	}

	public int getAllSortSel() {
		return getInt("all_sort_sel", 2);
	}

	public void setAllSortSel(int value) {
		putInt("all_sort_sel", value);
	}

	public boolean isHandSort() {
		return getBoolean("is_hand_sort", false);
	}

	public void setHandSort(boolean value) {
		putBoolean("is_hand_sort", value);
	}

	public void setFavorApps(List<String> value) {
		// Goes through a string set, so list order is not kept and duplicates merge.
		putStringList("list_favor_apps", value);
	}

	public List<String> getFavorApps() {
		// Always returns a list, which is empty when the key was never written.
		return getStringList("list_favor_apps");
	}

	public void setHideApps(List<String> value) {
		putStringList("list_hide_apps", value);
	}

	public List<String> getHideApps() {
		return getStringList("list_hide_apps");
	}

	public int getStatusHexColor() {
		// Falls back to defaultColor, as most colour getters in this block do.
		return getInt("key_color_status_hex", defaultColor);
	}

	public void setStatusHexColor(int value) {
		putInt("key_color_status_hex", value);
	}

	public int getNavigationHexColor() {
		// Falls back to 0xffffffff, opaque white as an ARGB int, instead of defaultColor.
		return getInt("key_color_navigation_hex", 0xffffffff);
	}

	public void setNavigationHexColor(int value) {
		putInt("key_color_navigation_hex", value);
	}

	public int getTextHexColor() {
		return getInt("key_color_text_hex", defaultColor);
	}

	public void setTextHexColor(int value) {
		putInt("key_color_text_hex", value);
	}

	public int getClockHexColor() {
		return getInt("key_color_clock_hex", defaultColor);
	}

	public void setClockHexColor(int value) {
		putInt("key_color_clock_hex", value);
	}

	public int getMenuHexColor() {
		return getInt("key_color_menu_hex", defaultColor);
	}

	public void setMenuHexColor(int value) {
		putInt("key_color_menu_hex", value);
	}

	public void setNavigationHexWallpapersColor(int value) {
		putInt("key_color_navigation_hex_wallpapers", value);
	}

	public int getNavigationHexWallpapersColor() {
		return getInt("key_color_navigation_hex_wallpapers", defaultColor);
	}

	public void setStatusHexWallpapersColor(int value) {
		putInt("key_color_status_hex_wallpapers", value);
	}

	public int getStatusHexWallpapersColor() {
		return getInt("key_color_status_hex_wallpapers", defaultColor);
	}

	public void setTextWallpapersColor(int value) {
		putInt("key_color_text_wallpapers", value);
	}

	public int getTextWallpapersColor() {
		return getInt("key_color_text_wallpapers", defaultColor);
	}

	public int getNavigationHexSettingsColor() {
		return getInt("key_color_navigation_hex_settings", defaultColor);
	}

	public void setNavigationHexSettingsColor(int value) {
		putInt("key_color_navigation_hex_settings", value);
	}

	public int getStatusHexSettingsColor() {
		return getInt("key_color_status_hex_settings", defaultColor);
	}

	public void setStatusHexSettingsColor(int value) {
		putInt("key_color_status_hex_settings", value);
	}

	public int getTitleItemSettingsColor() {
		return getInt("key_color_title_item_settings", defaultColor);
	}

	public void setTitleItemSettingsColor(int value) {
		putInt("key_color_title_item_settings", value);
	}

	public int getTitleItemColor() {
		return getInt("key_color_title_item_theme", defaultColor);
	}

	public void setTitleItemColor(int value) {
		putInt("key_color_title_item_theme", value);
	}

	public int getTitleItemWallpapersColor() {
		return getInt("key_color_title_item_wallpapers", defaultColor);
	}

	public void setTitleItemWallpapersColor(int value) {
		putInt("key_color_title_item_wallpapers", value);
	}

	public int getBackgroundAnimationColor() {
		return getInt("key_color_background_animation", defaultColor);
	}

	public void setBackgroundAnimationColor(int value) {
		putInt("key_color_background_animation", value);
	}

	public int getBackgroundSettingsColor() {
		return getInt("key_color_background_settings", defaultColor);
	}

	public void setBackgroundSettingsColor(int value) {
		putInt("key_color_background_settings", value);
	}

	public int getNavigationHexThemeColor() {
		return getInt("key_color_navigation_hex_theme", defaultColor);
	}

	public void setNavigationHexThemeColor(int value) {
		putInt("key_color_navigation_hex_theme", value);
	}

	public int getStatusHexThemeColor() {
		return getInt("key_color_status_hex_theme", defaultColor);
	}

	public void setStatusHexThemeColor(int value) {
		putInt("key_color_status_hex_theme", value);
	}

	public int getBackgroundThemeColor() {
		return getInt("key_color_background_theme", defaultColor);
	}

	public void setBackgroundThemeColor(int value) {
		putInt("key_color_background_theme", value);
	}

	public int getTextThemeColor() {
		return getInt("key_color_text_theme", defaultColor);
	}

	public void setTextThemeColor(int value) {
		putInt("key_color_text_theme", value);
	}

	public int getTitleThemeColor() {
		return getInt("key_color_title_theme", defaultColor);
	}

	public void setTitleThemeColor(int value) {
		putInt("key_color_title_theme", value);
	}

	public int getBackgroundWallpapersColor() {
		return getInt("key_color_background_wallpapers", defaultColor);
	}

	public void setBackgroundWallpapersColor(int value) {
		putInt("key_color_background_wallpapers", value);
	}

	public int getWallpaperAppTextColor() {
		// Falls back to its own colour resource, which is resolved on every call rather than
		// cached like defaultColor.
		return getInt("key_color_wallpaper_app_text", LauncherApp.instance.getResources().getColor(R.color.color188));
	}

	public void setWallpaperAppTextColor(int value) {
		putInt("key_color_wallpaper_app_text", value);
	}

	public int getTextItemAnimationColor() {
		// Also falls back to its own colour resource rather than defaultColor.
		return getInt("key_color_text_item_animation", LauncherApp.instance.getResources().getColor(R.color.color159));
	}

	public void setTextItemAnimationColor(int value) {
		putInt("key_color_text_item_animation", value);
	}

	public int getTitleSettingsColor() {
		return getInt("key_color_title_settings", defaultColor);
	}

	public void setTitleSettingsColor(int value) {
		putInt("key_color_title_settings", value);
	}

	public int getTitleTextSettingsColor() {
		return getInt("key_color_title_text_settings", defaultColor);
	}

	public void setTitleTextSettingsColor(int value) {
		putInt("key_color_title_text_settings", value);
	}

	public int getTitleWallpapersColor() {
		return getInt("key_color_title_wallpapers", defaultColor);
	}

	public void setTitleWallpapersColor(int value) {
		putInt("key_color_title_wallpapers", value);
	}

	public int getLineSettingsColor() {
		return getInt("key_color_line_settings", defaultColor);
	}

	public void setLineSettingsColor(int value) {
		putInt("key_color_line_settings", value);
	}

	public void setSettingsTitleLineColor(int value) {
		putInt("key_color_settings_title_line", value);
	}

	public int getTextIconSettingsColor() {
		return getInt("key_color_text_icon_settings", defaultColor);
	}
	
	public void setTextIconSettingsColor(int value) {
		putInt("key_color_text_icon_settings", value);
	}
	
	public int getScreenPostAnim() {
		// Returns 1 until set.
		return getInt("screen_post_anim", 1);
	}

	public void setScreenPostAnim(int value) {
		putInt("screen_post_anim", value);
	}

	public int getScreenMoveAnim() {
		// Returns 2 until set.
		return getInt("screen_move_anim", 2);
	}

	public void setScreenMoveAnim(int value) {
		putInt("screen_move_anim", value);
	}

	public int getLaunchAppAnim() {
		// Returns 0 until set.
		return getInt("launch_app_anim", 0);
	}

	public void setLaunchAppAnim(int value) {
		putInt("launch_app_anim", value);
	}

	public int getSwipeDuration() {
		// Returns 300 until set, and any int is accepted.
		return getInt("swipe_duration", 300);
	}

	public void setSwipeDuration(int value) {
		putInt("swipe_duration", value);
	}

	public boolean isLaunchAfterTerms() {
		// Returns false until set, so a fresh install starts with this flag off.
		return getBoolean("is_launch_after_terms", false);
	}

	public void setLaunchAfterTerms(boolean value) {
		putBoolean("is_launch_after_terms", value);
	}

	public boolean isTermsAccepted() {
		// Returns false until setTermsAccepted(true) has been called.
		return getBoolean("is_terms_accepted", false);
	}

	public void setTermsAccepted(boolean value) {
		putBoolean("is_terms_accepted", value);
	}

	public int getRatingStatus() {
		// Returns -1 until a status has been stored.
		return getInt("key_rating_status", -1);
	}

	public void setRatingStatus(int value) {
		putInt("key_rating_status", value);
	}

	public String getIconPack() {
		// Defaults to this app's own package name.
		return getString("icon_pack", LauncherApp.instance.getPackageName());
	}

	public void setIconPack(String packName) {
		putString("icon_pack", packName);
	}

	public String getThemePack() {
		// Like getIconPack, defaults to this app's own package name.
		return getString("theme_pack", LauncherApp.instance.getPackageName());
	}

	public void setThemePack(String packName) {
		putString("theme_pack", packName);
	}

	//////////////////////////////END BLOCK////////////////////////////////////////////
	
	private static List<String> getStringList(String key) {
		// A null default tells an absent key apart from a stored empty set.
		Set<String> set = getPreferences().getStringSet(key, null);
		if (set == null) return new ArrayList<>();
		// Copies the set into a new ArrayList, so callers can change the result without touching
		// the set held by SharedPreferences. Order follows the set's iteration, not the order
		// given to putStringList.
		List<String> result = new ArrayList<>(set.size());
		for(String s : set) result.add(s);
		return result;
	}
	
	private static void putStringList(String key, List<String> value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		// value must not be null, because size() is called on it. Duplicates collapse: ["a", "b",
		// "a"] is stored as {"a", "b"}.
		Set<String> set = new HashSet<>(value.size());
		set.addAll(value);
		editor.putStringSet(key, set);
		// apply() updates memory at once and writes to disk in the background, so a later
		// getStringList already sees the new set.
		editor.apply();
	}
	
	private static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}
	
	private static void putString(String key, String value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putString(key, value);
		editor.apply();
	}

	private static boolean getBoolean(String key, boolean defValue) {
		// Each typed getter returns the caller's default for a key never written. Reading a key
		// stored with a different type makes SharedPreferences throw ClassCastException.
		return getPreferences().getBoolean(key, defValue);
	}

	private static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putBoolean(key, value);
		editor.apply();
	}

	private static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	private static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putInt(key, value);
		editor.apply();
	}

	private static float getFloat(String key, float defValue) {
		return getPreferences().getFloat(key, defValue);
	}

	private static void putFloat(String key, float value) {
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.putFloat(key, value);
		editor.apply();
	}
	
	protected static String getFilePath(String fileName) {
		// All three .dat files sit directly in the app's internal files directory, joined with a
		// single "/".
		return LauncherApp.instance.getFilesDir().getPath() + "/" + fileName;
	}
}
