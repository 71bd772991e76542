/*
 * Result step of the widget SpinnerTask: it shows the widgetList built by WidgetLoadCallback and
 * attaches its adapter, ignoring the result flag.
 */
package store.artfine.launcher.activity;

import store.artfine.launcher.apps.LauncherUtils;

class WidgetApplyCallback implements LauncherUtils.SpinnerTask.ResultListener {
    final ActivitytSelectWidget picker;

    WidgetApplyCallback(ActivitytSelectWidget picker) {
        this.picker = picker;
    }

    @Override
    public void onResult(boolean result) {
        picker.setContentView(picker.widgetList);
        picker.widgetList.setAdapter(picker.widgetAdapter);
    }
}
