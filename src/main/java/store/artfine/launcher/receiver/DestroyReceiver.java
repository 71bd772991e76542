package store.artfine.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import store.artfine.launcher.apps.LauncherUtils;

public class DestroyReceiver extends BroadcastReceiver {

    /**
     * The receiver registered for the "YouWillNeverKillMe" action, if any. Nothing registers one
     * yet, so it stays null.
     */
    private static DestroyReceiver registered;

    /**
     * Unregisters the receiver this context registered; does nothing when none is registered.
     */
    public static void unregister(Context context) {
        if (registered != null) {
            context.unregisterReceiver(registered);
            registered = null;
        }
    }

    /**
     * Sends an implicit broadcast with a custom action. Only receivers registered for that action
     * get it.
     */
    public static void sendDestroyBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("YouWillNeverKillMe");
        context.sendBroadcast(intent);
    }

    public static void startServices(Context context) {
        LauncherUtils.logDebug(DestroyReceiver.class.getName() + " start services ");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every received intent leads to startServices, whatever its action.
        LauncherUtils.logDebug(DestroyReceiver.class.getName() + " onReceive");

        startServices(context);
    }
}
