/*
 * Supplies theme preview tiles for InstalledThemesFragment in one of two modes, fixed at
 * construction. In installed mode it asks the drawable loader for the previews and names of
 * installed packs and finds the active pack's index so that tile gets a badge. Otherwise it offers
 * a fixed list of market themes, keeping only those whose package name matches no installed theme.
 * drawables and themeNames are filled in step, so index i in one matches index i in the other, and
 * each tile's tag is its position.
 */
package store.artfine.launcher.fragments;

import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;

class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.ThemeViewHolder> {

    protected List<Drawable> drawables;
    protected List<String> themeNames;
    private InstalledThemesFragment owner;
    private boolean installed;
    /**
     * Index of the active theme in themeNames. It stays -1 when no name matches, so no tile gets
     * the badge.
     */
    private int selectedIndex = -1;
    private final int normalViewType = 0;
    private final int activeViewType = 1;

    /**
     * Created only in market mode; installed mode returns before reaching it.
     */
    private List<ThemeItem> items;

    protected ThemesAdapter(InstalledThemesFragment owner, boolean installed) {
        this.owner = owner;
        this.installed = installed;
        this.drawables = new ArrayList<>();
        this.themeNames = new ArrayList<>();
        if (installed) {
            AppStyler.getInstance().drawableLoader.collectPreviews(this.drawables, this.themeNames);
            String activeTheme = LauncherSettings.getInstance().getThemePack();
            int i = 0;
            // The first name equal to the active theme wins, and the constructor returns at once.
            // For example, with names [A, B, C] and B active, selectedIndex becomes 1.
            Iterator it = this.themeNames.iterator();
            while (it.hasNext()) {
                if (((String) it.next()).equals(activeTheme)) {
                    this.selectedIndex = i;
                    return;
                }
                i++;
            }
            return;
        }
        this.items = new ArrayList<>();

        // Each entry pairs a bundled preview with the package name that a matching installed theme
        // would have.
        this.items.add(new ThemeItem(R.drawable.black_glass_theme, "store.artfine.launcher.black_glass_theme"));
        this.items.add(new ThemeItem(R.drawable.black_white_theme, "store.artfine.launcher.black_and_white"));
        this.items.add(new ThemeItem(R.drawable.technology_blue, "store.artfine.launcher.technology_blue_theme"));
        this.items.add(new ThemeItem(R.drawable.technology_green, "store.artfine.launcher.technology_green_theme"));
        this.items.add(new ThemeItem(R.drawable.technology_orange, "store.artfine.launcher.technology_orange_theme"));
        this.items.add(new ThemeItem(R.drawable.technology_red, "store.artfine.launcher.technology_red_theme"));
        this.items.add(new ThemeItem(R.drawable.material_green, "store.artfine.launcher.material_green_theme"));
        this.items.add(new ThemeItem(R.drawable.material_orange, "store.artfine.launcher.material_orange_theme"));
        this.items.add(new ThemeItem(R.drawable.material_red, "store.artfine.launcher.material_red_theme"));

        List<ResolveInfo> result = ThemePackLoader.queryThemes();

        for (ResolveInfo r : result) {
            LauncherUtils.logWarning("InstalledTheme: " + r.activityInfo.applicationInfo.packageName);
        }

        LauncherUtils.logWarning("/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*/*");

        // Only market themes that are not installed yet are offered
        Resources res = owner.getResources();
        for (ThemeItem theme : this.items) {
            boolean foundMatch = false;
            for (ResolveInfo r : result) {
                // Compared ignoring case, so an installed package whose name differs only in
                // letter case still hides the market entry.
                if (r.activityInfo.applicationInfo.packageName.toLowerCase().equals(theme.themeName.toLowerCase())) {
                    foundMatch = true;
                    break;
                }
            }
            // For example, if the first package in the list is installed, its item is skipped and
            // eight tiles remain.
            if (!foundMatch) {
                this.drawables.add(res.getDrawable(theme.drawableRes));
                this.themeNames.add(theme.themeName);
            }

            // Log marker only: ++ for a theme that is offered, -- for one that is already
            // installed.
            String sign = "++";

            if (foundMatch) {
                sign = "--";
            }

            LauncherUtils.logWarning(sign + "MarketTheme: " + theme.themeName);
        }

    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        // The preview is set as the view background, not as its image content.
        holder.preview.setBackground(drawables.get(position));
        // The position tag is what the fragment's shared click listener receives to tell tiles
        // apart.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return this.drawables.size();
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_preview, parent, false);
        itemView.setOnClickListener(this.owner.itemClickListener);
        ThemeViewHolder vh = new ThemeViewHolder(itemView);
        // The badge is set only when the view is created. Because the active tile has its own view
        // type, recycled views never carry the badge to other tiles.
        if (viewType == activeViewType) {
            vh.activeBadge.setVisibility(View.VISIBLE);
            vh.activeBadge.setBackgroundResource(R.drawable.ic_img_themes_active_theme);
        }
        return vh;
    }

    // The active installed theme gets its own view type to show the badge
    @Override
    public int getItemViewType(int position) {
        // In market mode every tile is normal. In installed mode with selectedIndex 2, only
        // position 2 returns activeViewType.
        return (!this.installed || this.selectedIndex != position) ? normalViewType : activeViewType;
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        private ImageView preview;
        private ImageView activeBadge;

        public ThemeViewHolder(View v) {
            super(v);
            this.preview = (ImageView) v.findViewById(R.id.ivThemePrev);
            this.activeBadge = (ImageView) v.findViewById(R.id.ivActiveTheme);
        }
    }

    protected static class ThemeItem {

        public ThemeItem(int resId, String name) {
            drawableRes = resId;
            themeName = name;
        }

        int drawableRes;
        String themeName;
    }
}
