/*
 * Ties a button's visibility to a checkbox, showing the button while the box is checked.
 */
package store.artfine.launcher.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

/**
 * Показывает кнопку, пока флажок отмечен
 */
class ButtonVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ActivityMain main;
    final Button button;

    ButtonVisibilityListener(ActivityMain activity, Button _button) {
        main = activity;
        button = _button;
    }

    @Override
    public void onCheckedChanged(CompoundButton widget, boolean checked) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the box is cleared.
        button.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}
