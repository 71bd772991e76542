/*
 * On a long press in the all-apps grid, stores the pressed view's tag as the shared selected item,
 * shows the app popup menu anchored to that view, sets the owner's sortChanged flag and vibrates.
 */
package store.artfine.launcher.activity;

import android.view.View;
import android.widget.AdapterView;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.fragments.OwnAppsFragment;

class AllAppsItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final ActivityAllApps owner;

	AllAppsItemLongClickListener(ActivityAllApps owner) {
		this.owner = owner;
	}

	@Override
	public boolean onItemLongClick(
			AdapterView<?> parent, View view, int position, long id) {
		int[] xy= new int[2];
		view.getLocationOnScreen(xy);
		OwnAppsFragment.selectedItem = view.getTag();
		ActivityMain.getInstance().showPopupMenu(owner, view, R.layout.popup_menu_all_apps_app);
		owner.sortChanged = true;
		LauncherUtils.vibrate();
		// Returning true consumes the press, so a normal item click does not also fire.
		return true;
	}
}
