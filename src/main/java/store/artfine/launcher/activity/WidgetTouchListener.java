/*
 * Turns drags on a widget's round resize handles into resize steps. A press stores the start point
 * on the activity. Each move that strays more than one cell from that point along an axis calls
 * resizeWidget, passing whether the handle's tag matches that direction.
 */
package store.artfine.launcher.activity;

import android.view.MotionEvent;
import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;

/**
 * Слушатель для круглых кнопок управления размером виджета
 */
class WidgetTouchListener implements View.OnTouchListener {
    final ActivityDraggableWidgets widgets;

    WidgetTouchListener(ActivityDraggableWidgets activity) {
        widgets = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {

        // The tag names the handle as top, bottom, left or right, and is compared against the
        // direction of movement.
        String tag = (String) v.getTag();

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                //Обрабатываем движения датчиков изменения размеров виджета
                LauncherUtils.logDebug("*Circles move*");
                float disY = e.getY() - widgets.touchY;
                float disX = e.getX() - widgets.touchX;
                // Example: with cellSize 100, a move 120 pixels down passes true on the bottom
                // handle and false on the top one. Both axes are checked in one move, so a
                // diagonal drag can call resizeWidget twice.
                if (Math.abs(disY) > widgets.cellSize) {
                    if (disY > 0) widgets.resizeWidget(v, tag.equals("bottom"));
                    else widgets.resizeWidget(v, tag.equals("top"));
                }
                if (Math.abs(disX) > widgets.cellSize) {
                    if (disX > 0) widgets.resizeWidget(v, tag.equals("right"));
                    else widgets.resizeWidget(v, tag.equals("left"));
                }
                break;
            case MotionEvent.ACTION_DOWN:
                widgets.touchX = e.getX();
                widgets.touchY = e.getY();
                break;
        }

        // Returning true claims every touch, so ACTION_DOWN is consumed and the following moves
        // reach this listener.
        return true;
    }
}
