/*
 * Creates, restores, wraps and deletes app widgets for ActivityDraggableWidgets through one static
 * LauncherAppWidgetHost and the system AppWidgetManager. An intent carrying EXTRA_APPWIDGET_ID
 * goes through configureWidget, which either starts the provider's configuration activity with
 * request code 166 or calls bindWidget at once; bindWidget builds the host view and hands it to
 * the activity. loadWidgets rebuilds a view for each saved WidgetCell in LauncherSettings.widgets
 * and wraps each one in a tinted RelativeLayout frame. initWidgetView sizes every view and, for a
 * view with no WidgetCell tag yet, creates a cell, appends it to LauncherSettings.widgets and
 * saves.
 */
package store.artfine.launcher.apps;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.activity.ActivityDraggableWidgets;
import store.artfine.launcher.activity.ActivityDraggableWidgets.WidgetCell;
import store.artfine.launcher.others.LauncherAppWidgetHost;
import store.artfine.launcher.others.LauncherAppWidgetHostView;
import store.artfine.launcher.settings.LauncherSettings;

/****************************************************************************************
 * Вспомогательный класс виджетов
***************************************************************************************/
public class WidgetHelper {

	/**
	 * Static, so each new WidgetHelper replaces the host that every method uses, deleteWidget
	 * included.
	 */
	public static LauncherAppWidgetHost widgetHost;

	private AppWidgetManager appWidgetManager; // Менеджер виджетов
	private ActivityDraggableWidgets activity;
	/**
	 * Column span for every new widget, and the row span unless the widget's minimum height lowers
	 * it to 2, 3 or 4 in initWidgetView.
	 */
	public static int defaultSpan = 5;

	public WidgetHelper(ActivityDraggableWidgets activity) {
		this.activity = activity;

		widgetHost = new LauncherAppWidgetHost(activity.getApplicationContext(), 13);
		appWidgetManager = AppWidgetManager.getInstance(activity.getApplicationContext());
	}

	/**********************Добавление виджета*******************************/
	public void bindWidget(Intent data) {

		// The intent must carry extras; the id falls back to -1 when the key is absent.
		int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
		// The cast holds only while widgetHost creates LauncherAppWidgetHostView instances.
		LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView) widgetHost.createView(activity.getBaseContext(), appWidgetId, appWidgetInfo);
		hostView.setAppWidget(appWidgetId, appWidgetInfo);
		// The view has no tag yet, so initWidgetView creates and saves a new WidgetCell for it
		// before the activity receives it.
		initWidgetView(hostView, appWidgetInfo);
		activity.addWidget(hostView);

	}

	/**********************Лист виджетов при загрузке*************************/
	public List<RelativeLayout> loadWidgets() {
		// Sized to the saved cell count; the result can be shorter when cells are skipped.
		List<RelativeLayout> widgetsList = new ArrayList<RelativeLayout>(LauncherSettings.widgets.size());
		boolean needFlush = false;
		// Cells whose provider is gone (getAppWidgetInfo returns null) get no view and leave the
		// list. The list is saved on every load.
		for (WidgetCell widgetCell : LauncherSettings.widgets) {

			AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(widgetCell.appWidgetId);

			if (appWidgetInfo == null) {
				needFlush = true;
				continue;
			}
			AppWidgetHostView hostView = createWidgetView(widgetCell, appWidgetInfo);
			widgetsList.add(wrapWidget(hostView));
		}
		if (needFlush) {
			// Walks backwards so removing index i does not shift the indices still to visit; each
			// id is queried again rather than remembered from the first loop.
			for (int i = LauncherSettings.widgets.size() - 1; i >= 0; i--) {
				if (appWidgetManager.getAppWidgetInfo(LauncherSettings.widgets.get(i).appWidgetId) == null) {
					LauncherSettings.widgets.remove(i);
				}
			}
		}
		LauncherSettings.saveWidgets();
		return widgetsList;
	}

	/**********************Настройка виджета*******************************/
	public void configureWidget(Intent data) {

		int appWidgetId = data.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

		// A provider with a configure activity runs it first, and its result comes back to the
		// activity under request code 166; otherwise the widget is bound at once.
		if (appWidgetInfo.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(appWidgetInfo.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			activity.startActivityForResult(intent, 166);
		} else {
			bindWidget(data);
		}

	}

	/**********************Создание виджета***********************************/
	protected AppWidgetHostView createWidgetView(WidgetCell widgetCell,
			AppWidgetProviderInfo appWidgetInfo) {

		LauncherAppWidgetHostView hostView = (LauncherAppWidgetHostView) widgetHost
				.createView(activity.getBaseContext(), widgetCell.appWidgetId, appWidgetInfo);
		hostView.setAppWidget(widgetCell.appWidgetId, appWidgetInfo);
		// Tagging with the saved cell before initWidgetView stops it from creating and saving a
		// second cell for the same widget.
		hostView.setTag(widgetCell);
		initWidgetView(hostView, appWidgetInfo);
		return hostView;
	}

	
	/******************Перевод разрешения из px в dp************************/
	private static float pxToDp(final float px) {
		// Divides by the density scale densityDpi / 160 from system display metrics; e.g. 330 px
		// at 480 dpi gives 330 / 3 = 110 dp.
		return px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f);
	}

	
	/*************Оборачиваем виджет в рамку перетаскивания**********************/
	public RelativeLayout wrapWidget(AppWidgetHostView cellWidget) {
		RelativeLayout wrapper = new RelativeLayout(cellWidget.getContext());
		// AbsListView params fit the wrapper as an item view of an AbsListView: full width, height
		// from content.
		wrapper.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		wrapper.setGravity(Gravity.CENTER_HORIZONTAL);
		wrapper.addView(cellWidget);

		GradientDrawable bg = new GradientDrawable();
		bg.setShape(GradientDrawable.RECTANGLE);
		// A transparent 18 px stroke leaves a clear border around the tinted fill.
		bg.setStroke(18, cellWidget.getContext().getResources().getColor(R.color.transparent));
		bg.setColor(LauncherSettings.getInstance().getTextHexColor());
		// Alpha 60 of 255 keeps the text-colour fill faint behind the widget.
		bg.setAlpha(60);
		wrapper.setBackgroundDrawable(bg);

		return wrapper;
	}

	/**********Достаём виджет из рамки перетаскивания*********/
	public AppWidgetHostView unwrapWidget(RelativeLayout wrapper) {
		// Relies on wrapWidget having added the host view as the wrapper's first child.
		return (AppWidgetHostView) wrapper.getChildAt(0);
	}

	public void deleteWidget(int appWidgetId) {
		// Frees the id in the static host only; LauncherSettings.widgets is left unchanged.
		widgetHost.deleteAppWidgetId(appWidgetId);
	}

	
	/************************Инициализация нового виджета************************/
	private void initWidgetView(AppWidgetHostView hostView, AppWidgetProviderInfo appWidgetInfo) {

		// Provider minimums pass through pxToDp, so the 110, 180, 250 and 320 thresholds below are
		// in dp.
		int minWidth = (int) pxToDp(appWidgetInfo.minWidth);
		int minHeight = (int) pxToDp(appWidgetInfo.minHeight);

		// Only untagged views, the new ones from bindWidget, get a cell; restored views were
		// tagged in createWidgetView.
		if (hostView.getTag() == null) {
			int spanX = defaultSpan;
			int spanY = defaultSpan;
			if (minWidth > 320) {
				spanX = defaultSpan;
			}
			if (minWidth <= 320) {
				spanX = defaultSpan;
			}
			if (minHeight > 320) {
				spanY = defaultSpan;
			}
			if (minHeight <= 320) {
				spanY = defaultSpan;
			}

			// Only height changes the result: e.g. minHeight 150 dp gives spanY 3, 200 gives 4,
			// and above 250 keeps defaultSpan; spanX always ends as defaultSpan.
			if (minHeight <= 110) {
				spanY = 2;
			} else if (minHeight <= 180) {
				spanY = 3;
			} else if (minHeight <= 250) {
				spanY = 4;
			}

			spanX = defaultSpan;
			WidgetCell widgetCell = new WidgetCell(hostView.getAppWidgetId(), spanY, spanX);
			widgetCell.appWidgetId = hostView.getAppWidgetId();
			hostView.setTag(widgetCell);

			// Appended and saved at once, so loadWidgets restores this cell on a later load.
			LauncherSettings.widgets.add(widgetCell);
			LauncherSettings.saveWidgets();

		}

		// Fills the wrapper; the provider minimums are applied in raw px as the view's minimum
		// size.
		hostView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		hostView.setMinimumWidth(appWidgetInfo.minWidth);
		hostView.setMinimumHeight(appWidgetInfo.minHeight);
	}
}
