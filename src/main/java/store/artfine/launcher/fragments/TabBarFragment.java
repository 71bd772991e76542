/*
 * Shows the tab names as a draggable grid with four sort buttons. When tabs are reordered, added
 * or removed, it keeps LauncherSettings.tabNames, each AppEntry.tab index, the pager pages and the
 * favorites list in step. onCreateView wires the grid's click, long-click, empty-area long-click
 * and drop handlers, then builds the adapter from a copy of the stored names, binds the sort
 * buttons and applies the theme, in that order. Edit mode is a static flag that enterEditMode
 * coordinates with OwnAppsFragment's own flag. saveTabOrder ends the drag and commits the
 * adapter's order back to settings, remapping app tab indexes and the current page.
 */
package store.artfine.launcher.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.TabBarAdapter;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.dynamic_grid_heirs.DynamicGridView;
import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class TabBarFragment extends Fragment
{
    /**
     * Set by the constructor, so it holds whichever instance was created last.
     */
    private static TabBarFragment instance;
    private ViewGroup rootView;
    public TabBarAdapter adapter;

    public MyDynamicGridView gridView;
    /**
     * Each listener is built at field initialisation with a reference back to this fragment. The
     * grid ones are attached in onCreateView and this one in bindSortButtons.
     */
    public View.OnClickListener sortClickListener = new TabSortClickListener(this);
    private ImageButton                       sortAlphButton;
    private ImageButton                       sortRevAlphButton;
    private ImageButton                       sortNewButton;
    private ImageButton                       sortOldButton;
    private AdapterView.OnItemClickListener itemClickListener = new TabItemClickListener(this);
    private MyDynamicGridView.NoItemLongClickListener noItemLongClickListener = new GridRefreshListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new TabItemLongClickListener(this);
    /**
     * Static, so shared by every instance of this fragment.
     */
    public static boolean editMode = false;

    protected DynamicGridView.DropListener dropListener = new TabBarDropListener(this);

    public static TabBarFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        LauncherUtils.logSection("FragmentTabBar - onCreateView " + hashCode());
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_bar_tabs, null);

        this.gridView = rootView.findViewById(R.id.dgvAppsAndFolders);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.gridView.setOnItemLongClickListener(this.itemLongClickListener);
        this.gridView.setOnNoItemLongClickListener(this.noItemLongClickListener);
        this.gridView.setOnDropListener(this.dropListener);
        // rebuildAdapter must follow the findViewById above because it sets the adapter on
        // gridView. bindSortButtons must precede applyTabBarStyle, whose selectSortMode returns
        // early while the buttons are unbound.
        this.rebuildAdapter();
        this.bindSortButtons(rootView);
        applyTabBarStyle(false);

        return rootView;
    }

    public TabBarFragment() {
        TabBarFragment.instance = this;
        LauncherUtils.logDebug("FragmentTabBar - создание объекта " + instance.hashCode());
    }

    /**
     * Runs only while the static editMode flag is false. The flag is shared by every instance, so
     * only the first call after it is cleared does the work.
     */
    final void enterEditMode() {
        if (!editMode) {
            // Only one edit mode at a time: the app pages' edit mode is turned off and their
            // adapters refreshed before this one starts.
            if (OwnAppsFragment.editMode) {
                OwnAppsFragment.editMode = false;
                OwnAppsFragment.notifyAllAdapters(false);
            }

            LauncherUtils.vibrate();
            editMode = true;
            adapter.notifyDataSetChanged();
        }

    }

    final void saveTabOrder() {
        // Ends the grid drag before reading the adapter's order, which by then holds the user's
        // rearranged copy of the names.
        gridView.stopEditMode();
        List<String> tabNames = adapter.getTabNames();
        List<AppEntry> appList = new ArrayList<>(LauncherSettings.apps.size());

        // Rebuilds the app list in its old order, rewriting each app's tab from an index into the
        // old name list to an index into the new one by matching names. Example: old [A, B, C],
        // new [C, A, B]: an app on tab 0 (A) gets 1. An app whose old index has no name throws
        // from get, is logged and is not added, so it is left out of the saved list.
        for (AppEntry app : LauncherSettings.apps) {
            try {
                //сохраняем не принадлежащие группе
                if (app.tab == -1) {
                    appList.add(app);
                    continue;
                }

                //запоминаем имя группы
                String tabName = LauncherSettings.tabNames.get(app.tab);

                //ищем группу по имени и делаем ее принадлежность
                int p = 0;
                // Linear search by name; if the name is absent, p stops at tabNames.size().
                for (; p < tabNames.size() && !tabNames.get(p).equals(tabName); p++) { ;}
                app.tab = (short) p;
                //добавляем в упорядоченные
                appList.add(app);
            } catch (IndexOutOfBoundsException e) {
                LauncherUtils.logError("Неверная группа у приложения:\n");
                e.printStackTrace();
            }
        }

        // Settings are replaced before the adapter refresh and the two saves, so all of them see
        // the new order.
        LauncherSettings.apps = appList;
        LauncherSettings.tabNames = tabNames;
        adapter.notifyDataSetChanged();
        LauncherSettings.saveTabNames();
        LauncherSettings.saveApplications();

        //нужно узнать текущую пейджер-страницу
        String curName = ActivityMain.getInstance().tabNameView.getText().toString();
        // The page is found again by the name shown in tabNameView, since its index may have moved
        // with the reorder.
        int newPosition = LauncherSettings.tabNames.indexOf(curName);
        ActivityMain.getInstance().setCurrentTab(newPosition);
        ActivityMain.getInstance().tabPager.setCurrentItem(newPosition, false);
        ActivityMain.getInstance().tabNameView.setText(LauncherSettings.tabNames.get(newPosition));

        // Apps' tab indexes changed, so every app page is refreshed.
        OwnAppsFragment.refreshAllApps();
    }

    void removeTab(int tabIndex) {
        LauncherUtils.logDebug("TabSettings - удаление вкладки");
        //удалить в избранном
        String tabName = LauncherSettings.tabNames.get(tabIndex);
        // Only a name that AppStyler.isExcluded reports is taken out of the favorites. remove with
        // a String is remove(Object), which drops the first equal entry.
        if(AppStyler.isExcluded(tabName)) {
            List<String> favorites = LauncherSettings.getInstance().getFavorApps();
            favorites.remove(tabName);
            LauncherSettings.getInstance().setFavorApps(favorites);
        }

        // The adapter holds its own copy of the names, so it is updated separately from
        // LauncherSettings.tabNames.
        adapter.removeItem(adapter.getItem(tabIndex));
        LauncherSettings.tabNames.remove(tabIndex);
        // Walks backwards so that removing an entry doesn't shift the indexes still to be visited.
        // Every app on the deleted tab is dropped.
        for (int i = LauncherSettings.apps.size() - 1; i >= 0; i--) {
            if (LauncherSettings.apps.get(i).tab == tabIndex) {
                LauncherSettings.apps.remove(i);
            }
        }
        //здесь нужно каждому уменьшить индекс группы
        for (AppEntry ae : LauncherSettings.apps) {
            // Example: removing tab 1 of [A, B, C] turns an app on tab 2 into tab 1. Apps on tab
            // -1 are untouched because -1 is never above a valid tabIndex.
            if (ae.tab > tabIndex) {
                ae.tab = (short)(ae.tab - 1);
            }
        }
        LauncherSettings.saveApplications();

        // Pages are created with their tab index, as addTab shows. After the shift, the list just
        // loses its last page, leaving one page per remaining index.
        TabPagerAdapter.pages.remove(TabPagerAdapter.pages.size() - 1);

        adapter.selectedTab--;

        FragmentDockAppBar.getInstance().reloadAdapter();
        LauncherSettings.saveTabNames();
        int curTab = ((ActivityMain) this.getActivity()).getCurrentTab();
        // Keeps the current tab on the same tab name: a later tab moves down by one, and a deleted
        // current tab falls back to tab 0.
        if (curTab > tabIndex) {
            ((ActivityMain) this.getActivity()).setCurrentTab(curTab-1);
        } else if (curTab == tabIndex) {
            ((ActivityMain) this.getActivity()).setCurrentTab(0);
        }

        ActivityMain.getInstance().refreshPager();
        // refreshPager leaves the pager on page 0; it must show the current tab set above.
        ActivityMain.getInstance().tabPager.setCurrentItem(((ActivityMain) this.getActivity()).getCurrentTab(), false);
        // Recreates the adapter from the updated names.
        rebuildAdapter();
    }

    /**
     * Shows a spinner while BackDoingListener runs, then passes sortMode to PostDoingListener.
     */
    void applySortMode(final int sortMode) {
        LauncherUtils.SpinnerTask task = new LauncherUtils.SpinnerTask(this.getActivity(), false);
        task.work = new BackDoingListener(this);
        task.listener = new PostDoingListener(this, sortMode);
        task.execute(new String[0]);
    }


    void startDrag(int position) {
        // Vibrates as feedback, then lets the grid enter its drag mode with the item at position.
        LauncherUtils.vibrate();
        gridView.startEditMode(position);
    }

    public void addToFavorites(int index) {
        List<String> favorites = LauncherSettings.getInstance().getFavorApps();
        // Appends the tab name at index with no duplicate check, then redraws the cells.
        favorites.add((String)adapter.getItem(index));
        LauncherSettings.getInstance().setFavorApps(favorites);

        adapter.notifyDataSetChanged();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void requestTabRemoval(final int tabIndex) {
        LauncherUtils.logDebug("TabSettings - пытаемся удалить вкладку");
        // At least one tab must remain.
        if (LauncherSettings.tabNames.size() < 2) {
            Toast.makeText(this.getActivity(), "Нельзя удалить единственную вкладку", Toast.LENGTH_LONG).show();
            return;
        }

        // A tab with apps needs confirmation, because removeTab drops those apps; an empty tab is
        // removed at once.
        boolean empty = true;
        for (AppEntry ae : LauncherSettings.apps) {
            if (ae.tab == tabIndex) {
                empty = false;
                break;
            }
        }

        if (!empty) {
            this.showDeleteTabDialog(tabIndex);
        } else {
            this.removeTab(tabIndex);
        }
    }

    public void rebuildAdapter() {
        // Copies the names so that dragging in the grid reorders only the adapter's list.
        // saveTabOrder compares that list with LauncherSettings.tabNames and needs the old order
        // intact.
        List<String> tabNames = new ArrayList<>(LauncherSettings.tabNames.size());
        tabNames.addAll(LauncherSettings.tabNames);
        adapter = new TabBarAdapter(this, tabNames);
        gridView.setAdapter(adapter);
    }

    public void removeFromFavorites(int index) {
        List<String> favorites = LauncherSettings.getInstance().getFavorApps();

        // getItem returns an Object here, so this is remove(Object): it drops the first entry
        // equal to the name, not the entry at position index.
        favorites.remove(adapter.getItem(index));
        LauncherSettings.getInstance().setFavorApps(favorites);
        adapter.notifyDataSetChanged();
    }

    protected void showRemoveSortDialog(int sortMode) {
        Dialog dialog = new Dialog(this.getActivity());
        LauncherUtils.setupTitledDialog(dialog, R.string.dialog_title_delete_manual_sorting);
        View yesButton = dialog.findViewById(R.id.positive);

        yesButton.setOnClickListener(new TabDialogClickListener(this, sortMode, dialog));

        dialog.show();
    }

    public void applyTabBarStyle(boolean changeAll) {
        LauncherUtils.logDebug("Применение тем к TabBar " + (rootView == null ? "null" : "ok"));

        // When called before onCreateView, rootView is still null and nothing is styled.
        if (rootView == null) {
            return;
        }

        ((LinearLayout)rootView.findViewById(R.id.llTabBar)).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.tab_bar_background));
        ((ConstraintLayout)rootView.findViewById(R.id.clSorts)).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.tab_bar_sort_background));

        // Re-highlights the saved sort button with the current theme's drawables, without a toast.
        selectSortMode(LauncherSettings.getInstance().getTabSortSel(), false);

        // changeAll also reloads the per-cell backgrounds held by the adapter.
        if (changeAll) {
            this.adapter.loadBackgrounds();
            this.adapter.notifyDataSetChanged();
        }
    }

    private void bindSortButtons(View rootView) {
        this.sortAlphButton =       rootView.findViewById(R.id.ibSortAlph);
        this.sortRevAlphButton =       rootView.findViewById(R.id.ibSortRevalph);
        this.sortNewButton =   rootView.findViewById(R.id.ibSortNew);
        this.sortOldButton =   rootView.findViewById(R.id.ibSortOld);

        // Tags 0 to 3 match the sortMode cases in selectSortMode.
        this.sortAlphButton.setTag(0);
        this.sortRevAlphButton.setTag(1);
        this.sortNewButton.setTag(2);
        this.sortOldButton.setTag(3);

        this.sortRevAlphButton.setOnClickListener(sortClickListener);
        this.sortAlphButton.setOnClickListener(sortClickListener);
        this.sortNewButton.setOnClickListener(sortClickListener);
        this.sortOldButton.setOnClickListener(sortClickListener);
    }

    public void setEntranceAnimation(boolean fromLeft) {
        try {
            // makeInAnimation slides in from the left when fromLeft is true, otherwise from the
            // right. The grid staggers cells by 0.2 of the animation length per column and per
            // row, and the sort panel by 0.2 per child.
            Animation anim = AnimationUtils.makeInAnimation(this.getContext(), fromLeft);
            GridLayoutAnimationController controller =
                    new GridLayoutAnimationController(anim, 0.2f, 0.2f);
            gridView.setLayoutAnimation(controller);

            LayoutAnimationController controller2 = new LayoutAnimationController(anim, 0.2f);

            ((ConstraintLayout) rootView.findViewById(R.id.clSorts)).setLayoutAnimation(controller2);
        } catch (NullPointerException e) {
            // When called before the views exist, gridView or rootView is null; the failure is
            // logged and no animation is set.
            LauncherUtils.logError("Ошибка при попытке загрузить анимацию: " + e.getMessage());
            e.printStackTrace();
        }
    }
    private void showDeleteTabDialog(int tabIndex) {
        Dialog dialog = new Dialog(this.getActivity());
        LauncherUtils.styleDialog(dialog, R.layout.dialog_delete_tab);
        ((TextView) dialog.findViewById(R.id.tvTitle)).setText(
                this.getString(R.string.dialog_title_delete_1) + " \"" +
                        LauncherSettings.tabNames.get(tabIndex).trim() + "\" " +
                        this.getString(R.string.dialog_title_delete_2));

        View yesButton = dialog.findViewById(R.id.positive);
        yesButton.setOnClickListener(new ConfirmClickListener(this, tabIndex, dialog));

        dialog.show();
    }

    public void selectSortMode(int sortMode, boolean toast) {
        // Buttons are bound in onCreateView; before that there is nothing to highlight.
        if (sortAlphButton == null) {
            return;
        }

        // All four are reset to the normal drawable first, so only the chosen one shows as active.
        sortAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_alph_norm));
        sortRevAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_revalph_norm));
        sortNewButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_time_new_norm));
        sortOldButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_time_old_norm));

        int toastId;
        switch (sortMode) {
            case 0: sortAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_alph_act));
                toastId = R.string.sort_alph;
                break;
            case 1: sortRevAlphButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_revalph_act));
                toastId = R.string.sort_rev_alph;
                break;
            case 2: sortNewButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_time_new_act));
                toastId = R.string.sort_new;
                break;
            case 3: sortOldButton.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.sort_dock_time_old_act));
                toastId = R.string.sort_old;
                break;
            // Any other value shows an error toast and returns before the mode toast, leaving
            // every button normal.
            default:
                Toast.makeText(this.getActivity(),"bad sort tab settings", Toast.LENGTH_LONG).show();
                LauncherUtils.logError("bad sort tab settings");
                return;
        }

        if (toast) {
            Toast.makeText(getContext(), this.getActivity().getResources().getString(toastId), Toast.LENGTH_LONG).show();
        }
    }

    public void addTab(String tabName) {
        LauncherUtils.logDebug("TabSettings - добавление вкладки");
        // The name is stored only once, but the adapter and pager get a new item even when the
        // name already existed.
        if (LauncherSettings.tabNames.indexOf(tabName) < 0) {
            LauncherSettings.tabNames.add(tabName);
        }

        adapter.addItem(tabName);
        // Example: with 3 tabs before, the new one gets index 3, and its page is built for that
        // index.
        int newTabIndex = LauncherSettings.tabNames.size() - 1;
        TabPagerAdapter.pages.add(
                new OwnAppsFragment(newTabIndex));
        LauncherSettings.saveTabNames();
        this.adapter.selectedTab++;
        ActivityMain activity = (ActivityMain) this.getActivity();
        activity.setCurrentTab(LauncherSettings.tabNames.size() - 1);
        // Taken before rebuildAdapter replaces the grid's adapter, so the grid then scrolls one
        // cell past what was last visible.
        int lastPos = this.gridView.getLastVisiblePosition();

        rebuildAdapter();
        gridView.smoothScrollToPosition(lastPos + 1);

        if (activity != null) {
            activity.refreshPager();
        }

        // The pager is told its page count changed before it jumps, with smooth scrolling, to the
        // new last page.
        activity.tabPager.getAdapter().notifyDataSetChanged();
        activity.tabPager.setCurrentItem(LauncherSettings.tabNames.size() - 1, true);

    }
}
