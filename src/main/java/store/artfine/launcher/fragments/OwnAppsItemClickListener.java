package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;

class OwnAppsItemClickListener implements AdapterView.OnItemClickListener {

    final OwnAppsFragment owner;

    OwnAppsItemClickListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        LauncherUtils.logWarning("*onItemClick");
        // Normally launches the app. While editMode is set, the tapped view's tag is stored
        // in the static selectedItem and the tab popup menu is shown instead.
        if (!OwnAppsFragment.editMode)
            AppList.launchApp(owner.adapter.getAppAt(position), owner.getActivity());
        else {
            // при настройке сетки - показываем popup menu
            OwnAppsFragment.selectedItem = view.getTag();

            // popup menu привязываем к иконке приложения
            ImageView popupMenuAnchor = (ImageView) view.findViewById(R.id.ivAppSettings);

            if (position == 0) {
                final int[] appImageLeftTopCorner = new int[2];
                view.findViewById(R.id.ivAppSettings).getLocationOnScreen(appImageLeftTopCorner);

                if (appImageLeftTopCorner[0] == 0 && appImageLeftTopCorner[0] == appImageLeftTopCorner[1]) {
                    final int[] globalPos = new int[2];
                    owner.grid.getLocationOnScreen(globalPos);
                }
            }

            // The popup is anchored to the item's ivAppSettings image.
            ActivityMain.getInstance().showPopupMenu(ActivityMain.getInstance(), popupMenuAnchor, R.layout.popup_menu_tab_apps);
        }
    }
}
