/*
 * Lays out app widgets on a grid of square cells, columnCount wide and rowCount tall, inside a
 * scrollable RelativeLayout, and lets the user add, move, resize and delete them. The boolean
 * matrix cellOccupied, indexed [column][row], records which cells each placed WidgetCell covers.
 * Placement, resize, drop and fit logic read it through isCellFree and change it through
 * markCells. Each widget sits in a wrapper RelativeLayout whose first child is the host view
 * tagged with its WidgetCell, followed by a hidden touch circle, a frame and four edge handles
 * that selection shows. During a drag, image views over the free cells act as drop targets and
 * light up under the widget's footprint, and positions are persisted through
 * LauncherSettings.widgets. cellSize starts at -1 and must be set by initCellSize before any of
 * the pixel math runs.
 */
package store.artfine.launcher.activity;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.Serializable;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.AppList;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.apps.WidgetHelper;
import store.artfine.launcher.others.LauncherAppWidgetHostView;
import store.artfine.launcher.others.LockableScrollView;
import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.settings.ScreenMetrics;

public class ActivityDraggableWidgets extends LauncherBaseActivity {
    /**
     * Pixel offset added to each drop cell's size and margins; at 0 the drop cells tile the grid
     * exactly, edge to edge.
     */
    private static final int GRID_OFFSET = 0;

    /**
     * Parent of every wrapped widget and every drop cell; children are placed by left and top
     * margins in multiples of cellSize.
     */
    RelativeLayout allWidgetsLayout;

    /**
     * Wrapped widget layouts that restoreWidgets adds back to the screen; the first child of each
     * must carry a WidgetCell tag.
     */
    public List<RelativeLayout> widgetLayouts;
    /**
     * Helper, который оборачивает виджет
     */
    protected WidgetHelper widgetHelper;

    /**
     * Grid width in cells; cellSize is derived from it, and it bounds every column index used
     * against cellOccupied.
     */
    final int columnCount = WidgetHelper.defaultSpan;
    /**
     * Fixed grid height in rows; the scroll view shows the part of the tall grid that does not fit
     * on screen.
     */
    final int rowCount = 60;
    /**
     * -1 means not yet computed; initCellSize replaces it once and later calls keep the first
     * value.
     */
    float cellSize = -1;
    /**
     * Выделенный в данный момент
     */
    View selectedView = null;
    boolean isScrolling = false;
    long longClickDelay = 800;
    /**
     * Handler and task shared with the scroll listener; onDestroy removes any pending posts of the
     * task.
     */
    Handler handler = new Handler();
    Runnable scrollIdleTask = new ScrollIdleTask(this);
    /**
     * Gates printGrid, which otherwise writes the whole occupancy matrix to the debug log.
     */
    private static boolean debugGrid = true;

    // Grid images
    private ImageView[][] dropCellViews;
    /**
     * Default image of a drop cell, which clearDropCells restores to every cell; the active
     * drawable marks cells under the dragged footprint.
     */
    private Drawable dropCellUnactiveDrawable;
    private Drawable dropCellActiveDrawable;

    /**
     * показывает или прячет корзину - обновляет кнопки в меню
     */
    private void switchBasket(boolean show) {
        // Shows either the basket alone or the return and add buttons, never both sets at once.
        LauncherUtils.logDebug("switchBasket " + show);
        findViewById(R.id.ibBasket).setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.ibReturn).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.ibAddWidget).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * фон корзины: true - обычный вид (colorBasketUnactive), false - активный
     */
    void setBasketBG(boolean unactive) {
        // The parameter is inverted: true selects the inactive colour, false the active one.
        findViewById(R.id.ibBasket).setBackgroundResource(unactive ? R.color.colorBasketUnactive : R.color.colorBasketActive);
    }

    /**
     * Смена режима
     */
    void setEditMode(boolean isEditMode) {
        // Passing true removes the drop cell views for good; passing false only hides them and
        // keeps the array.
        switchBasket(isEditMode);
        removeDropCells(isEditMode);
    }

    boolean dragOutside = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 987 is treated as a successful configure result, whatever request
        // produced it.
        if (resultCode == 987) {
            requestCode = 113;
            resultCode = RESULT_OK;
        }
        if (resultCode == RESULT_OK) {
            // Request 16 reopens widget selection, 166 binds the widget from the returned data,
            // and 113 configures it; every failure shows a toast and a log line, so the activity
            // keeps running.
            switch (requestCode) {
                case 16:
                    try {
                        // The requestCode extra passes on the code of the request that just came
                        // back.
                        Intent intent = new Intent(this, ActivitytSelectWidget.class);
                        intent.putExtra("requestCode", requestCode);
                        startActivityForResult(intent, 16);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Невозможно добавить виджет", Toast.LENGTH_LONG).show();
                        LauncherUtils.logError("Невозможно добавить виджет: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                    break;
                case 166:
                    try {
                        widgetHelper.bindWidget(data);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Невозможно добавить виджет", Toast.LENGTH_LONG).show();
                        LauncherUtils.logError("Невозможно добавить виджет: " + ex.getMessage());
                        ex.printStackTrace();
                    }
                    break;
                case 113:
                    try {
                        widgetHelper.configureWidget(data);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Невозможно добавить виджет", Toast.LENGTH_LONG).show();
                        LauncherUtils.logError("Невозможно добавить виджет: " + ex.getMessage());
                        ex.printStackTrace();
                    }
            }
        } else if (resultCode == RESULT_CANCELED) {
            try {
                // data may be null on cancel, so the id defaults to -1 and nothing is started.
                int appWidgetId = data == null ? -1
                        : data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (data != null && appWidgetId != -1) {
                    // A cancelled result that still names a widget id is launched again as request
                    // 16.
                    startActivityForResult(data, 16);
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The host receives widget updates only between onStart and onStop; the two calls must
        // stay paired.
        WidgetHelper.widgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WidgetHelper.widgetHost.stopListening();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops any selection, so handles are hidden and scrolling is unlocked
        // again.
        clearSelection();
    }

    // размер частицы сетки
    void initCellSize(ViewGroup vgViewGroup) {
        // Runs once, since cellSize stays at or above zero afterwards.
        if (cellSize < 0) {
            float height = vgViewGroup.getHeight();
            float width = vgViewGroup.getWidth();
            LauncherUtils.logDebug("sizes " + (int) height + " : " + (int) width);
            int padding = vgViewGroup.getPaddingLeft();
            // Cell width is the inner width split evenly over the columns; with 1080 px width, 20
            // px padding and 8 columns, (1080 - 40) / 8 = 130.
            float coefCol = (width - 2 * padding) / columnCount;
            // The cast truncates, so leftover pixels at the right are simply not used by the grid.
            cellSize = (int) coefCol;
            // The left padding is copied to all four sides so the grid is inset evenly.
            vgViewGroup.setPadding(padding, padding, padding, padding);
            LauncherUtils.logDebug("coefCol: " + coefCol + "\tdefRowCount: " + rowCount);
        }
    }

    final void printGrid() {
        if (!debugGrid)
            return;
        // Capacity estimate for the text grid; the builder grows if the estimate is short.
        StringBuilder result = new StringBuilder((columnCount * 2 + 2) * (rowCount * 2 + 1));
        // Two spaces align the header's column numbers, counted from 1, with the row labels below.
        result.append("  ");
        for (int j = 1; j < columnCount + 1; j++) {
            result.append(j);
            result.append(' ');
        }
        for (int i = 0; i < rowCount; i++) {
            result.append('\n');
            result.append(i + 1);
            // Single-digit row numbers get two spaces and larger ones one space, which aligns
            // every row up to 99.
            result.append(i + 1 >= 10 ? ' ' : "  ");
            for (int j = 0; j < columnCount; j++)
                result.append(cellOccupied[j][i] ? '+' : '-').append(' ');
        }
        LauncherUtils.logDebug(result.toString());
    }

    /**
     * восстанавливает виджеты
     */
    final void restoreWidgets() {
        for (RelativeLayout rlWidget : widgetLayouts) {
            // isNew is false, so each widget keeps its stored row and column and its cells are
            // marked occupied.
            setupWidgetLayout(rlWidget, false);
            allWidgetsLayout.addView(rlWidget);
        }
    }

    /**
     * Replaces the stored entry whose appWidgetId matches with the given object; only the first
     * match is replaced, and if none matches the list is unchanged but still saved.
     */
    void updateCell(WidgetCell wcCell) {
        int i = 0;
        // если есть - обновляем
        for (WidgetCell wcStorage : LauncherSettings.widgets) {
            if (wcStorage.appWidgetId == wcCell.appWidgetId) {
                LauncherSettings.widgets.set(i, wcCell);
                break;
            }
            i++;
        }
        saveWidgets();
    }

    private boolean isCellFree(int column, int row) {
        // Returns false past the right or bottom edge, so callers can probe one cell past a span
        // without a range check of their own.
        return column < columnCount && row < rowCount && !cellOccupied[column][row];
    }

    /**
     * Метод внесения изменений в cellOccupied
     */
    void markCells(WidgetCell cell, boolean toTrue) {
        // Sets or clears every cell of the cell's footprint, from its origin to origin + span - 1
        // in each direction.
        int fromJ = cell.column;
        int fromI = cell.row;
        int toJ = cell.columnSpan - 1 + fromJ;
        int toI = cell.rowSpan - 1 + fromI;
        // The end indices were computed from the original origin, so after this reset the loop
        // runs from 0 to that end; column -1 with span 3 gives end 1 and marks columns 0 and 1.
        if (fromJ < 0 || fromI < 0) {
            LauncherUtils.logDebug("Ошибка mangeCell, строка или столбец < 0");
            Toast.makeText(this, "Ошибка в координатах при добавлении, виджет будет добавлен в начало",
                    Toast.LENGTH_LONG).show();
            fromJ = 0;
            fromI = 0;
        }
        for (int j = fromJ; j <= toJ; j++) {
            for (int i = fromI; i <= toI; i++) {
                // Cells outside the matrix are skipped and logged rather than written.
                if (j < cellOccupied.length && i < cellOccupied[j].length) {
                    cellOccupied[j][i] = toTrue;
                } else {
                    LauncherUtils.logDebug("manageCells err");
                }
            }
        }
    }

    /**
     * Убираем все выделенные элементы
     */
    final boolean clearSelection() {
        // Returns true only when a selection existed; onBackPressed uses that to let the first
        // back press just deselect.
        LauncherUtils.logDebug("clearSizeble " + (selectedView == null ? "null" : "exist"));
        if (selectedView != null) {
            setHandlesVisible((RelativeLayout) selectedView, false);
            selectedView = null;
            // Selection locks the scroll view, so clearing it must unlock scrolling again.
            widgetsScroll.setScrollable(true);
            return true;
        } else
            return false;
    }

    // Ограничение вертикального скрола.
    LockableScrollView widgetsScroll;
    float touchX, touchY;

    /**
     * Занятые ячейки сетки
     */
    boolean[][] cellOccupied;

    void setHandlesVisible(RelativeLayout rl, boolean toVisible) {
        // INVISIBLE rather than GONE keeps the six tagged children in the layout while hidden; all
        // six must exist, as added by setupWidgetLayout.
        int tVisible = toVisible ? View.VISIBLE : View.INVISIBLE;
        rl.findViewWithTag("touch").setVisibility(tVisible);
        rl.findViewWithTag("frame").setVisibility(tVisible);
        rl.findViewWithTag("top").setVisibility(tVisible);
        rl.findViewWithTag("bottom").setVisibility(tVisible);
        rl.findViewWithTag("right").setVisibility(tVisible);
        rl.findViewWithTag("left").setVisibility(tVisible);
    }

    final void createDropCells() {
        // Old drop cells are removed first so a repeat call does not stack a second set of views.
        removeDropCells(true);
        int cellsize = (int) cellSize;
        dropCellViews = new ImageView[columnCount][rowCount];

        for (int i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // Occupied cells get no view, so their slots in dropCellViews stay null.
                if (!isCellFree(i, j)) {
                    continue;
                }
                ImageView ivItem = new ImageView(this);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(cellsize, cellsize);
                lParams.height = cellsize + GRID_OFFSET;
                lParams.width = lParams.height;
                // With a cell size of 130, column 2 and row 3 give margins of 260 and 390 px.
                lParams.leftMargin = i * cellsize + GRID_OFFSET;
                lParams.topMargin = j * cellsize + GRID_OFFSET;
                ivItem.setLayoutParams(lParams);
                ivItem.setPadding(0, 0, 0, 0);
                ivItem.setAlpha(0.6f);
                ivItem.setImageDrawable(dropCellUnactiveDrawable);
                // The tag {column, row} is what calculateCellPosition reads back when something is
                // dropped on the cell.
                ivItem.setTag(new int[]{i, j});
                ivItem.setOnDragListener(cellDragListener);
                dropCellViews[i][j] = ivItem;
                allWidgetsLayout.addView(ivItem);
            }
        }
    }

    final void clearDropCells() {
        if (dropCellViews != null && dropCellViews.length != 0) {
            for (ImageView[] row : dropCellViews) {
                for (ImageView iv : row) {
                    if (iv != null) {
                        iv.setImageDrawable(dropCellUnactiveDrawable);
                    }
                }
            }
        } else {
            LauncherUtils.logDebug("dropCellsImages - null or empty, clearColorDropCells");
        }
    }

    /**
     * Returns false only for a new widget with no room left; in that case no cells are marked and
     * no child views are added.
     */
    boolean setupWidgetLayout(RelativeLayout rlDraggableWidget, boolean isNew) {
        WidgetCell draggableWidget = (WidgetCell) rlDraggableWidget.getChildAt(0).getTag();
        // Если добавляем виджет - берем следующую свободную строку
        if (isNew) {
            // New widgets always start at column 0 in the first run of fully empty rows; a -1 row
            // means no such run exists.
            draggableWidget.row = findFreeRow(draggableWidget.rowSpan, draggableWidget.columnSpan);
            draggableWidget.column = 0;
            if (draggableWidget.row == -1) {
                Toast.makeText(this, R.string.no_free_cells, Toast.LENGTH_LONG).show();
                return false;
            }
        }
        int width, height, left, top;
        int removeWidth = 0;
        int removeHeight = 0;
        int cellsize = (int) cellSize;
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(cellsize, cellsize);
        RelativeLayout.LayoutParams frameLParams;
        RelativeLayout.LayoutParams circleLParams;
        rlDraggableWidget.setTag(draggableWidget);
        // Size and offset are whole cells; with a cell size of 130, a span of 4 by 2 at row 3,
        // column 0 gives 520 by 260 px at top 390.
        width = draggableWidget.columnSpan * cellsize - removeWidth;
        height = draggableWidget.rowSpan * cellsize - removeHeight;
        left = draggableWidget.column * cellsize;
        top = draggableWidget.row * cellsize;

        lParams.width = width;
        lParams.height = height;
        lParams.leftMargin = left;
        lParams.topMargin = top;

        rlDraggableWidget.getLayoutParams();
        rlDraggableWidget.setLayoutParams(lParams);
        // Cells are marked only after the position is final, so a failed placement leaves the grid
        // untouched.
        markCells(draggableWidget, true);

        // touch
        LauncherAppWidgetHostView lWidget = (LauncherAppWidgetHostView) rlDraggableWidget.getChildAt(0);
        lWidget.setLongClickHandler(new WidgetLongClickDelegate(this));
        // A fixed 40-pixel padding insets the hosted content within its wrapper.
        lWidget.setPadding(40, 40, 40, 40);

        ImageView touchCircle = new ImageView(this);
        touchCircle.setBackground(getResources().getDrawable(R.drawable.touch_transparent_circle));
        touchCircle.setImageDrawable(getResources().getDrawable(R.drawable.fingerprint2));
        int extraBottom = 35;
        // The 35 dp margin is converted to pixels so the touch circle keeps the same inset on any
        // screen density.
        int px = (int) ScreenMetrics.dpToPx(extraBottom);
        circleLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        circleLParams.setMargins(px, px, px, px); // left, top, right, bottom
        circleLParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        touchCircle.setLayoutParams(circleLParams);
        touchCircle.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A long press on the circle starts a move; the circle stays hidden until the widget is
        // selected.
        touchCircle.setOnLongClickListener(touchLongClickListener);
        touchCircle.setTag("touch");
        touchCircle.setVisibility(View.INVISIBLE);
        rlDraggableWidget.addView(touchCircle);

        // The array only drives four loop passes; each pass makes a fresh view, so its entries
        // stay null.
        ImageView[] frameBorders = { null, // top
                null, // bottom
                null, // right
                null // left
        };

        int extraPadding = 14;
        px = (int) ScreenMetrics.dpToPx(extraPadding);
        ImageView frame = new ImageView(this);
        frame.setImageDrawable(getResources().getDrawable(R.drawable.widget_frame));
        frameLParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLParams.setMargins(px, px, px, px); // left, top, right, bottom
        frame.setLayoutParams(frameLParams);
        frame.setVisibility(View.INVISIBLE);
        frame.setTag("frame");
        rlDraggableWidget.addView(frame);

        int handleNumber = 0;
        // One Drawable instance is shared by all four handles.
        Drawable transparentCircle = getResources().getDrawable(R.drawable.layer_touch_circle);
        for (ImageView ivHandle : frameBorders) {
            ivHandle = new ImageView(this);
            ivHandle.setImageDrawable(transparentCircle);
            lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // handleNumber picks the tag and the edge: 0 top, 1 bottom, 2 right, 3 left;
            // resizeWidget maps the same tags back to sides.
            switch (handleNumber) {
                case 0:
                    ivHandle.setTag("top");
                    lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    break;
                case 1:
                    ivHandle.setTag("bottom");
                    lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    break;
                case 2:
                    ivHandle.setTag("right");
                    lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    break;
                case 3:
                    ivHandle.setTag("left");
                    lParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    lParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    break;
            }
            ivHandle.setLayoutParams(lParams);
            ivHandle.setVisibility(View.INVISIBLE);
            ivHandle.setOnTouchListener(resizeTouchListener);
            rlDraggableWidget.addView(ivHandle);
            handleNumber++;
        }
        return true;
    }

    /**
     * Поиск свободной строки с достаточным количеством блоков
     *
     * @param rowsRequired кол-во строк в блоке
     * @param colsRequired кол-во столбцов в блоке
     * @return номер свободной строки
     */
    private int findFreeRow(int rowsRequired, int colsRequired) {
        // сколько строк свободно подряд
        int freeRowsCount = -1;
        // начальная строка с которой стоят свободные
        int startFreeRow = -1;
        // поиск свободной строки
        for (int row = 0; row < rowCount; row++) {
            // если текущий ряд подходит
            int emptyColumnsInRow = 0;
            // A row counts as free only when all of its columns are empty, so one widget in a row
            // blocks that whole row for new widgets.
            for (int column = 0; column < columnCount; column++) {
                if (!cellOccupied[column][row]) {
                    emptyColumnsInRow++;
                }
            }
            // Example: rowsRequired 2, row 0 occupied, rows 1 and 2 empty; row 1 starts the run
            // with count 1, row 2 brings it to 2 and 1 is returned.
            if (columnCount == emptyColumnsInRow) {
                // текущий ряд подходит!
                if (startFreeRow < 0) {
                    // мы первый раз споткнулись
                    if (1 == rowsRequired) {
                        return row;
                    } else {
                        freeRowsCount = 1;
                    }
                    startFreeRow = row;
                } else if (++freeRowsCount >= rowsRequired) {
                    return startFreeRow;
                }
            } else {
                // Any occupied row breaks the run, so the next empty row starts counting again.
                startFreeRow = -1;
                freeRowsCount = -1;
            }
        }
        // -1 means no run of enough empty rows exists in the grid.
        return -1;
    }

    void postDelayedAction(final View v) {
        // The task runs 100 ms later on the looper of the calling thread.
        new Handler().postDelayed(new WidgetShowTask(this, v), 100);
    }

    /**
     * Grows or shrinks the widget by one cell on the side of the given handle, updates the grid,
     * the layout and the stored entry.
     */
    void resizeWidget(View handle, boolean stretch) {
        LauncherUtils.logWarning("*onItemSize isElongate: " + stretch);
        String handleTag = (String) handle.getTag();
        View parent = (View) handle.getParent();
        boolean canResize = true;
        WidgetCell input = (WidgetCell) parent.getTag();
        // прежний размер, чтобы освободить его ячейки
        WidgetCell clone = new WidgetCell(input.appWidgetId, input.row, input.column, input.rowSpan,
                input.columnSpan);
        int side = -1;
        switch (handleTag) {
            case "top":
                side = 0;
                break;
            case "bottom":
                side = 1;
                break;
            case "right":
                side = 2;
                break;
            case "left":
                side = 3;
                break;
        }
        switch (side) {
            case 0: // top
                if (stretch) {
                    // At the top edge nothing changes, but canResize is still true, so the same
                    // cells are marked again and saved.
                    if (input.row == 0)
                        break;
                    // Growing upward needs the whole strip of cells just above the widget, across
                    // its columns, to be free.
                    for (int i = input.column; i <= input.columnSpan + input.column - 1; i++) {
                        if (!isCellFree(i, input.row - 1)) {
                            canResize = false;
                            break;
                        }
                    }
                    if (canResize) {
                        // Moving the top edge up means the origin row drops by one and the span
                        // grows by one; row 5 with span 3 becomes row 4 with span 4.
                        input.row--;
                        input.rowSpan++;
                    }
                } else {
                    // Shrinking stops at a span of 2.
                    if (input.rowSpan != 2) {
                        input.row++;
                        input.rowSpan--;
                    }
                }
                break;
            case 1: // bottom
                if (stretch) {
                    if (input.row == rowCount - 1)
                        break;
                    for (int i = input.column; i <= input.columnSpan + input.column - 1; i++) {
                        // Cells past the bottom edge are reported not free by isCellFree, so this
                        // strip check also blocks growth beyond the grid.
                        if (!isCellFree(i, input.row + input.rowSpan)) {
                            canResize = false;
                            break;
                        }
                    }
                    if (canResize) {
                        input.rowSpan++;
                    }
                } else {
                    if (input.rowSpan != 2) {
                        input.rowSpan--;
                    }
                }
                break;
            case 2: // right
                if (stretch) {
                    if (input.column == columnCount - 1)
                        break;
                    for (int i = input.row; i <= input.rowSpan + input.row - 1; i++) {
                        // The strip tested is the column just right of the widget, down its full
                        // height.
                        if (!isCellFree(input.column + input.columnSpan, i)) {
                            canResize = false;
                            break;
                        }
                    }
                    if (canResize) {
                        input.columnSpan++;
                    }
                } else {
                    if (input.columnSpan != 2)
                        input.columnSpan--;
                }
                break;
            case 3: // left
                if (stretch) {
                    if (input.column == 0)
                        break;
                    for (int i = input.row; i <= input.rowSpan + input.row - 1; i++) {
                        // Growing left needs the column just left of the widget free along its
                        // height; the origin then moves left with the edge.
                        if (!isCellFree(input.column - 1, i)) {
                            canResize = false;
                            break;
                        }
                    }
                    if (canResize) {
                        input.column--;
                        input.columnSpan++;
                    }
                } else {
                    if (input.columnSpan != 2) {
                        input.column++;
                        input.columnSpan--;
                    }
                }
                break;
        }

        // Old cells are cleared before new ones are marked; in the other order, cells shared by
        // both footprints would end up free.
        if (canResize) {
            markCells(clone, false);
            markCells(input, true);
            applyLayoutParams((RelativeLayout) parent);
            LauncherUtils.logDebug("redraw " + handleTag);
            updateCell(input);
        }
    }

    void removeDropCells(boolean permanently) {
        // The dropCellViews[0] check also covers a matrix whose rows were never filled.
        if (dropCellViews != null && dropCellViews.length != 0 && dropCellViews[0] != null) {
            int x = dropCellViews.length;
            int y = dropCellViews[0].length;
            LauncherUtils.logDebug("Удаление неиспользуемых dropItem");
            for (int i = 0; i < x; i++) {
                for (int j = 0; j < y; j++) {
                    if (dropCellViews[i][j] != null) {
                        // Permanent removal detaches the views; otherwise they are only set to
                        // GONE and stay in the layout.
                        if (permanently)
                            allWidgetsLayout.removeView(dropCellViews[i][j]);
                        else
                            dropCellViews[i][j].setVisibility(View.GONE);
                    }
                }
            }
            if (permanently) {
                // Nulling the array makes later highlight calls return early until createDropCells
                // builds a new set.
                dropCellViews = null;
            }
        }
    }

    private void applyLayoutParams(RelativeLayout widget) {
        // Edits the widget's existing params in place, then requestLayout makes the change take
        // effect.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) widget.getLayoutParams();
        WidgetCell pos = (WidgetCell) widget.getTag();
        int cellSize = (int) this.cellSize;
        lp.width = pos.columnSpan * cellSize;
        lp.height = pos.rowSpan * cellSize;
        lp.topMargin = pos.row * cellSize;
        lp.leftMargin = pos.column * cellSize;
        widget.requestLayout();
    }

    // выдавливает частично подсвеченные блоки в модуле создания виджета.
    WidgetCell calculateCellPosition(WidgetCell draggableWidget, View dropCell) {
        // Returns a new cell and leaves the dragged one untouched; the origin is taken from the
        // drop cell's {column, row} tag.
        int[] dropCellTag = (int[]) dropCell.getTag();
        int column = dropCellTag[0];
        int row = dropCellTag[1];
        int right = column + draggableWidget.columnSpan - 1;
        int bottom = row + draggableWidget.rowSpan - 1;
        // Wide widgets are shifted left so the drop point falls nearer their middle: one column
        // for spans of 3 or more, two for 5 or more, never past column 0.
        if (draggableWidget.columnSpan >= 3 && column > 0) {
            column--;
            right -= 1;
        }
        if (draggableWidget.columnSpan >= 5 && column > 0) {
            column--;
            right -= 1;
        }
        // Tall widgets shift up by up to three rows the same way, at spans of 3, 5 and 7.
        if (draggableWidget.rowSpan >= 3 && row > 0) {
            row--;
            bottom -= 1;
        }
        if (draggableWidget.rowSpan >= 5 && row > 0) {
            row--;
            bottom -= 1;
        }
        if (draggableWidget.rowSpan >= 7 && row > 0) {
            row--;
            bottom -= 1;
        }
        // Pulls the origin back so the far edge ends on the last column; with 8 columns, span 5
        // dropped on column 7 shifts to 5, right edge 9, then moves back 2 to column 3.
        if (right >= columnCount) {
            column -= right - columnCount + 1;
        }
        if (bottom >= rowCount) {
            row -= bottom - rowCount + 1;
        }
        return new WidgetCell(draggableWidget.appWidgetId, row, column, draggableWidget.rowSpan,
                draggableWidget.columnSpan);
    }

    void highlightDropCells(WidgetCell draggableWidget) {
        // Drop cells exist only while a drag is in progress; otherwise there is nothing to light
        // up.
        if (dropCellViews == null) {
            LauncherUtils.logDebug("dropCellsImages - null, activateDropCell");
            return;
        }
        // Очищаем цвета для resizable- dropItem.
        clearDropCells();
        int j = draggableWidget.column;
        int i = draggableWidget.row;
        int x = draggableWidget.columnSpan - 1 + j;
        int y = draggableWidget.rowSpan - 1 + i;
        // A footprint that runs past the grid is shifted back by the overflow, keeping its size.
        while (x >= columnCount) {
            x--;
            j--;
        }
        while (y >= rowCount) {
            y--;
            i--;
        }
        for (int a = j; a <= x; a++) {
            for (int b = i; b <= y; b++) {
                // Occupied cells have no drop view, so they stay unlit.
                if (a < cellOccupied.length && b < cellOccupied[a].length && dropCellViews[a][b] != null) {
                    dropCellViews[a][b].setImageDrawable(dropCellActiveDrawable);
                }
            }
        }
    }

    // обработчики событий виджета
    View.OnLongClickListener widgetLongClickListener = new WidgetLongClickListener(this);
    /**
     * Each listener gets this activity and works on its shared fields, such as the grid, the
     * selection and the drop cells.
     */
    View.OnLongClickListener touchLongClickListener = new WidgetMoveLongClickListener(this);
    View.OnDragListener rootDragListener = new WidgetDragStateListener(this);
    View.OnDragListener basketDragListener = new WidgetDragListener(this);
    // Изменение размера виджета
    View.OnTouchListener resizeTouchListener = new WidgetTouchListener(this);
    View.OnDragListener cellDragListener = new WidgetDropListener(this);
    boolean dropHandled = true;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending scroll task so it does not run after the activity is destroyed.
        if (handler != null && scrollIdleTask != null) {
            handler.removeCallbacks(scrollIdleTask);
        }
    }

    /**
     * Tries to place the cell at its own origin, then one cell right, left, down or up in that
     * order; on failure row and column stay -1.
     */
    void fitCell(WidgetCell cell) {
        int j = cell.column;
        int i = cell.row;
        // Set to -1 first, so every early return below reports that no place was found.
        cell.row = -1;
        cell.column = -1;
        boolean fits = isCellFree(j, i);
        // The labelled loop lets one occupied or out-of-range cell end both loops at once.
        if (fits)
            rowLoop:
            for (int k = j; k <= cell.columnSpan + j - 1; k++) {
                for (int l = i; l <= cell.rowSpan + i - 1; l++) {
                    if (k >= columnCount || l >= rowCount || !isCellFree(k, l)) {
                        fits = false;
                        break rowLoop;
                    }
                }
            }
        if (!fits) {
            boolean isRight = true;
            int rightFrom = j + 1;
            // The right probe tests only the origin row, columns j+1 to j+span; for column 2, span
            // 3 that is columns 3, 4 and 5.
            for (int k = rightFrom; k <= cell.columnSpan + j; k++) {
                if (k >= columnCount || !isCellFree(k, i)) {
                    isRight = false;
                    break;
                }
            }
            boolean isLeft = true;
            int leftTo = j - 1;
            // The left probe tests columns j-1 to j+span-2 of the origin row; a negative leftTo
            // fails at once.
            for (int k = leftTo; k <= j - 2 + cell.columnSpan; k++) {
                if (leftTo < 0 || !isCellFree(k, i)) {
                    isLeft = false;
                    break;
                }
            }
            boolean isBottom = true;
            int bottomFrom = i + 1;
            // Down and up probes likewise test only the origin column, shifted one row.
            for (int l = bottomFrom; l <= cell.rowSpan + i; l++) {
                if (l >= rowCount || !isCellFree(j, l)) {
                    isBottom = false;
                    break;
                }
            }
            boolean isTop = true;
            int topTo = i - 1;
            for (int l = topTo; l <= i - 2 + cell.rowSpan; l++) {
                if (topTo < 0 || !isCellFree(j, l)) {
                    isTop = false;
                    break;
                }
            }
            LauncherUtils.logDebug("isRight " + (isRight ? "t" : "f"));
            LauncherUtils.logDebug("isLeft " + (isLeft ? "t" : "f"));
            LauncherUtils.logDebug("isTop " + (isTop ? "t" : "f"));
            LauncherUtils.logDebug("isBottom " + (isBottom ? "t" : "f"));
            // Right wins over left, left over down, down over up.
            if (!isRight && !isLeft && !isBottom && !isTop) {
                j = -1;
                i = -1;
            } else if (isRight)
                j = rightFrom;
            else if (isLeft)
                j = leftTo;
            else if (isBottom)
                i = bottomFrom;
            else
                i = topTo;
            // чтобы не вылезти за пределы массива
            if (cell.columnSpan - 1 + j >= columnCount)
                return;
            if (cell.rowSpan - 1 + i >= rowCount)
                return;
            // если рядом нет свободного места
            if (j == -1 && i == -1)
                return;
            int fromJ = j;
            int fromI = i;
            // Only one row or column was probed above, so the whole shifted footprint is checked
            // now; any occupied cell leaves the position at -1.
            for (int k = fromJ; k <= cell.columnSpan - 1 + fromJ; k++) {
                for (int l = fromI; l <= cell.rowSpan - 1 + fromI; l++) {
                    if (k < cellOccupied.length && l < cellOccupied[k].length && cellOccupied[k][l]) {
                        return;
                    }
                }
            }
        }

        // Reached only when the origin fits or a shifted footprint is fully free.
        cell.column = j;
        cell.row = i;
    }

    /**
     * Initializes all layout elements
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widgets);
        // Loaded before any drop cells can be created, since createDropCells and clearDropCells
        // use these drawables.
        dropCellUnactiveDrawable = getResources().getDrawable(R.drawable.layer_dropcell_unactive);
        dropCellActiveDrawable = getResources().getDrawable(R.drawable.layer_dropcell_active);
        allWidgetsLayout = (RelativeLayout) findViewById(R.id.rlAllWidgets);
        allWidgetsLayout.setOnDragListener(rootDragListener);
        widgetHelper = new WidgetHelper(this);
        // A global layout listener is attached because view sizes, which initCellSize reads, are
        // zero until the first layout pass.
        allWidgetsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new WidgetLayoutListener(this));
        findViewById(R.id.clControls).setBackground(ThemePackLoader.getThemeDrawable(R.drawable.background_star_dock9));
        ImageButton ibAddWidget = (ImageButton) findViewById(R.id.ibAddWidget);
        ibAddWidget.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_plus));
        ScreenMetrics.attachView(ibAddWidget);
        ImageButton ibReturn = (ImageButton) findViewById(R.id.ibReturn);
        ibReturn.setImageDrawable(ThemePackLoader.getThemeDrawable(R.drawable.selector_back_plus));
        ScreenMetrics.attachView(ibReturn);
        ImageButton ibBasket = (ImageButton) findViewById(R.id.ibBasket);
        LauncherUtils.logDebug("setupBasket DragListener");
        ibBasket.setOnDragListener(basketDragListener);
        // The screen opens out of edit mode, with the return and add buttons shown.
        switchBasket(false);
        widgetsScroll = (LockableScrollView) findViewById(R.id.lsvWidgets);
        widgetsScroll.getViewTreeObserver().addOnScrollChangedListener(new WidgetScrollListener(this));
    }

    public void onReturnClick(View view) {
        // Goes through onBackPressed, so a selection is cleared before the screen closes.
        onBackPressed();
    }

    public void onAddWidgetClick(View view) {
        Intent intent = new Intent(this, ActivitytSelectWidget.class);
        // Request 113 routes the picker's result to configureWidget in onActivityResult.
        startActivityForResult(intent, 113);
    }

    @Override
    public void onBackPressed() {
        // The first back press only deselects; the screen closes with its transition when nothing
        // is selected.
        if (!clearSelection()) {
            finish();
            AppList.applyTransition(this, 1);
        }
    }

    /**
     * Добавляет новый виджет на экран
     */
    public void addWidget(AppWidgetHostView hostView) {
        // The wrapper is placed, shown and saved; if there is no room, the stored entry with the
        // same widget id is removed instead.
        RelativeLayout rlWidget = widgetHelper.wrapWidget(hostView);
        if (setupWidgetLayout(rlWidget, true)) {
            // Добавляем новый виджет!
            allWidgetsLayout.addView(rlWidget);
            saveWidgets();
            LauncherUtils.logDebug("Виджет добавлен");
        } else {
            int appWidgetId = hostView.getAppWidgetId();
            // Only the first entry with a matching id is removed before the list is saved.
            for (int i = 0; i < LauncherSettings.widgets.size(); i++) {
                if (LauncherSettings.widgets.get(i).appWidgetId != appWidgetId)
                    continue;
                LauncherSettings.widgets.remove(i);
                break;
            }
            LauncherSettings.saveWidgets();
        }
        // Logs the grid after both outcomes, when debugGrid is on.
        printGrid();
    }

    public void saveWidgets() {
        LauncherSettings.saveWidgets();
    }

    /**
     * Grid footprint of one widget, in cells: row and column give the top-left origin, counted
     * from 0, and the spans give its size; it is serializable so the widget list can be persisted.
     */
    public static class WidgetCell implements Serializable {
        public WidgetCell(int appWidgetId, int row, int column, int rowSpan, int columnSpan) {
            this.row = row;
            this.column = column;
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
            this.appWidgetId = appWidgetId;
        }

        /**
         * Leaves row and column at 0; new widgets get their real origin in setupWidgetLayout.
         */
        public WidgetCell(int appWidgetId, int rowSpan, int columnSpan) {
            this.rowSpan = rowSpan;
            this.columnSpan = columnSpan;
            this.appWidgetId = appWidgetId;
        }

        /**
         * Key used by updateCell and addWidget to find a widget's stored entry.
         */
        public int appWidgetId;
        public int row;
        public int column;
        public int rowSpan;
        public int columnSpan;
    }
}
