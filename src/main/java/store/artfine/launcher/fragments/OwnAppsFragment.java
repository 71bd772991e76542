/*
 * A page of the tab pager that shows one tab's apps in a draggable grid. Each page keeps its tab
 * number in its arguments, so a page the system re-creates can recover it in onCreateView. setApps
 * builds a fresh OwnAppsAdapter for that tab and binds it to the grid. The static state (editMode,
 * dragging, selectedItem, gridHeight) is shared by all pages, and the static helpers walk
 * TabPagerAdapter.pages to refresh, notify or re-lay-out every page at once. saveOrder writes a
 * dragged order back into LauncherSettings.apps and persists it.
 */
package store.artfine.launcher.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.OwnAppsAdapter;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.dynamic_grid_heirs.BaseDynamicGridView;
import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;
import store.artfine.launcher.settings.LauncherSettings;

public class OwnAppsFragment extends Fragment {
    float startY;
    float moveY;
    float deltaX;
    float deltaY;
    /**
     * Caches the value getGridHeight returns. It is -1 until first computed.
     */
    public static int gridHeight = -1;
    /**
     * Static, so a drag running on any page blocks enterEditMode for all pages.
     */
    static boolean dragging = false;
    float downX;
    float moveX;
    /**
     * Shared by the pages and the tab bar. TabItemClickListener stores a tab index here as a
     * String.
     */
    public static Object selectedItem;
    protected OwnAppsAdapter adapter;
    MyDynamicGridView grid;
    /**
     * Stays -1 while no tab is known. onCreateView treats -1 as an error and relaunches the app.
     */
    int tabNum = -1;
    /**
     * One flag for all pages, which notifyAllAdapters redraws together when it changes.
     */
    public static boolean editMode = false;
    int scrollPosition;

    final float maxSwipeDistance = 100;
    final float minSwipeDistance = 30;
    private FrameLayout rootLayout;

    /**
     * This is the constructor the system uses when it re-creates the fragment. tabNum keeps its -1
     * initializer until onCreateView reads the arguments.
     */
    public OwnAppsFragment() {
        scrollPosition = 0;
    }

    /**
     * Flips the apps-in-top setting and re-applies the layout params on every page, so all grids
     * move between the top and the bottom together.
     */
    protected static void toggleAppsInTop() {

        LauncherSettings.getInstance().setAppsInTop(!LauncherSettings.getInstance().isAppsInTop());

        for (OwnAppsFragment page : TabPagerAdapter.pages) {
            page.updateGridLayout();
        }

        LauncherUtils.logDebug("delY work");

    }

    /**
     * Ignored while the pages are in edit mode or a drag runs. editMode is set before notifying,
     * so repeat calls do nothing until it is cleared.
     */
    public static void enterEditMode() {
        if (!editMode && !dragging) {
            LauncherUtils.vibrate();

            // The dock bar and the tab bar leave edit mode and are redrawn before the pages enter
            // it, so at most one of the three is in edit mode after this call.
            if (FragmentDockAppBar.editMode) {
                FragmentDockAppBar.editMode = false;
                FragmentDockAppBar.getInstance().adapter.notifyDataSetChanged();
            }

            if (TabBarFragment.editMode) {
                TabBarFragment.editMode = false;
                TabBarFragment.getInstance().adapter.notifyDataSetChanged();
            }

            editMode = true;

            ActivityMain.getInstance().updateControlButtons();

            // false means the adapters are notified rather than the layout listeners being
            // registered.
            notifyAllAdapters(false);

        }
    }

    /**
     * Does nothing while the pager has no page list. One copy of the app list is handed to every
     * page, and each page builds its own adapter for its tab from it.
     */
    public static void refreshAllApps() {

        if (TabPagerAdapter.pages != null) {

            LauncherUtils.logDebug("OwnApps - refresh ВСЕХ адапетров (через set)");

            List<AppEntry> appList = AppList.getAppsCopy();

            for (OwnAppsFragment page : TabPagerAdapter.pages) {
                page.setApps(appList);
            }
        }

    }

    /**
     * Computed once and cached in the static field: (display height − status bar height) × 0.556,
     * rounded. For example, a 1920 px display with a 72 px status bar gives 1848 × 0.556 =
     * 1027.488, so the result is 1027. The status bar counts as 0 when its dimen resource is not
     * found.
     */
    final int getGridHeight() {
        int result;
        if (gridHeight > 0) {
            result = gridHeight;
        } else {
            int resourceId = getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            int statusBar = 0;
            if (resourceId > 0)
                statusBar = getResources().getDimensionPixelSize(resourceId);

            int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            result = gridHeight = (int) Math.round((height - statusBar) * 0.556);
        }
        return result;
    }

    /**
     * True only when the adapter holds more items than OwnAppsAdapter.getColumns() times the
     * column_count_portrait_own_apps integer. With 4 and 5 that product is 20, so 21 apps need
     * scrolling and 20 do not. An empty adapter returns false at once.
     */
    final boolean needsScrolling() {
        boolean result = false;

        if (adapter.getCount() == 0) return result;

        int colCount = OwnAppsAdapter.getColumns();
        int column = getResources().getInteger(R.integer.column_count_portrait_own_apps);

        result = adapter.getCount() > colCount * column;

        LauncherUtils.logDebug("+*row: " + colCount + " col: " + column);
        LauncherUtils.logDebug("+*calc: " + colCount * column + " real: " + adapter.getCount() + " scroll - " + result);

        return result;
    }

    /**
     * Ends the grid's edit mode, then replaces this tab's entries in LauncherSettings.apps with
     * the adapter's list in its current order. The list is appended at the end of the shared list,
     * not put back where the old entries were.
     */
    final void saveOrder() {

        grid.stopEditMode();

        List<AppEntry> appList = adapter.getAppList();

        //  удаляем из общего списка все приложения, которые находились на странице

        for (int i = LauncherSettings.apps.size() - 1; i >= 0; i--) {
            // Walking from the end lets remove(i) run without shifting the indices still to be
            // visited.
            if (LauncherSettings.apps.get(i).tab == tabNum) LauncherSettings.apps.remove(i);
        }

        //  добавляем приложения в том порядке, в котором их разместил пользователь

        LauncherSettings.apps.addAll(appList);

        // A hand-made order now exists, so TabSortClickListener will show a dialog before a sort
        // mode replaces it.
        if (!LauncherSettings.getInstance().isHandSort())
            LauncherSettings.getInstance().setHandSort(true);

        FragmentDockAppBar.getInstance().adapter.notifyDataSetChanged();

        LauncherSettings.saveApplications();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LauncherUtils.logDebug("onDestroy " + tabNum);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LauncherUtils.logDebug("onDetach " + tabNum);
    }

    @Override
    public void onStop() {
        super.onStop();
        LauncherUtils.logDebug("onStop " + tabNum);
    }

    public void reloadApps() {
        setApps(AppList.getAppsCopy());
    }

    public void refreshKeepPosition() {
        LauncherUtils.logDebug("OwnApps " + tabNum + " - set адаптера с удержанием позиции");

        // setApps binds a new adapter, which moves the grid back to the top. Selecting the first
        // item that was visible brings the view back near where it was.
        int scrollIdx = grid.getFirstVisiblePosition();
        reloadApps(); // set apps

        // Adjust the scroll position to roughly where the user was looking.

        grid.setSelection(scrollIdx);
    }

    /**
     * With apps in top, the grid fills the frame and sits at the top. Otherwise it wraps its
     * content and sits at the bottom. grid must already exist.
     */
    protected void updateGridLayout() {

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                LauncherSettings.getInstance().isAppsInTop() ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = LauncherSettings.getInstance().isAppsInTop() ? Gravity.TOP : Gravity.BOTTOM;
        grid.setLayoutParams(lp);
        grid.requestLayout();
    }

    /**
     * When updateLayout is true, each page's layout listener is registered so that it runs on the
     * next global layout. When it is false, each adapter is told its data changed, which redraws
     * the cells. Pages without a grid are skipped.
     */
    public static void notifyAllAdapters(boolean updateLayout) {

        LauncherUtils.logDebug("OwnApps - notify ВСЕХ адапетров");

        for (OwnAppsFragment page : TabPagerAdapter.pages) {

            GridView grid = page.grid;
            if (grid != null) {
                if (updateLayout) {
                    grid.getViewTreeObserver().addOnGlobalLayoutListener(page.layoutListener);

                } else {
                    BaseAdapter adapterObj = page.adapter;
                    if (adapterObj != null) adapterObj.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Field initializers run before any constructor body, so this listener and the ones below
     * exist before onCreateView attaches them.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new OwnAppsLayoutListener(this);

    void startDrag(int position) {

        LauncherUtils.vibrate();

        // The grid starts its own edit mode at this position; this does not set the static
        // editMode flag.
        grid.startEditMode(position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LauncherUtils.logDebug("onDetach " + tabNum);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LauncherUtils.logDebug("onActivityCreated " + tabNum);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A page re-created through the no-arg constructor has tabNum -1, so it is taken from
        // its arguments, which the fragment manager restores.
        if (getArguments() != null && tabNum == -1) {
            tabNum = getArguments().getInt("tabNum", -1);
            LauncherUtils.logDebug("OwnApps savedInstance value " + tabNum);
        }

        // Still -1 means neither the constructor nor the arguments gave a tab. Inflating the view
        // continues after the relaunch call.
        if (tabNum == -1) {
            LauncherUtils.logDebug("OwnApps - неправильный индекс" + this.hashCode());
            ActivityMain.initialized = true;
            LauncherApp.instance.relaunch(true);
        }

        rootLayout = (FrameLayout) inflater.inflate(R.layout.fragment_own_apps, null);

        grid = (MyDynamicGridView) rootLayout.findViewById(R.id.dgvApps);

        grid.setOnItemClickListener(itemClickListener);
        grid.setOnItemLongClickListener(itemLongClickListener);
        grid.setOnDropListener(dropListener);
        grid.ownAppsGrid = true;

        // The same layout listener that notifyAllAdapters registers again when it is asked for a
        // layout update.
        grid.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        rootLayout.setOnTouchListener(touchListener);

        updateGridLayout();

        return rootLayout;

    }

    @SuppressLint("ValidFragment")
    public OwnAppsFragment(int tabNum) {
        this.tabNum = tabNum;

        Bundle bundle = new Bundle();
        bundle.putInt("tabNum", tabNum);
        setArguments(bundle);

        LauncherUtils.logDebug("OwnApps " + tabNum + " - создание фрагмента " + this.hashCode());
    }

    private View.OnTouchListener touchListener = new OwnAppsTouchListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new OwnAppsItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new OwnAppsItemLongClickListener(this);

    /**
     * Sends an event from outside the pager to the touch listener of the current tab's page, with
     * a null view. The current tab must be a valid index into pages.
     */
    public static void dispatchTouch(MotionEvent event) {
        OwnAppsFragment page = TabPagerAdapter.pages.get(ActivityMain.getInstance().getCurrentTab());
        page.touchListener.onTouch(null, event);
    }

    private BaseDynamicGridView.DropListener dropListener = new OwnAppsDropListener(this);

    public void setApps(List<AppEntry> apps) {

        LauncherUtils.logDebug("OwnApps " + tabNum + " - set адаптера hash: " + this.hashCode());

        if (this.grid == null) {
            // If grid wasn't created yet, cache its adapter until it does.
            LayoutInflater inflater = LayoutInflater.from(ActivityMain.getInstance());
            this.grid = (MyDynamicGridView) inflater.inflate(R.layout.fragment_own_apps, null).findViewById(R.id.dgvApps);
        }

        // A new adapter is created on every call instead of the old one being updated, so each
        // call rebinds the grid.
        adapter = new OwnAppsAdapter(apps, tabNum);

        grid.setAdapter(adapter);

    }

}
