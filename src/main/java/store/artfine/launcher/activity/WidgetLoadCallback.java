/*
 * Work step of the widget SpinnerTask. It builds the ListView and the WidgetGroupAdapter over
 * every installed widget provider, and computes two shared static colors from the settings.
 * WidgetApplyCallback later reads picker.widgetList and picker.widgetAdapter, so this step must
 * run before it. It always returns true.
 */
package store.artfine.launcher.activity;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.widget.ListView;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class WidgetLoadCallback implements LauncherUtils.SpinnerTask.BackgroundWork {

    final ActivitytSelectWidget picker;

    WidgetLoadCallback(ActivitytSelectWidget picker) {
        this.picker = picker;
    }

    @Override
    public boolean runWork() {
        AppWidgetManager appManager = AppWidgetManager.getInstance(picker.getApplicationContext());
        picker.widgetList = new ListView(picker);
        // previewColor is the text color at alpha 125 and titleColor the menu color at alpha 175,
        // RGB kept. For example, 0xFFFF0000 becomes 0x7DFF0000.
        ActivitytSelectWidget.previewColor = LauncherSettings.getInstance().getTextHexColor();
        ActivitytSelectWidget.previewColor = Color.argb(125, Color.red(ActivitytSelectWidget.previewColor),
                Color.green(ActivitytSelectWidget.previewColor), Color.blue(ActivitytSelectWidget.previewColor));
        ActivitytSelectWidget.titleColor = LauncherSettings.getInstance().getMenuHexColor();
        // A second example: 175 is 0xAF, so a menu color of 0xFF112233 becomes 0xAF112233.
        ActivitytSelectWidget.titleColor = Color.argb(175, Color.red(ActivitytSelectWidget.titleColor),
                Color.green(ActivitytSelectWidget.titleColor), Color.blue(ActivitytSelectWidget.titleColor));
        // getInstalledProviders reads the providers from the AppWidgetManager at this moment, and
        // the adapter is built from that list.
        picker.widgetAdapter = new WidgetGroupAdapter(picker, appManager.getInstalledProviders());
        return true;
    }
}
