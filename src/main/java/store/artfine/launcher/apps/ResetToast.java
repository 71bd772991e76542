/*
 * Runnable that shows the icon pack reset message as a long toast through the application context.
 */
package store.artfine.launcher.apps;

import android.widget.Toast;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;

final class ResetToast implements Runnable
{
    @Override
    public void run()
    {
        Toast.makeText(LauncherApp.instance.getApplicationContext(), R.string.icons_pack_reset, Toast.LENGTH_LONG).show();
    }
}
