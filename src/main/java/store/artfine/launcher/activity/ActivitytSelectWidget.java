/*
 * Lets the user pick an app widget and returns its allocated widget id to the caller as the
 * activity result. Normally onCreate runs a SpinnerTask with WidgetLoadCallback and
 * WidgetApplyCallback, and widgetClicked takes the provider info from the clicked row's tag,
 * allocates an id and tries to bind it directly. If binding is not allowed, the provider is kept
 * in the static pendingProvider and a bind intent is returned with RESULT_CANCELED. A later launch
 * with requestCode 16 calls bindPendingWidget to retry with that provider.
 */
package store.artfine.launcher.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

import store.artfine.launcher.LauncherApp;
import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.apps.WidgetHelper;

public class ActivitytSelectWidget extends LauncherBaseActivity{
    protected ListView widgetList;
    WidgetGroupAdapter widgetAdapter;
    private SpinnerTask loadTask;
    public static int previewColor;
    public static int titleColor;
    /**
     * Static so it outlives the launch that failed to bind and is available to the requestCode 16
     * launch; it is reset before each retry bind.
     */
    private static AppWidgetProviderInfo pendingProvider = null;
    
    public void bindPendingWidget(){
        if (pendingProvider==null) return;
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(getApplicationContext());
        final List<AppWidgetProviderInfo> appWidgets = widgetManager.getInstalledProviders();
        
        // Swaps the saved info for the matching entry in the current installed list, comparing
        // package name and then the full component; if none matches, the saved info is used.
        AppWidgetProviderInfo info = pendingProvider;
        // Найдем того же провайдера в списке установленных виджетов.
        String packageName = info.provider.getPackageName();
        for (AppWidgetProviderInfo providerInfo : appWidgets) {
            String pName = providerInfo.provider.getPackageName();
            if (pName.equals(packageName) && providerInfo.provider.equals(info.provider)) {
                info = providerInfo;
                break;
            }
        }

        // Allocate an AppWidgetId for this widget.
        int id = WidgetHelper.widgetHost.allocateAppWidgetId();

        pendingProvider = null;//сбрасываем провайдера
        
        // A false result means binding is not permitted; the fresh id is then freed, a toast is
        // shown and the activity closes.
        boolean success = widgetManager.bindAppWidgetIdIfAllowed(id, info.provider);

        if (success){
            // Result code 987 marks a bind made on the retry path, distinct from the RESULT_OK of
            // a direct bind.
            finishWithWidget(id, 987);
        }else{
            WidgetHelper.widgetHost.deleteAppWidgetId(id);
            Toast.makeText(LauncherApp.instance, R.string.bold_text, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        int req = getIntent().getIntExtra("requestCode", -1);
        // 16 marks the retry launch, which skips the widget list and finishes from
        // bindPendingWidget.
        if (req==16){
            bindPendingWidget();
            return;
        }
        loadTask = new SpinnerTask(this, false);
        loadTask.work = new WidgetLoadCallback(this);
        loadTask.listener = new WidgetApplyCallback(this);
        loadTask.execute();
    }
    
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (loadTask!=null) {
            loadTask.dismissDialog();
            loadTask = null;
        }
        // Detaches the adapter from the list before releasing it.
        if (widgetList!=null) widgetList.setAdapter(null);
        if (widgetAdapter!=null) widgetAdapter.release();
    }
    
    public void widgetClicked(View v){
        AppWidgetProviderInfo info = (AppWidgetProviderInfo) v.getTag();

        // Allocate an AppWidgetId for this widget.
        int id = WidgetHelper.widgetHost.allocateAppWidgetId();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        
        //через appWidgetManager.bindAppWidgetIdIfAllowed, если не выходит - возвращаем интент ACTION_APPWIDGET_BIND
        if (appWidgetManager.bindAppWidgetIdIfAllowed(id, info.provider))
            finishWithWidget(id, RESULT_OK);
        else{
            pendingProvider = info;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            LauncherUtils.logDebug("Is real calling permission");
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }
    
    private void finishWithWidget(int id, int resultCode){
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        setResult(resultCode, intent);
        finish();
    }

}
