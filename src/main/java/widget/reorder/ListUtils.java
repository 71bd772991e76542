/*
 * Offers a list move by remove-and-insert and half-extent helpers measured from a view's layout
 * bounds.
 */
package widget.reorder;

import android.view.View;

import java.util.List;

public class ListUtils {
    public static void move(List list, int srcPos, int dstPos) {
        // dstPos is read after removal, so in [A, B, C], move(0, 2) gives [B, C, A].
        Object item = list.remove(srcPos);
        list.add(dstPos, item);
    }

    public static float getHalfHeight(View view) {
        return Math.abs((view.getBottom() - view.getTop()) / 2f);
    }

    public static float getHalfWidth(View view) {
        return Math.abs((view.getRight() - view.getLeft()) / 2f);
    }
}
