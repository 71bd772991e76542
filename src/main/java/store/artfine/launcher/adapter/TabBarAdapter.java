/*
 * Adapter for the tab bar, built over a list of tab names passed to the base class with the value
 * 4. It keeps its own String copy in tabNames, and moveItem keeps that copy in the same order as
 * the base items. getView looks up each tile's name in LauncherSettings.tabNames to get the tab
 * number. It then fills up to four icon slots from LauncherSettings.apps and cycles the theme
 * background bitmaps by position. showTabDialog builds the create or rename dialog. It wires
 * TabTypeListener and TabOkListener to one-element arrays, so the type and name choices made in
 * the dialog reach the OK handler.
 */
package store.artfine.launcher.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.IconPacks;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

/**
 * Adapter of the tab bar; each tile shows up to four app icons of its tab.
 */

public class TabBarAdapter extends OwnAppsAdapter {
    /**
     * Set once in the constructor from tabNames; getCount reports this value.
     */
    private int tabCount;
    /**
     * Null means no theme bitmaps, and tileBackground then falls back to the folder drawable.
     */
    private Bitmap[] backgrounds;
    /**
     * The initializer runs before the constructor body, so the constructor's check always passes
     * and selectedTab becomes the last item index, which is -1 for an empty list.
     */
    public int selectedTab = -2;
    TabBarFragment host;
    List<String> tabNames;

    public TabBarAdapter(TabBarFragment host, List<?> names) {
        super(host.getActivity(), names, 4);
        LauncherUtils.logDebug("AdapterTabBar - в доке " + names.size() + " папок hash: " + hashCode());
        this.host = host;
        if (selectedTab == -2) {
            selectedTab = getItems().size() - 1;
        }
        // Every element of names must be a String; anything else throws ClassCastException here.
        tabNames = new ArrayList<>();
        for (Object obj : names) {
            tabNames.add((String) obj);
        }
        tabCount = tabNames.size();
        loadBackgrounds();
    }

    private Drawable tileBackground(int position) {
        if (backgrounds != null) {
            // The bitmaps cycle by position: with 3 bitmaps, tile 4 gets backgrounds[1].
            return new BitmapDrawable(backgrounds[position % backgrounds.length]);
        }
        return ThemePackLoader.getThemeDrawable(R.drawable.background_folder_top);
    }

    /**
     * Built from the base class items, not the tabNames field; each item is cast to String.
     */
    public List<String> getTabNames() {
        List<String> result = new ArrayList<>();
        for (Object obj : getItems()) {
            result.add((String) obj);
        }
        return result;
    }

    public void loadBackgrounds() {
        backgrounds = IconPacks.loadThemeBitmaps(LauncherSettings.getInstance().getThemePack());
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        boolean newView = view == null;
        // When this is -1, the inflated layout keeps its own height.
        int dockItemHeight = DockAdapter.dockItemHeight;
        String name = tabNames.get(position);
        TextView tvTabName = null;
        // The height is set only on newly inflated views; recycled views keep the height they were
        // given then.
        if (newView) {
            view = LayoutInflater.from(host.getActivity()).inflate(R.layout.item_doc_tab, parent, false);
            tvTabName =  view.findViewById(R.id.tvTabName);
            if (dockItemHeight != -1) {
                // Tile height is the dock item height plus the top margin, the label's text size
                // and 3 dp, so the name fits below the icon area.
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(view.getLayoutParams().width, dockItemHeight + (int) (view.getResources().getDimension(R.dimen.tab_item_margin_top) + tvTabName.getTextSize() + ScreenMetrics.dpToPx(3)));
                view.setLayoutParams(params);
            }
        }
        ImageView[] tabAppIcons = new ImageView[]{view.findViewById(R.id.ivAppIcon1), view.findViewById(R.id.ivAppIcon2), view.findViewById(R.id.ivAppIcon3), view.findViewById(R.id.ivAppIcon4)};
        int index = 0;
        // The tab number comes from the tile's name, not its position, so the two can differ;
        // indexOf gives -1 when the name is absent.
        int tabIndex = LauncherSettings.tabNames.indexOf(name);
        for (AppEntry app : LauncherSettings.apps) {
            if (app.tab != tabIndex) {
                continue;
            }
            // index is raised before use: the fourth matching app writes slot 3, and then 4 > 3
            // stops the loop.
            index += 1;
            tabAppIcons[index - 1].setImageDrawable(app.icon);
            if (index > 3) {
                break;
            }
        }
        // Clears the slots left over, which a recycled view may still fill with icons from another
        // tab.
        while (index < tabAppIcons.length) {
            tabAppIcons[index].setImageDrawable(null);
            index++;
        }
        ImageView favorites = view.findViewById(R.id.ivFavorites);
        favorites.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.favorite_screen));

        ImageView ivFolderTopBackground = view.findViewById(R.id.ivFolderTopBackground);
        ivFolderTopBackground.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.background_folder_top));

        ConstraintLayout iconArea = view.findViewById(R.id.clSubstrate);
        // The icon area is a square 1.25 times the icon size; an iconSize of 96 gives 120 px.
        int substrate = (int) (1.25f * ScreenMetrics.iconSize);
        iconArea.getLayoutParams().height = substrate;
        iconArea.getLayoutParams().width = substrate;
        iconArea.setBackground(tileBackground(position));
        favorites.setVisibility(AppStyler.isExcluded(name) ? View.VISIBLE : View.INVISIBLE);
        // Only the newly inflated path looks up the label above, so recycled views find it here.
        if (tvTabName == null) {
            tvTabName = view.findViewById(R.id.tvTabName);
        }
        tvTabName.setTextColor(LauncherSettings.getInstance().getMenuHexColor());
        AppStyler.getInstance().applyTypeface(tvTabName);
        tvTabName.setText(name);
        ImageView ivSettings = view.findViewById(R.id.ivAppSettings);
        ivSettings.setVisibility(TabBarFragment.editMode ? View.VISIBLE : View.INVISIBLE);
        ivSettings.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_context_menu_button));
        return view;
    }

    @Override
    public void moveItem(int dragPosition, int hoverPosition) {
        // The base class reorders its items; tabNames must follow, or getView would draw names in
        // the old order.
        super.moveItem(dragPosition, hoverPosition);
        String dragTab = tabNames.remove(dragPosition);
        tabNames.add(hoverPosition, dragTab);
    }

    /**
     * The dialog creates a tab only when position equals getCount(); otherwise it renames the tab
     * at position. The add flag only decides whether the type radio buttons are shown.
     */
    public void showTabDialog(int position, boolean updateTitle, boolean add) {
        boolean realAdd = position == getCount();
        Dialog dialog = new Dialog(host.getContext());
        LauncherUtils.styleRenameDialog(dialog, R.layout.dialog_create_tab);
        EditText etName = dialog.findViewById(R.id.etName);
        String baseName;
        if (realAdd) {
            // The default name for a new tab is "Tab N", where N is the current number of tabs,
            // passed through padWithSpaces with false.
            baseName = LauncherUtils.padWithSpaces("Tab " + LauncherSettings.tabNames.size(), false);
        } else {
            baseName = LauncherSettings.tabNames.get(position).trim();
        }
        etName.setText(baseName);
        // One-element arrays act as mutable cells shared by this method, TabTypeListener and
        // TabOkListener.
        int[] type = new int[1];
        RadioButton[] rbTypes = {dialog.findViewById(R.id.rbFirst), dialog.findViewById(R.id.rbSecond), dialog.findViewById(R.id.rbThird), dialog.findViewById(R.id.rbFourth)};
        boolean[] newNameUsed = new boolean[]{false};
        TabTypeListener listener = new TabTypeListener(this, rbTypes, type, etName, newNameUsed, baseName);
        // All four buttons start hidden; only the add path shows some of them.
        for (RadioButton rb : rbTypes) {
            rb.setVisibility(View.GONE);
        }
        if (add) {
            LauncherUtils.logWarning("Создание вкладки");
            // Each flag is the negation of isTabResource for that preset. The true flags fill the
            // buttons in the order Google, Microsoft, Samsung, own, one flag per button.
            boolean google = !LauncherUtils.isTabResource(R.string.tab_google);
            boolean microsoft = !LauncherUtils.isTabResource(R.string.tab_microsoft);
            boolean samsung = !LauncherUtils.isTabResource(R.string.tab_samsung);
            boolean own = !LauncherUtils.isTabResource(R.string.tab_own);
            Resources res = LauncherApp.instance.getResources();
            // Example: if only the Microsoft and own flags are true, button 1 gets Microsoft with
            // tag 2, button 2 gets own with tag 0 and is checked, and the loop breaks at button 3,
            // so buttons 3 and 4 stay hidden.
            for (RadioButton rb : rbTypes) {
                int typeResult;
                String title;
                if (google) {
                    title = res.getString(R.string.tab_google);
                    google = false;
                    typeResult = 1;
                } else if (microsoft) {
                    title = res.getString(R.string.tab_microsoft);
                    microsoft = false;
                    typeResult = 2;
                } else if (samsung) {
                    title = res.getString(R.string.tab_samsung);
                    samsung = false;
                    typeResult = 3;
                } else if (own) {
                    title = res.getString(R.string.tab_own);
                    own = false;
                    // The own button is checked before its listener is set, so type stays 0 and
                    // newNameUsed stays false until the user picks another type.
                    rb.setChecked(true);
                    typeResult = 0;
                } else {
                    break;
                }
                rb.setVisibility(View.VISIBLE);
                // TabTypeListener copies this tag into type[0].
                rb.setTag(typeResult);
                rb.setText(title);
                AppStyler.getInstance().applyTextStyle(rb, AppStyler.TextStyle.MENU);
                rb.setButtonDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_radiobutton_dialog));
                rb.setOnCheckedChangeListener(listener);
            }
        }
        dialog.findViewById(R.id.positive).setOnClickListener(new TabOkListener(this, etName, newNameUsed, realAdd, type, position, updateTitle, dialog));
        (dialog.findViewById(R.id.negative)).setOnClickListener(new TabCancelListener(this, dialog));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.show();
        // The pager adapter is notified as soon as the dialog opens, before the user confirms
        // anything.
        ActivityMain.getInstance().pagerAdapter.notifyDataSetChanged();
    }
}
