/*
 * Single checked-change handler shared by all rows of AnimationAdapter.
 */
package store.artfine.launcher.activity;

import android.widget.CompoundButton;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.apps.LauncherUtils;

class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AnimationAdapter owner;

    RadioCheckedListener(AnimationAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LauncherUtils.logDebug("onCheckedChange");

        // Returning on uncheck also stops recursion, because selectRadio unchecks the other rows
        // and each of those fires this listener.
        if (!isChecked) {
            return;
        }

        // The tag is the Integer that getView set as the row's position.
        int index = (Integer) buttonView.getTag();
        owner.selectRadio(index);
        // in speed mode the stored value is the duration itself, otherwise the index
        owner.activity.selectedIndex = owner.activity.mode == 3
                ? LauncherApp.instance.getResources().getInteger(owner.labels[index])
                : index;
    }
}
