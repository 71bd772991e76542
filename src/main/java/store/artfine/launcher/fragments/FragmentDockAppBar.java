/*
 * Shows the dock, a grid of the app entries whose tab is -1, taken from the shared
 * LauncherSettings.apps list. onCreateView connects the grid's click, long-click, empty-area
 * long-click and drop listeners. It then builds the adapter through reloadAdapter and registers a
 * global layout listener. Edit mode is a static flag shared by every instance, and saveDockOrder
 * writes the grid's order back into the shared list and persists it. The static instance points at
 * the most recently constructed fragment.
 */
package store.artfine.launcher.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.adapter.DockAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.dynamic_grid_heirs.DynamicGrid;
import store.artfine.launcher.dynamic_grid_heirs.MyDynamicGridView;
import store.artfine.launcher.settings.LauncherSettings;

public class FragmentDockAppBar extends android.support.v4.app.Fragment {

    public MyDynamicGridView grid;
    public DockAdapter adapter;
    /**
     * Static, so the flag outlives any single fragment and can be read without a reference to one.
     */
    public static boolean editMode;
    /**
     * Set by every constructor, so it holds the newest fragment, which need not be the one
     * attached.
     */
    private static FragmentDockAppBar instance;

    /**
     * Each listener is built once per fragment and keeps a reference to it, so the same objects
     * are reattached whenever onCreateView runs.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GridMeasureListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new AppGridClickListener(this);
    private MyDynamicGridView.NoItemLongClickListener noItemLongClickListener = new DynamicGridListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AppGridLongClickListener(this);
    private DynamicGrid.DropListener dropListener = new GridDropListener(this);

    /**
     * Vibrates before handing the position to the grid, which begins dragging that item.
     */
    void startDrag(int position)
    {
        LauncherUtils.vibrate();

        grid.startEditMode(position);
    }

    public FragmentDockAppBar()
    {
        instance = this;

        LauncherUtils.logDebug("FragmentDockAppBar - создание объекта " + instance.hashCode());
    }

    public static FragmentDockAppBar getInstance()
    {
        return instance;
    }

    /**
     * Does nothing once the static editMode flag is set. The flag is shared by all instances,
     * so after one run every later fragment skips this too.
     */
    final void enterEditMode()
    {
        if (editMode) return;
        // The pages leave edit mode before their adapters are notified.
        if (OwnAppsFragment.editMode)
        {
            OwnAppsFragment.editMode = false;
            OwnAppsFragment.notifyAllAdapters(false);
        }
        LauncherUtils.vibrate();

        editMode = true;

        ((ActivityMain) getActivity()).updateControlButtons();
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops the grid's edit mode, then replaces every dock entry in the shared list with the
     * adapter's items. Removal walks backwards so deleting index i never shifts an index still to
     * be checked. The dock entries end up at the end of the list in grid order: apps [A(0),
     * D1(-1), B(1), D2(-1)] with grid order D2, D1 become [A, B, D2, D1].
     */
    final void saveDockOrder()
    {
        grid.stopEditMode();

        final List<AppEntry> dockIcons = (List) adapter.getItems();

        for (int i = LauncherSettings.apps.size() - 1; i >= 0; i--) {
            if (LauncherSettings.apps.get(i).tab == -1)
                LauncherSettings.apps.remove(i);
        }

        LauncherSettings.apps.addAll(dockIcons);

        LauncherSettings.saveApplications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LauncherUtils.logDebug("onDestroy - FragmentDockAppBar " + hashCode());
    }

    /**
     * Acts on the static instance, which may be a different object from this one. The view is
     * hidden first. An IllegalStateException from the fragment manager is logged, and instance is
     * then left unchanged.
     */
    public void removeFragment() {
        try {
            if (instance != null) {
                if (getView() != null) getView().setVisibility(View.GONE);

                if (getActivity() != null) {
                    android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                    LauncherUtils.logDebug("\"Удаляем\" старый FragmentDockAppBar " + instance.hashCode());

                    ft.remove(instance);
                    ft.detach(instance);
                    fragmentManager.executePendingTransactions();
                    ft.commit();
                }
            }

            instance = null;
        } catch (IllegalStateException e) {
            LauncherUtils.logDebug("Ошибка при удалении фрагмента");
        }

    }

    public void notifyAdapterChanged() {
        if (adapter != null)
        {
            LauncherUtils.logDebug("DockBar - notify адаптера " + hashCode());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the adapter from scratch so it reflects the current shared list. The column count
     * equals the number of dock entries, which keeps the dock to one row: 4 dock apps give 4
     * columns.
     */
    public void reloadAdapter() {
        LauncherUtils.logDebug("DockBar - set адаптера " + hashCode());

        List<AppEntry> dockApps = new ArrayList<>();

        int dockIconsCount = 0;

        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == -1) {
                dockApps.add(app);
            }
        }

        adapter = new DockAdapter(this, dockApps);

        grid.setAdapter(adapter);

        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab == -1) dockIconsCount++;
        }
        grid.setNumColumns(dockIconsCount);

        // Before the first layout the measured height is 0, so item heights are computed only once
        // the grid already has a size.
        if (grid.getMeasuredHeight() > 0)
            DockAdapter.computeItemHeights(grid.getMeasuredHeight(), grid.getPaddingTop(), grid.getPaddingBottom(), grid.getVerticalSpacing());
    }

    public void addLayoutListener()
    {
        grid.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Sets a slide-in animation from the left or right edge, where each column and row starts 0.2
     * of the animation's duration after the previous one. Failures are logged rather than thrown.
     */
    public void animateLayout(boolean fromLeft)
    {
        try {
            Animation animIn = AnimationUtils.makeInAnimation(getContext(), fromLeft);

            GridLayoutAnimationController controller = new GridLayoutAnimationController(
                    animIn, 0.2f, 0.2f);
            grid.setLayoutAnimation(controller);
        } catch (Exception e) {
            LauncherUtils.logError("Ошибка при попытке анимировать док бар: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        LauncherUtils.logSection("FragmentDockAppBar - onCreateView " + hashCode());

        // Inflated without a parent, so the container's layout params are not applied to the root.
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_bar_apps, null);

        grid = (MyDynamicGridView) rootView.findViewById(R.id.dgvAppsAndFolders);

        grid.setOnItemClickListener(itemClickListener);

        grid.setOnItemLongClickListener(itemLongClickListener);

        grid.setOnNoItemLongClickListener(noItemLongClickListener);

        grid.setOnDropListener(dropListener);

        // Must follow the grid lookup, since reloadAdapter sets the adapter and column count on
        // the grid.
        reloadAdapter();

        ((ActivityMain) getActivity()).showContent();

        addLayoutListener();

        return rootView;
    }





}
