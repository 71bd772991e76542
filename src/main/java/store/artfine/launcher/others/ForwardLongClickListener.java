/*
 * Passes long clicks on a widget view on to that view's LongClickHandler.
 */
package store.artfine.launcher.others;

import android.view.View;

class ForwardLongClickListener implements View.OnLongClickListener {
    final LauncherAppWidgetHostView host;

    ForwardLongClickListener(LauncherAppWidgetHostView host) {
        this.host = host;
    }

    @Override
    public boolean onLongClick(View v) {
        if (host.longClickListener != null) {
            return host.longClickListener.handleLongClick(v);
        } else {
            // With no handler set it returns false, so the long click is not consumed.
            return false;
        }
    }
}
