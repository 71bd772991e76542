package store.artfine.launcher.fragments;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppList;

/**
 * Dock grid tap. While FragmentDockAppBar.editMode is false, the app launches. When it is true,
 * the view's tag goes to OwnAppsFragment.selectedItem and the dock popup menu opens.
 */
class AppGridClickListener implements AdapterView.OnItemClickListener {
    final FragmentDockAppBar owner;

    AppGridClickListener(FragmentDockAppBar owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ActivityMain thisActivity = (ActivityMain) this.owner.getActivity();
        if (!FragmentDockAppBar.editMode) {
            AppList.launchApp(this.owner.adapter.getAppAt(position), thisActivity);
        } else {
            OwnAppsFragment.selectedItem = view.getTag();
            thisActivity.showPopupMenu(thisActivity, view, R.layout.popup_menu_dock_apps);
        }
    }
}
