/*
 * Opens the system alarm list when the view it is attached to is tapped, starting it through the
 * ActivityMain singleton. If no installed app answers AlarmClock.ACTION_SHOW_ALARMS, the resulting
 * ActivityNotFoundException is logged and a long toast is shown, so the tap never crashes the
 * launcher.
 */
package store.artfine.launcher.apps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import store.artfine.launcher.activity.ActivityMain;

final class AlarmClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {

		Intent activatedIntent;

		//При нажатии на иконку вызывается стандартный будильник
		try {
			activatedIntent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
			ActivityMain.getInstance().startActivity(activatedIntent);
		} catch (ActivityNotFoundException error) {
			LauncherUtils.logError("Не найдена активность при запуске будильника: " + error.getMessage());
			error.printStackTrace();
			//Сообщение на экране
			Toast.makeText(ActivityMain.getInstance(), "Не найдено приложение-будильник", Toast.LENGTH_LONG).show();
		}
	}
}
