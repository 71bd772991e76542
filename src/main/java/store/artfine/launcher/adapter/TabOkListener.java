/*
 * Handles the OK button of the tab dialog. It reads and pads the entered name, then either adds a
 * tab or renames the one at position. When adding with a preset type, it first creates that preset
 * tab through AppList.addTab with the matching prefix list and saves the applications. Renaming
 * updates the excluded list, LauncherSettings.tabNames, the adapter's base items and its own copy,
 * in that order. Both paths dismiss the dialog and save the tab names.
 */
package store.artfine.launcher.adapter;

import android.app.Dialog;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.apps.LauncherUtils;

class TabOkListener implements View.OnClickListener {
    final TabBarAdapter adapter;
    final EditText etName;
    /**
     * Shared with TabTypeListener and read only at click time, so the last radio choice wins.
     */
    final boolean[] newNameUsed;
    final boolean add;
    final int[] type;
    final int position;
    final boolean updateTitle;
    final Dialog dialog;

    TabOkListener(TabBarAdapter adapter, EditText etName, boolean[] newNameUsed, boolean add, int[] type, int position, boolean updateTitle, Dialog dialog) {
        this.adapter = adapter;
        this.etName = etName;
        this.newNameUsed = newNameUsed;
        this.add = add;
        this.type = type;
        this.position = position;
        this.updateTitle = updateTitle;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Resources res;

        // The padding flag is true when a preset name was chosen.
        String text = LauncherUtils.padWithSpaces(etName.getText().toString().trim(), newNameUsed[0]);
        if (add) {
            // Only preset choices set newNameUsed, so type[0] is 1, 2 or 3 here in normal use.
            if (newNameUsed[0]) {
                res = LauncherApp.instance.getResources();
                switch (type[0]) {
                    case 1:
                        AppList.addTab(res.getString(R.string.tab_google), AppList.googlePrefixes, false);
                        break;
                    case 2:
                        AppList.addTab(res.getString(R.string.tab_microsoft), AppList.microsoftPrefixes, false);
                        break;
                    case 3:
                        AppList.addTab(res.getString(R.string.tab_samsung), AppList.samsungPrefixes, false);
                        break;
                    default:
                        LauncherUtils.logError("Clicked incorrect RadioButton in tab create");
                }
                LauncherSettings.saveApplications();
            }
            // Runs for both preset and custom names, after any preset tab has been created.
            adapter.host.addTab(text);
        } else {
            // If the renamed tab is in the excluded list, its old name there is swapped for the
            // new one.
            if (AppStyler.isExcluded((String) adapter.getItem(position))) {
                List<String> favorite = LauncherSettings.getInstance().getFavorApps();
                // The old name must be read before the next lines replace it in
                // LauncherSettings.tabNames.
                favorite.remove(LauncherSettings.tabNames.get(position));
                favorite.add(text);
                LauncherSettings.getInstance().setFavorApps(favorite);
            }
            LauncherSettings.tabNames.remove(position);
            LauncherSettings.tabNames.add(position, text);
            // Removing and then inserting at the same index keeps the base item in its place under
            // its new name.
            adapter.removeItem(adapter.getItem(position));
            adapter.insertItem(position, text);
            // The adapter keeps its own copy: a drag reorders it before saveTabOrder reads the old
            // order from LauncherSettings.
            adapter.tabNames.set(position, text);
            adapter.notifyDataSetChanged();
            if (updateTitle) {
                ActivityMain.getInstance().tabNameView.setText(LauncherSettings.tabNames.get(ActivityMain.getInstance().getCurrentTab()));
            }
        }
        dialog.dismiss();
        // Saved after dismissing, on both the add and the rename path.
        LauncherSettings.saveTabNames();
    }
}
