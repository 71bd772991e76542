/*
 * Renames the group of app entries: the dialog's trimmed text becomes the group of entries with
 * the given activity name. The app list is then refreshed and saved, and the dialog is closed.
 */
package store.artfine.launcher.apps;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import store.artfine.launcher.fragments.OwnAppsFragment;
import store.artfine.launcher.settings.LauncherSettings;

final class RenameClickListener implements View.OnClickListener {
	final EditText editText;
	final String activityName;
	final Dialog dialog;

	RenameClickListener(EditText editText, String activityName, Dialog dialog) {
		this.editText = editText;
		this.activityName = activityName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Surrounding spaces are trimmed; an all-space entry sets the group to an empty string.
		String newGroup = this.editText.getText().toString().trim();

		// Every entry whose activityName matches is changed, not only the first.
		for (AppEntry entry : LauncherSettings.apps) {
			if (entry.activityName.equals(this.activityName)) {
				entry.group = newGroup;
			}
		}
		// The in-memory list is redrawn first, then persisted; the dialog closes only after both.
		OwnAppsFragment.refreshAllApps();
		LauncherSettings.saveApplications();
		this.dialog.dismiss();
	}
}
