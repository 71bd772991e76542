package store.artfine.launcher.fragments;

import android.view.MotionEvent;
import android.view.View;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

/**
 * Tells a horizontal swipe from a vertical drag. While editMode is set, nothing is handled
 * and the grid gets the event.
 */
class OwnAppsTouchListener implements View.OnTouchListener {

    final OwnAppsFragment owner;

    OwnAppsTouchListener(OwnAppsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (OwnAppsFragment.editMode) return false;

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // downX holds the down x and startY the down y. startY is later reused as the
                // moving y reference.
                owner.downX = event.getX();
                owner.startY = event.getY();

                OwnAppsFragment.dragging = false;
                owner.scrollPosition = 0;
                break;

            case MotionEvent.ACTION_MOVE: {
                // Once dragging, every further move is consumed.
                if (OwnAppsFragment.dragging) return true;

                owner.moveX = event.getX();
                owner.moveY = event.getY();

                owner.deltaX = owner.moveX - owner.downX;

                // если по x прошли больше чем 30 пикселей то скорее всего это свайп, а не скролл
                if (Math.abs(owner.deltaX) > owner.minSwipeDistance) {
                    OwnAppsFragment.dragging = true;
                }
                else
                {
                    // The sign flips with isAppsInTop so that a positive value is movement in the
                    // expected direction. With apps in top, down y 500 and move y 620 gives 120.
                    owner.deltaY = LauncherSettings.getInstance().isAppsInTop() ? owner.moveY - owner.startY : owner.startY - owner.moveY;

                    LauncherUtils.logDebug("delY: " + owner.deltaY + " scrY: " + owner.maxSwipeDistance);

                    // горизонтальный свайп уже не сработает, так что проверяем уверенно ли вертикальное движение
                    // в надежде запустить DragAndDrop
                    if (owner.deltaY > owner.maxSwipeDistance)
                    {
                        // Moves the y reference to the current point so the next distance is
                        // measured from here.
                        owner.startY = owner.moveY;

                        // If the content needs scrolling, a vertical move is left to the grid as
                        // an ordinary scroll.
                        if (owner.needsScrolling()) {
                            // если в фрагменте контент НЕ поместился на экране, то без горизонтального движения
                            // тут делать нечего - это может быть обычный скроллинг приложений

                            return false;
                        }
                        else OwnAppsFragment.toggleAppsInTop();

                        OwnAppsFragment.dragging = true;
                    }
                    else return false;
                }

                return true;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                owner.scrollPosition = 0;
                break;

            default:
                return false;
        }

        return false;
    }
}
