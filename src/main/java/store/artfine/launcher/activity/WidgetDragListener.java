/*
 * Handles drags over the trash basket on the widget editing screen. Entering the basket highlights
 * it, and leaving it or ending the drag resets its color. A drop deletes the dragged widget: it is
 * removed from the saved widget list, deleted through the widget helper and taken off the layout,
 * and its grid cells are unmarked.
 */
package store.artfine.launcher.activity;

import android.view.DragEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import store.artfine.launcher.R;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Слушатель для корзины
 */
class WidgetDragListener implements View.OnDragListener {

    final ActivityDraggableWidgets widgets;

    WidgetDragListener(ActivityDraggableWidgets activity) {
        widgets = activity;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {

        final int action = event.getAction();
        // The basket view is looked up on every drag event rather than stored.
        ImageButton basket = widgets.findViewById(R.id.ibBasket);

        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                LauncherUtils.logDebug("bACTION_DRAG_STARTED");
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                LauncherUtils.logDebug("bACTION_DRAG_ENTERED");
                basket.setBackgroundResource(R.color.colorBasketActive);
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                LauncherUtils.logDebug("bACTION_DRAG_ENDED");
                basket.setBackgroundResource(R.color.colorBasketUnactive);
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                LauncherUtils.logDebug("bACTION_DRAG_EXITED");
                basket.setBackgroundResource(R.color.colorBasketUnactive);
                break;
            case DragEvent.ACTION_DROP:
                LauncherUtils.logDebug("bACTION_DROP");

                // These activity flags record that this drag ended in the basket rather than
                // outside it.
                widgets.dragOutside = false;
                widgets.dropHandled = true;

                // The drag's local state is cast to the RelativeLayout wrapper, and the widget id
                // comes from the view the helper unwraps from it.
                RelativeLayout layout = (RelativeLayout) event.getLocalState();
                int id = widgets.widgetHelper.unwrapWidget(layout).getAppWidgetId();

                //Удаляем из списка основных
                for (int i = 0; i < LauncherSettings.widgets.size(); i++) {
                    if (LauncherSettings.widgets.get(i).appWidgetId == id) {
                        LauncherSettings.widgets.remove(i);
                        break;
                    }
                }
                LauncherSettings.saveWidgets();
                widgets.widgetHelper.deleteWidget(id);
                widgets.allWidgetsLayout.removeView(layout);

                // The wrapper's tag holds its grid cell; when it is present, those cells are
                // marked false again.
                ActivityDraggableWidgets.WidgetCell cell = (ActivityDraggableWidgets.WidgetCell) layout.getTag();

                if (cell != null) {
                    widgets.markCells(cell, false);
                }

                widgets.setBasketBG(true);

                LauncherUtils.logDebug("Виджет удалён");
                widgets.printGrid();

                break;
            default:
                break;
        }

        // Returning true for every event, including ACTION_DRAG_STARTED, keeps this view receiving
        // the rest of the drag and the drop.
        return true;
    }
}
