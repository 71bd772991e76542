/*
 * Handles ticks in the tab app selection list and enforces a five-app limit when showAll is set.
 * Accepted ticks assign the app to the owner's tab index, and unticks set it to -13. In showAll
 * mode, tabApps is kept in step.
 */
package store.artfine.launcher.adapter;

import android.widget.CompoundButton;
import android.widget.Toast;

import store.artfine.launcher.apps.AppEntry;

class DockLimitListener implements CompoundButton.OnCheckedChangeListener {
    final AppSelectAdapter owner;

    DockLimitListener(AppSelectAdapter adapter) {
        this.owner = adapter;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // setChecked(false) calls this listener again with isChecked false, which runs the else
        // branch and sets that app's tab to -13.
        if (owner.showAll && isChecked && (owner.countInTab() >= 5)) {
            Toast.makeText(owner.context, "Извините, нельзя добавить больше приложений на док-бар", Toast.LENGTH_LONG).show();
            buttonView.setChecked(false);
        } else {
            AppEntry app = owner.getVisibleApps().get((Integer) buttonView.getTag());
            app.tab = isChecked ? owner.tabIndex : (short)-13;

            // tabApps is only kept in step while showAll is set; otherwise only the tab field
            // changes.
            if (!owner.showAll) return;

            if (isChecked) {
                owner.tabApps.add(app);
                return;
            }

            // Removes the first entry with the same activityName, then returns at once, so the
            // loop does not continue over the list it changed.
            for (AppEntry tabApp : owner.tabApps) {

                if (tabApp.activityName.equals(app.activityName)) {
                    owner.tabApps.remove(tabApp);
                    return;
                }

            }
        }
    }
}
