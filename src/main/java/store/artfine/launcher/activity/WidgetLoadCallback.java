package store.artfine.launcher.activity;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.widget.ListView;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class WidgetLoadCallback implements LauncherUtils.SpinnerTask.BackgroundWork {

    final ActivitytSelectWidget widget;

    WidgetLoadCallback(ActivitytSelectWidget widget) {
        this.widget = widget;
    }

    @Override
    public boolean runWork() {
        AppWidgetManager appManager = AppWidgetManager.getInstance(widget.getApplicationContext());
        widget.widgetList = new ListView(widget);
        // cellSpanX and cellSpanY hold colors here: the text color at alpha 125 and the menu color
        // at alpha 175, RGB kept. For example, 0xFFFF0000 becomes 0x7DFF0000.
        ActivitytSelectWidget.cellSpanX = LauncherSettings.getInstance().getTextHexColor();
        ActivitytSelectWidget.cellSpanX = Color.argb(125, Color.red(ActivitytSelectWidget.cellSpanX),
                Color.green(ActivitytSelectWidget.cellSpanX), Color.blue(ActivitytSelectWidget.cellSpanX));
        ActivitytSelectWidget.cellSpanY = LauncherSettings.getInstance().getMenuHexColor();
        ActivitytSelectWidget.cellSpanY = Color.argb(175, Color.red(ActivitytSelectWidget.cellSpanY),
                Color.green(ActivitytSelectWidget.cellSpanY), Color.blue(ActivitytSelectWidget.cellSpanY));
        widget.widgetLoader = new WidgetGroupAdapter(widget, appManager.getInstalledProviders());
        return true;
    }
}
