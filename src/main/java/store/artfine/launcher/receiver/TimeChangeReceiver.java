/*
 * Listens for clock, date and zone broadcasts through the filter built by createIntentFilter. Each
 * one is logged with its action, and then the clock widget's timer is restarted and its text
 * redrawn.
 */
package store.artfine.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import store.artfine.launcher.apps.ClockWidget;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Keeps the home-screen clock right after the time, date or time zone changes. ActivityMain
 * registers it in onResume and unregisters it in onPause.
 */
public class TimeChangeReceiver extends BroadcastReceiver {

    /**
     * The three actions cover a manual clock set, a zone switch and the date rolling over.
     * onReceive treats them all alike and only logs which one came.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LauncherUtils.logWarning("Time Change detected " + intent.getAction());
        // Перезапуск таймера выравнивает тик по новой минуте, затем обновляем текст часов
        ClockWidget.startTimer();
        ClockWidget.updateText(false);
    }
}
