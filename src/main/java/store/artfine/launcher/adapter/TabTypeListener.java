/*
 * Keeps the tab dialog's type choice and name field in step. A preset type puts its title in the
 * name field and locks it; the own type restores baseName and unlocks it. The choice is shared
 * through type and newNameUsed.
 */
package store.artfine.launcher.adapter;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

class TabTypeListener implements CompoundButton.OnCheckedChangeListener {
    final TabBarAdapter adapter;
    final RadioButton[] rbTypes;
    final int[] type;
    final EditText etName;
    final boolean[] newNameUsed;
    final String baseName;

    TabTypeListener(TabBarAdapter adapter, RadioButton[] rbTypes, int[] type, EditText etName, boolean[] newNameUsed, String baseName) {
        this.adapter = adapter;
        this.rbTypes = rbTypes;
        this.type = type;
        this.etName = etName;
        this.newNameUsed = newNameUsed;
        this.baseName = baseName;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            for (RadioButton rb : rbTypes) {
                rb.setChecked(false);
            }
            button.setChecked(true);
            // The tag is set in showTabDialog: 0 for an own tab, and 1 to 3 for the presets.
            type[0] = (int) button.getTag();
            // newNameUsed true tells TabOkListener to create the preset tab and to pad the name
            // with true.
            if (type[0] != 0) {
                etName.setText(button.getText());
                etName.setEnabled(false);
                newNameUsed[0] = true;
            } else {
                etName.setText(baseName);
                etName.setEnabled(true);
                newNameUsed[0] = false;
            }
        }
    }
}
