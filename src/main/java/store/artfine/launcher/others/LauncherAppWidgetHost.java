/*
 * Widget host that builds a LauncherAppWidgetHostView for each widget, so every widget gets the
 * long-press and touch-interception handling. Stopping listening also clears the host's widget
 * views.
 */
package store.artfine.launcher.others;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

public class LauncherAppWidgetHost extends AppWidgetHost {

    public LauncherAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    public void stopListening() {
        super.stopListening();
        clearViews();
    }

    @Override
    protected LauncherAppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new LauncherAppWidgetHostView(context);
    }
}
