/*
 * Lists the installed icon packs returned by IconPack.queryThemes, followed by two synthetic rows,
 * in this order: a reset row keyed "default_icons" and a store link row keyed "market_link".
 * IconPackItemClickListener and IconPackSelectListener branch on these exact packageName strings,
 * so the keys must stay in sync with them. Listeners read the public items list directly by
 * position, because getItem exposes nothing.
 */
package store.artfine.launcher.activity;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.IconPack;
import store.artfine.launcher.settings.AppStyler;

class IconPackAdapter extends BaseAdapter {
    /**
     * Indexed by list position; the click listener calls items.get(position), so this order must
     * match what getView draws.
     */
    protected List<AppEntry> items;
    private Context context;

    protected IconPackAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        List<ResolveInfo> packageList = IconPack.queryThemes();
        for (ResolveInfo ri : packageList) {
            items.add(new AppEntry(ri));
        }

        // Built by hand rather than from a ResolveInfo, so only the packageName, label and icon
        // fields are set.
        AppEntry defaultItem = new AppEntry();
        defaultItem.packageName = "default_icons";
        defaultItem.label = "Set the default icon pack";
        Resources resources = context.getResources();
        defaultItem.icon = resources.getDrawable(R.drawable.default_pack);
        items.add(defaultItem);

        AppEntry marketItem = new AppEntry();
        marketItem.packageName = "market_link";
        marketItem.label = "Download icon pack from google play";
        marketItem.icon = resources.getDrawable(R.drawable.market_icon_pack);
        items.add(marketItem);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.item_select_icon_pack, parent, false);
        }

        TextView tvName = (TextView) v.findViewById(R.id.tvAppName);
        ImageView icon = (ImageView) v.findViewById(R.id.ivAppIcon);
        AppEntry appInfo = items.get(position);
        AppStyler.getInstance().bindAppLabel(tvName, icon, appInfo);
        return v;
    }
}
