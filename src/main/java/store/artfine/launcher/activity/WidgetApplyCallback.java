package store.artfine.launcher.activity;

import store.artfine.launcher.apps.LauncherUtils;

class WidgetApplyCallback implements LauncherUtils.SpinnerTask.ResultListener {
    final ActivitytSelectWidget widget;

    WidgetApplyCallback(ActivitytSelectWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onResult(boolean result) {
        // Shows the list and adapter built by WidgetLoadCallback.
        widget.setContentView(widget.widgetList);
        widget.widgetList.setAdapter(widget.widgetLoader);
    }
}
