/*
 * Fires on the Timer's background thread and hands the clock refresh to the UI thread through
 * ActivityMain's runOnUiThread.
 */
package store.artfine.launcher.apps;

import java.util.TimerTask;

import store.artfine.launcher.activity.ActivityMain;

final class MinuteTimerTask extends TimerTask
{
	@Override
	public void run()
	{
		ActivityMain.getInstance().runOnUiThread(new MinuteTickRunnable(this));
	}
}
