/*
 * Exercises the widget screen reached from the home screen. It adds a Clock widget either by
 * direct bind or through the bind dialog and a configure step, keeps widgets across a restart,
 * selects one to show resize handles, moves it by drag and drop, resizes it, refuses a new one on
 * a full grid and deletes one on the basket. Each test builds its state with withWidgets, which
 * opens the screen and adds widgets through the picker, then reads the stored layout through
 * LauncherSettings.loadWidgets and cells(). The grid has 5 columns and 60 rows.
 */
package store.artfine.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowToast;

import store.artfine.launcher.Device;
import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityDraggableWidgets.WidgetCell;
import store.artfine.launcher.apps.WidgetHelper;
import store.artfine.launcher.settings.LauncherSettings;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Null until the first open(); later calls reuse the same home and do not register the
     * provider again.
     */
    private ActivityMain home;
    /**
     * Taken from the application context; the shadow settings for binding and installed providers
     * are made on this instance.
     */
    private final AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());

    /** Home screen, a clock widget provider (150 dp high: 3 rows), the widgets screen. */
    private ActivityDraggableWidgets open() {
        if (home == null) {
            home = Device.home().get();
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName("com.android.deskclock", "com.android.deskclock.Widget");
            info.label = "Clock";
            info.minWidth = 250;
            // These sizes give the spans seen in every cells() string: 3 rows over all 5 columns.
            info.minHeight = 150;
            shadowOf(manager).addInstalledProvider(info);
        }
        home.findViewById(R.id.ibWidgetScreen).performClick();
        return Device.follow(home, ActivityDraggableWidgets.class).get();
    }

    /** Taps the first preview in the picker the add button opens; returns the picker. */
    private static ActivitytSelectWidget pick(ActivityDraggableWidgets screen, int id) {
        // The widget host hands out this id next, so each added widget gets a known id in cells().
        shadowOf(WidgetHelper.widgetHost).setAppWidgetIdToAllocate(id);
        screen.findViewById(R.id.ibAddWidget).performClick();
        ActivitytSelectWidget picker = Device.follow(screen, ActivitytSelectWidget.class).get();
        View group = picker.widgetAdapter.getView(0, null, picker.widgetList);
        ((ViewGroup) group.findViewById(R.id.widgets_container)).getChildAt(0).performClick();
        return picker;
    }

    /**
     * Feeds the picker's result code and intent back to the screen as if the picker had returned,
     * then settles so the widget is placed before the caller asserts.
     */
    private static void returnTo(ActivityDraggableWidgets screen, Activity from) {
        shadowOf(screen).receiveResult(from.getIntent(), shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
        Device.settle();
    }

    private ActivityDraggableWidgets withWidgets(int count) {
        // With binding allowed, the picker result alone adds the widget and no bind dialog is
        // started.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        ActivityDraggableWidgets screen = open();
        // Ids start at 1, matching the 1: and 2: entries the tests expect.
        for (int i = 1; i <= count; i++) {
            returnTo(screen, pick(screen, i));
        }
        return screen;
    }

    private static RelativeLayout widget(ActivityDraggableWidgets screen, int i) {
        return (RelativeLayout) screen.allWidgetsLayout.getChildAt(i);
    }

    private static int row(ActivityDraggableWidgets screen, View w) {
        // The row is derived from the top margin: a widget at row 3 has topMargin 3 * cellSize,
        // which gives 3.
        return ((RelativeLayout.LayoutParams) w.getLayoutParams()).topMargin / (int) screen.cellSize;
    }

    /**
     * Writes each stored widget as id:row,column rowSpanxcolumnSpan; so a 3-row widget at the top
     * left across all columns reads 1:0,0 3x5;.
     */
    private static String cells() {
        StringBuilder s = new StringBuilder();
        for (WidgetCell c : LauncherSettings.widgets) {
            s.append(c.appWidgetId).append(':').append(c.row).append(',').append(c.column)
                    .append(' ').append(c.rowSpan).append('x').append(c.columnSpan).append(';');
        }
        return s.toString();
    }

    @Test
    public void addByDirectBind() {
        ActivityDraggableWidgets screen = withWidgets(2);
        assertEquals(2, screen.allWidgetsLayout.getChildCount());
        // The second widget stacks directly below the first, whose 3 rows are 0 to 2.
        assertEquals(3, row(screen, widget(screen, 1)));
        LauncherSettings.loadWidgets();
        assertEquals("1:0,0 3x5;2:3,0 3x5;", cells());
    }

    @Test
    public void addThroughBindDialogAndConfigure() {
        ActivityDraggableWidgets screen = open();
        // A configure activity on the provider makes the screen launch it once the widget is
        // bound.
        manager.getInstalledProviders().get(0).configure = new ComponentName("com.android.deskclock", "Setup");
        ActivitytSelectWidget picker = pick(screen, 7);
        returnTo(screen, picker);
        // Binding is not allowed yet, so the picker result starts the bind dialog instead of
        // adding a widget.
        Intent bind = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        assertEquals(0, screen.allWidgetsLayout.getChildCount());
        // binding still refused after the dialog: the retrying picker says so and closes
        shadowOf(screen).receiveResult(bind, Activity.RESULT_OK, new Intent());
        ActivitytSelectWidget retry = Device.follow(screen, ActivitytSelectWidget.class).get();
        assertEquals(screen.getString(R.string.bold_text), ShadowToast.getTextOfLatestToast());
        assertTrue(retry.isFinishing());
        // A second pick with id 7, so after the allowed bind the configure intent carries 7.
        returnTo(screen, pick(screen, 7));
        bind = shadowOf(screen).getNextStartedActivity();
        // the user allows it
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        shadowOf(screen).receiveResult(bind, Activity.RESULT_OK, new Intent());
        returnTo(screen, Device.follow(screen, ActivitytSelectWidget.class).get());
        Intent configure = shadowOf(screen).getNextStartedActivity();
        assertEquals(7, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The configure activity's OK result adds the widget with its default 3x5 span.
        shadowOf(screen).receiveResult(configure, Activity.RESULT_OK, configure);
        assertEquals(1, screen.allWidgetsLayout.getChildCount());
        assertEquals("7:0,0 3x5;", cells());
    }

    @Test
    public void keepAcrossRestart() {
        ActivityDraggableWidgets screen = withWidgets(2);
        // Return finishes the screen; open() then starts a new one on the same home, built from
        // the reloaded widgets.
        screen.findViewById(R.id.ibReturn).performClick();
        assertTrue(screen.isFinishing());
        LauncherSettings.loadWidgets();
        screen = open();
        assertEquals(2, screen.allWidgetsLayout.getChildCount());
        assertEquals("1:0,0 3x5;2:3,0 3x5;", cells());
        assertEquals(3, row(screen, widget(screen, 1)));
    }

    private static void longPress(ActivityDraggableWidgets screen, RelativeLayout widget) {
        // The ACTION_DOWN is never followed by ACTION_UP, and the looper runs past the long-press
        // timeout, so the long-press handler fires.
        Device.focus(screen);
        long t = SystemClock.uptimeMillis();
        View host = widget.getChildAt(0);
        host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
    }

    @Test
    public void selectShowsHandles() {
        ActivityDraggableWidgets screen = withWidgets(2);
        RelativeLayout w = widget(screen, 0);
        int children = w.getChildCount();
        longPress(screen, w);
        // Selecting a widget makes its existing handle views visible and adds no new ones.
        assertEquals(children, w.getChildCount());
        for (String tag : new String[]{"touch", "frame", "top", "bottom", "right", "left"}) {
            assertEquals(tag, View.VISIBLE, w.findViewWithTag(tag).getVisibility());
        }
        // While a widget is selected the scroll view does not consume touches; once Back clears
        // the selection it does again.
        assertFalse(screen.widgetsScroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // another selection moves the handles, Back clears it, the next Back leaves
        longPress(screen, widget(screen, 1));
        assertEquals(View.INVISIBLE, w.findViewWithTag("frame").getVisibility());
        screen.onBackPressed();
        assertEquals(View.INVISIBLE, widget(screen, 1).findViewWithTag("frame").getVisibility());
        assertFalse(screen.isFinishing());
        assertTrue(screen.widgetsScroll.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private static DragEvent drag(int action, View widget) {
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(widget).build();
    }

    /** Selects the widget and long-presses its touch circle: the drag starts. */
    private static RelativeLayout startDrag(ActivityDraggableWidgets screen, int i) {
        RelativeLayout w = widget(screen, i);
        longPress(screen, w);
        // The drag starts only from the touch circle of a widget that is already selected.
        w.findViewWithTag("touch").performLongClick();
        return w;
    }

    private static void drop(ActivityDraggableWidgets screen, RelativeLayout w, View target) {
        View root = screen.getWindow().getDecorView();
        // STARTED and ENDED go to the decor view so every listener sees them, while ENTERED and
        // DROP go only to the target; a null target is a drop outside any cell.
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, w));
        if (target != null) {
            target.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, w));
            target.dispatchDragEvent(drag(DragEvent.ACTION_DROP, w));
        }
        root.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, w));
        // Runs posted work, such as restoring the controls after the drag, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View dropCell(ActivityDraggableWidgets screen, int column, int row) {
        for (int i = 0; i < screen.allWidgetsLayout.getChildCount(); i++) {
            View v = screen.allWidgetsLayout.getChildAt(i);
            // Drop cells carry an int[]{column, row} tag; children without such a tag are skipped.
            if (v.getTag() instanceof int[] && Arrays.equals((int[]) v.getTag(), new int[]{column, row})) return v;
        }
        return null;
    }

    private static void assertControls(ActivityDraggableWidgets screen, boolean dragging) {
        assertEquals(dragging, screen.findViewById(R.id.ibBasket).isShown());
        assertEquals(!dragging, screen.findViewById(R.id.ibReturn).isShown());
        assertEquals(!dragging, screen.findViewById(R.id.ibAddWidget).isShown());
    }

    @Test
    public void moveByDrop() {
        ActivityDraggableWidgets screen = withWidgets(2);
        // a drag ending outside puts the widget back
        RelativeLayout w = startDrag(screen, 0);
        assertControls(screen, true);
        assertEquals(View.INVISIBLE, w.getVisibility());
        drop(screen, w, null);
        assertControls(screen, false);
        assertEquals(View.VISIBLE, w.getVisibility());
        assertEquals("1:0,0 3x5;2:3,0 3x5;", cells());
        // dropped on the cell of row 8: a 3-row widget held by its middle goes to row 7
        w = startDrag(screen, 0);
        // The widget spans all 5 columns, so a drop on column 4 still leaves it at column 0.
        drop(screen, w, dropCell(screen, 4, 8));
        assertControls(screen, false);
        assertEquals(7, row(screen, w));
        LauncherSettings.loadWidgets();
        assertEquals("1:7,0 3x5;2:3,0 3x5;", cells());
        // cellOccupied is indexed [column][row]: row 0 is free again, and row 9, the last of rows
        // 7 to 9, is taken.
        assertFalse(screen.cellOccupied[0][0]);
        assertTrue(screen.cellOccupied[4][9]);
        // dropped on the last cell of the grid: the widget fits into the last three rows
        w = startDrag(screen, 0); // the second widget
        drop(screen, w, dropCell(screen, 4, 59));
        // The last cell is row 59, so a 3-row widget must start at 59 - 2 = 57 to fit.
        assertEquals(57, row(screen, w));
        assertEquals("1:7,0 3x5;2:57,0 3x5;", cells());
    }

    private static void touch(View handle, int action, float y) {
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, y, 0));
    }

    @Test
    public void resize() {
        ActivityDraggableWidgets screen = withWidgets(2);
        RelativeLayout w = widget(screen, 1);
        longPress(screen, w);
        // One cell plus a pixel, so each move crosses a full row boundary.
        float step = screen.cellSize + 1;
        View bottom = w.findViewWithTag("bottom");
        touch(bottom, MotionEvent.ACTION_DOWN, 0);
        touch(bottom, MotionEvent.ACTION_MOVE, step);
        // 3 rows plus one step makes 4 rows, a height of 4 * cellSize.
        assertEquals(4 * (int) screen.cellSize, w.getLayoutParams().height);
        LauncherSettings.loadWidgets();
        assertEquals("1:0,0 3x5;2:3,0 4x5;", cells());
        // shrinking stops at 2 rows; the top edge can't grow into the widget above
        for (int i = 0; i < 3; i++) touch(bottom, MotionEvent.ACTION_MOVE, -step);
        View top = w.findViewWithTag("top");
        touch(top, MotionEvent.ACTION_DOWN, 0);
        // Row 3 is kept: one step up would reach row 2, which is the last row of widget 1.
        touch(top, MotionEvent.ACTION_MOVE, -step);
        LauncherSettings.loadWidgets();
        assertEquals("1:0,0 3x5;2:3,0 2x5;", cells());
        // Column 0, row 5 was inside the 4-row span (rows 3 to 6) and is free again at 2 rows.
        assertFalse(screen.cellOccupied[0][5]);
    }

    @Test
    public void fullGridRefusesNewWidget() {
        ActivityDraggableWidgets screen = withWidgets(1);
        RelativeLayout w = widget(screen, 0);
        longPress(screen, w);
        View bottom = w.findViewWithTag("bottom");
        touch(bottom, MotionEvent.ACTION_DOWN, 0);
        // 60 moves of just over a cell grow the 3 rows to the grid's 60 rows and no further.
        for (int i = 0; i < 60; i++) touch(bottom, MotionEvent.ACTION_MOVE, screen.cellSize + 1);
        assertEquals("1:0,0 60x5;", cells());
        // No cell is free, so the widget picked with id 2 is refused with a toast and nothing is
        // stored.
        returnTo(screen, pick(screen, 2));
        assertEquals(screen.getString(R.string.no_free_cells), ShadowToast.getTextOfLatestToast());
        assertEquals(1, screen.allWidgetsLayout.getChildCount());
        LauncherSettings.loadWidgets();
        assertEquals("1:0,0 60x5;", cells());
    }

    @Test
    public void deleteOnBasket() {
        ActivityDraggableWidgets screen = withWidgets(2);
        RelativeLayout w = startDrag(screen, 0);
        View basket = screen.findViewById(R.id.ibBasket);
        // ENTERED alone switches the basket to its active colour, before any drop.
        basket.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, w));
        assertEquals(screen.getColor(R.color.colorBasketActive), ((ColorDrawable) basket.getBackground()).getColor());
        drop(screen, w, basket);
        assertControls(screen, false);
        assertEquals(screen.getColor(R.color.colorBasketUnactive), ((ColorDrawable) basket.getBackground()).getColor());
        assertEquals(null, w.getParent());
        LauncherSettings.loadWidgets();
        // Only widget 2 remains, still at row 3; the freed rows are not compacted.
        assertEquals("2:3,0 3x5;", cells());
        assertFalse(screen.cellOccupied[0][0]);
    }
}
