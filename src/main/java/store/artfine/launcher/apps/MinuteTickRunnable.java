/*
 * Executed on the UI thread for each MinuteTimerTask firing, it refreshes the clock text through
 * ClockWidget.updateText(false) and logs the tick.
 */
package store.artfine.launcher.apps;

final class MinuteTickRunnable implements Runnable
{
	final MinuteTimerTask timerTask;

	MinuteTickRunnable(MinuteTimerTask timerTask)
	{
		this.timerTask = timerTask;
	}

	@Override
	public void run()
	{
		ClockWidget.updateText(false);
		LauncherUtils.logWarning("TimerTask - minute");
	}
}
