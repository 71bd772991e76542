/*
 * Lets the user tick which installed apps belong on one home-screen tab or on the dock, then
 * rewrites the shared app list in LauncherSettings to match. onCreate reads the tab number from
 * the intent, wires the search field and labels, styles them and builds an AppSelectAdapter for
 * that tab. onClickApply then carries each ticked app's group over from its existing entry, drops
 * every entry currently on that tab, appends the ticked ones, saves, and refreshes either the tab
 * page or the dock. ActivityHideApps instances reuse the layout and styling but stop before the
 * adapter is created.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import store.artfine.launcher.R;
import store.artfine.launcher.adapter.AppSelectAdapter;
import store.artfine.launcher.adapter.TabPagerAdapter;
import store.artfine.launcher.apps.AppEntry;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.fragments.FragmentDockAppBar;
import store.artfine.launcher.fragments.TabBarFragment;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.AppStyler.TextStyle;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivitySelectApps extends LauncherBaseActivity{
    protected AppSelectAdapter adapter;
    protected EditText searchField;
    protected ListView appList;
    protected TextView allAppsLabel;
    protected TextView selectedTabLabel;
    /**
     * Tab being edited, read from the "TabNum" extra; -1 means the dock and -13 means the extra
     * was absent.
     */
    private short tabNum;
    
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    

    
    /**
     * Finds the two buttons itself, but needs searchField, allAppsLabel and selectedTabLabel
     * already assigned, which onCreate does before calling it.
     */
    protected void applyStyles(){
        AppStyler s = AppStyler.getInstance();
        s.applyTextStyle(searchField, TextStyle.TEXT);
        
        Button bAdd = (Button) findViewById(R.id.bApply);
        Button bCancel = (Button) findViewById(R.id.bCancel);
        bAdd.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_button));
        bCancel.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_button));
        s.applyTextStyle(bAdd, TextStyle.TEXT);
        s.applyTextStyle(bCancel, TextStyle.TEXT);
        searchField.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.edit_background9));
        s.setCursorDrawable(searchField);
        s.applyTextStyle(allAppsLabel, TextStyle.TEXT);
        s.applyTextStyle(selectedTabLabel, TextStyle.TEXT);
    }
    

    
    /**
     * Needs adapter to be set, which only happens on the full onCreate path.
     */
    public void onClickApply(View v){
        List<AppEntry> apps = adapter.getCheckedApps();
        // For each ticked app, the first matching existing entry passes on its group if it is
        // non-null, so a re-added app keeps its grouping; a null group leaves the app's own value.
        for (AppEntry app:apps)//проходим по недокованным
            for (AppEntry existingApp:LauncherSettings.apps) 
                if (AppEntry.isSameApp(app, existingApp)){
                    String group = existingApp.group;
                    if (group!=null) app.group=group;
                    break;
                }
        //удаляем все приложения
        //в текущей вкладке, что бы не было двойных копий
        for (int i = LauncherSettings.apps.size() - 1; i >= 0; i--) {
            if (LauncherSettings.apps.get(i).tab==tabNum) LauncherSettings.apps.remove(i);
        }
        LauncherSettings.apps.addAll(apps);
        //save
        LauncherSettings.saveApplications();
        // -1 is the dock and is refreshed through its fragment; any other value reloads the page
        // at index tabNum and makes the tab bar adapter redraw.
        if (tabNum!=-1){
            TabPagerAdapter.pages.get(tabNum).reloadApps();
            TabBarFragment.getInstance().adapter.notifyDataSetChanged();
        }else FragmentDockAppBar.getInstance().reloadAdapter();
        finish();
    }
    
    public void onClickCancel(View v){
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_apps);
        LauncherUtils.logDebug("SelectApps - создание активности "+hashCode());
        //-13 - номер вкладки не передан в интенте
        tabNum = (short)getIntent().getIntExtra("TabNum", -13);
        if(tabNum==-13&&!(this instanceof ActivityHideApps))
            throw new RuntimeException("getExtra() не смог вытащить нужный номер страницы ActivitySelectApps");
        appList = (ListView) findViewById(R.id.lvApps);
        searchField = (EditText) findViewById(R.id.etSearch);
        searchField.addTextChangedListener(searchWatcher);
        
        allAppsLabel = (TextView) findViewById(R.id.tvAll);
        selectedTabLabel = (TextView) findViewById(R.id.tvSelectedTab);
        
        applyStyles();
        
        // ActivityHideApps stops here, so adapter and the label texts stay unset for it.
        if (this instanceof ActivityHideApps) return;
        appList.setAdapter(adapter = new AppSelectAdapter(this, tabNum));
        
        // Shows "Dock" for -1, otherwise the tab's name by index; the count label is the count_app
        // string followed by the adapter's item count.
        selectedTabLabel.setText(tabNum==-1?"Dock":LauncherSettings.tabNames.get(tabNum));
        String s=getResources().getString(R.string.count_app);
        allAppsLabel.setText(s+adapter.getCount());
    }
}
