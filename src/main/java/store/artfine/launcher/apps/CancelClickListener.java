/*
 * Negative-button handler for a style dialog; its empty onClick leaves every saved color as it
 * was.
 */
package store.artfine.launcher.apps;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
    CancelClickListener(StyleDialog dialog)
    {
        owner = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) { }

    final StyleDialog owner;
}
