package store.artfine.launcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import store.artfine.launcher.apps.LauncherUtils;

public class DestroyReceiver extends BroadcastReceiver {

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
