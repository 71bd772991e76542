package store.artfine.launcher.activity;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.widget.ListView;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class WidgetLoadCallback implements LauncherUtils.SpinnerTask.BackgroundWork {

    final ActivitySelectWidget picker;

    WidgetLoadCallback(ActivitySelectWidget picker) {
        this.picker = picker;
    }

    @Override
    public boolean runWork() {
        AppWidgetManager appManager = AppWidgetManager.getInstance(picker.getApplicationContext());
        picker.widgetList = new ListView(picker);
        // previewColor is the text color at alpha 125 and titleColor the menu color at alpha 175,
        // RGB kept. For example, 0xFFFF0000 becomes 0x7DFF0000.
        ActivitySelectWidget.previewColor = LauncherSettings.getInstance().getTextHexColor();
        ActivitySelectWidget.previewColor = Color.argb(125, Color.red(ActivitySelectWidget.previewColor),
                Color.green(ActivitySelectWidget.previewColor), Color.blue(ActivitySelectWidget.previewColor));
        ActivitySelectWidget.titleColor = LauncherSettings.getInstance().getMenuHexColor();
        ActivitySelectWidget.titleColor = Color.argb(175, Color.red(ActivitySelectWidget.titleColor),
                Color.green(ActivitySelectWidget.titleColor), Color.blue(ActivitySelectWidget.titleColor));
        picker.widgetAdapter = new WidgetGroupAdapter(picker, appManager.getInstalledProviders());
        return true;
    }
}
