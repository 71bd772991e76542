/*
 * On a long press, vibrates and opens a popup menu anchored at ClockWidget.switcher, picking a
 * layout by the clock-shadow setting. Returning true consumes the press, so no click fires
 * afterwards.
 */
package store.artfine.launcher.apps;

import android.view.View;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityMain;
import store.artfine.launcher.settings.LauncherSettings;

final class ClockLongClickListener implements View.OnLongClickListener
{
    @Override
    public boolean onLongClick(View view)
    {
    	LauncherUtils.vibrate();
        ActivityMain.getInstance().showPopupMenu(ActivityMain.getInstance(), ClockWidget.switcher, LauncherSettings.getInstance().isClockShadow() ? R.layout.popup_menu_clock_with_shadow : R.layout.popup_menu_clock);
        return true;
    }
}
