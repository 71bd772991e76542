/*
 * Shows the full app grid with a search field, four sort buttons and a settings popup, and keeps a
 * weak static handle to the live instance so other screens and static theme code can reach its
 * views and adapter. onCreate binds the views, tags the sort buttons with codes 0–3, highlights
 * the stored sort, themes the header and search field, and wires the grid's click, long-click and
 * layout listeners. A sort tap stores the new code, notes whether it only flips the current order,
 * and hands the rest of the work to a spinner task. Popup items hide an app, send it to a tab or
 * open settings screens.
 */
package store.artfine.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.adapter.AppsBaseAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivityAllApps extends LauncherBaseActivity {

    /**
     * Weak, so this static handle does not keep a destroyed activity in memory; getInstance
     * returns null before onCreate sets it or once the reference has been cleared.
     */
    private static WeakReference<ActivityAllApps> instance;

    private ImageButton sortAlphButton;
    private ImageButton sortRevAlphButton;
    private ImageButton sortNewButton;
    private ImageButton sortOldButton;

    GridView appsGrid;
    public AppsBaseAdapter appAdapter;
    private EditText searchEdit;

    /**
     * These listener objects are built during field initialisation with a reference to this
     * activity, and onCreate attaches them to the grid.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new AllAppsLayoutListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new AllAppsItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AllAppsItemLongClickListener(this);
    boolean sortChanged = false;

    public static ActivityAllApps getInstance() {
        return ActivityAllApps.instance != null ? ActivityAllApps.instance.get() : null;
    }

    /**
     * Static, so callers need no reference. It themes the settings button, the search field and
     * its cursor, and the title bar of whichever instance the weak handle points to, and does
     * nothing if there is none. It reads searchEdit, so it must not run before onCreate has
     * assigned that field.
     */
    protected static void updateThemeDrawables() {
        if (getInstance() != null) {
            getInstance().findViewById(R.id.ibSettingsMenu).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_settings_menu_button));
            getInstance().searchEdit.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.search_app_background9));
            AppStyler.getInstance().setCursorDrawable(getInstance().searchEdit);
            getInstance().findViewById(R.id.clTabTitleAllApps).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.background_action_bar9));
        }
    }

    /**
     * Closes the screen with transition code 3, whereas the screens opened from here use code 1.
     */
    private void exitToMain() {
        finish();
        AppList.applyTransition(this, 3);
    }

    private TextWatcher searchWatcher = new AllAppsTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_apps);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Set before updateThemeDrawables below, which goes through getInstance; without it that
        // call would find no instance, or an older one, and theme the wrong views.
        instance = new WeakReference<>(this);

        LauncherUtils.logDebug("AllApps - создание активности " + this.hashCode());

        // Кнопки сортировки
        sortAlphButton = (ImageButton) findViewById(R.id.ibSortAlph);
        // The tags are the sort codes that onClickSort reads back and updateSortIcons switches on:
        // 0 and 1 form the alphabetic pair, 2 and 3 the time pair.
        sortAlphButton.setTag(0);
        sortRevAlphButton = (ImageButton) findViewById(R.id.ibSortRevalph);
        sortRevAlphButton.setTag(1);
        sortNewButton = (ImageButton) findViewById(R.id.ibSortNew);
        sortNewButton.setTag(2);
        sortOldButton = (ImageButton) findViewById(R.id.ibSortOld);
        sortOldButton.setTag(3);
        // Поиск
        searchEdit = (EditText) findViewById(R.id.etSearch);
        // Установка текущего значения сортировки
        updateSortIcons(LauncherSettings.getInstance().getAllSortSel(), false);

        searchEdit.addTextChangedListener(searchWatcher);

        updateThemeDrawables();

        applySearchTint();

        final ConstraintLayout rlTabTitle = (ConstraintLayout) findViewById(R.id.clTabTitleAllApps);

        ImageButton ibSettings = (ImageButton) findViewById(R.id.ibSettingsMenu);

        appsGrid = (GridView) findViewById(R.id.gvAllApps);

        appAdapter = new AppsBaseAdapter(this);

        appsGrid.setOnItemClickListener(itemClickListener);

        appsGrid.setOnItemLongClickListener(itemLongClickListener);

        // A global layout listener fires on each layout pass of the view tree, not only the first.
        appsGrid.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void applySearchTint() {
        AppStyler.getInstance().applyTextStyle(this.searchEdit, AppStyler.TextStyle.TEXT);
    }

    /**
     * Shared handler for the popup items. The target app comes from the static selection in
     * OwnAppsFragment; when that is not an AppEntry, appEntry stays null and the About branch then
     * opens nothing.
     */
    public void onAllAppsMenuItemClick(View view) {
        AppEntry appEntry = null;
        if (OwnAppsFragment.selectedItem instanceof AppEntry) // Выбранный элемент может быть не приложением
            appEntry = (AppEntry) OwnAppsFragment.selectedItem;
        switch (view.getId()) {
            case R.id.hide_app:
                // Finds the first entry in the shared list that equals the selection, marks it
                // pinned, appends its key to the stored hidden list and saves the list. The grid
                // is reloaded afterwards whether or not a match was found.
                for (AppEntry app : AppStyler.getInstance().apps) {
                    if (app.equals(appEntry)) {
                        app.pinned = true;
                        List<String> hideApps = LauncherSettings.getInstance().getHideApps();
                        hideApps.add(app.getKey());
                        LauncherSettings.getInstance().setHideApps(hideApps);
                        break;
                    }
                }
                getInstance().appAdapter.reloadApps();
                break;
            case R.id.send_to_tab:
                AppList.addToTab(appEntry);
                break;
            case R.id.settings_launcher:
                startActivity(new Intent(this, ActivityLauncherSettings.class));
                AppList.applyTransition(this, 1);
                break;
            case R.id.hide_apps:
                startActivity(new Intent(this, ActivityHideApps.class));
                AppList.applyTransition(this, 1);
                break;
            case R.id.settings_system:
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                AppList.applyTransition(this, 1);
                break;
            case R.id.about_app:
                if (appEntry != null)
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:" + appEntry.packageName)));
                break;
            default:
                break;
        }
        // Runs after every branch, default included, so the popup shown through ActivityMain
        // always closes.
        ActivityMain.getInstance().popupMenu.dismiss();
    }

    @Override
    public void onBackPressed() {
        exitToMain();
    }

    /**
     * Tapping the sort that is already active does nothing. Otherwise the new code is stored and a
     * spinner task is started, with AllAppsStateCallback as its work and AllAppsCallback, given
     * the chosen code, as its result listener.
     */
    public void onClickSort(View ibView) {
        LauncherUtils.logDebug("AllApps - нажатие на одну из кнопок сортировки");
        int selected = (int) ibView.getTag();
        int activeSort = LauncherSettings.getInstance().getAllSortSel();
        if (selected == activeSort)
            return;

        // Ascending => Descending
        AppList.reversed = false;
        if (activeSort == 0 && selected == 1 || activeSort == 1 && selected == 0
                || activeSort == 2 && selected == 3 || activeSort == 3 && selected == 2)
            AppList.reversed = true;

        // Установка текущего значения сортировки
        LauncherSettings.getInstance().setAllSortSel(selected);

        LauncherUtils.SpinnerTask task = new LauncherUtils.SpinnerTask(this, false);
        task.work = new AllAppsStateCallback(this);
        task.listener = new AllAppsCallback(this, selected);
        task.execute(new String[0]);

    }

    /**
     * The popup is owned by ActivityMain; onAllAppsMenuItemClick dismisses it through the same
     * instance.
     */
    public void onSettingsMenuClick(View ibView) {
        ActivityMain.getInstance().showPopupMenu(this, ibView, R.layout.popup_menu_all_apps_main);
    }

    public void onTestButtonClick(View view) {
        Toast.makeText(this, "Тест вызывает recreate() активности", Toast.LENGTH_LONG).show();
        LauncherUtils.logSection("Main - Recreate, нажата кнопка \"T\"");
    }

    @Override
    protected void onDestroy() {
        LauncherUtils.logDebug("AllApps - уничтожение активности " + this.hashCode());
        super.onDestroy();
    }

    /**
     * First resets all four buttons to their normal image, then swaps in the active image for the
     * selected code, so exactly one button is highlighted for codes 0–3 and none for any other
     * value. description starts at 0 and gets a string resource only in those four cases.
     */
    protected void updateSortIcons(int selected, boolean toastText) {
        LauncherUtils.logDebug("Устанавливает background для кнопок сортировки");
        // Сброс фона
        sortAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_alph_norm));
        sortRevAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_revalph_norm));
        sortNewButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_time_new_norm));
        sortOldButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_time_old_norm));
        // Выбор фона
        int description = 0;
        switch (selected) {
            case 0:
                sortAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_alph_act));
                description = R.string.sort_alph;
                break;
            case 1:
                sortRevAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_revalph_act));
                description = R.string.sort_rev_alph;
                break;
            case 2:
                sortNewButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_time_new_act));
                description = R.string.sort_new;
                break;
            case 3:
                sortOldButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_time_old_act));
                description = R.string.sort_old;
                break;
        }
        if (toastText) { // При создании активности подсказка не показывается
            Toast.makeText(this, this.getResources().getString(description), Toast.LENGTH_LONG).show();
        }
    }
}
