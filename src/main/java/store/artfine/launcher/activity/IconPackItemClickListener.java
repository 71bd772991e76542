/*
 * Routes a tap on the icon pack list. The store row opens a search in the store, and every other
 * row, including the reset row, goes to the apply confirmation dialog.
 */
package store.artfine.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;

class IconPackItemClickListener implements AdapterView.OnItemClickListener {
    final ActivitySelectIconPack picker;

    IconPackItemClickListener(ActivitySelectIconPack picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppEntry info = picker.iconPackAdapter.items.get(position);
        final String iconPackPackage = info.packageName;

        if (iconPackPackage.equals("market_link")) {
            // openPlayStoreLink returns false when the market scheme cannot be opened; in that
            // case the same search is retried as a web address.
            if (!LauncherUtils.openPlayStoreLink(picker, "market://search?q=icon%20pack"))
                LauncherUtils.openPlayStoreLink(picker, "https://play.google.com/store/search?q=icon%20pack");
        } else {
            picker.showApplyDialog(iconPackPackage);
        }
    }
}
