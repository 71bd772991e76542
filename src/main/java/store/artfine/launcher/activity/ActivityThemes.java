/*
 * Hosts the theme browser, a two-page pager of store and installed themes under tab labels, and
 * also handles being launched by a theme package. If the intent carries the fromThemePack extra
 * and terms are not accepted, handleThemeIntent returns a result code and closes; if they are
 * accepted, it sets that package as both theme and icon pack and runs a SpinnerTask, and the
 * normal screen is still built. That screen selects the store tab and colours title, tab texts,
 * return icon and pager from LauncherSettings. currentInstance points at the live activity until
 * it is destroyed.
 */
package store.artfine.launcher.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivityThemes extends LauncherBaseActivity{
    private final String themeExtraKey = "fromThemePack";
    /**
     * Result code sent back to the launching theme when terms have not been accepted.
     */
    private final int resultCodeClosed = 46;
    final int resultCodeApplied = 43;
    private ViewPager pager;
    TextView installedTab;
    TextView storeTab;
    SpinnerTask loadTask;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this instance, so an
     * older instance being destroyed does not wipe a newer one.
     */
    public static ActivityThemes currentInstance;
    
    private ViewPager.OnPageChangeListener pageListener = new ThemePageChangeListener(this);
    
    /**
     * Dims both tabs to 60% opacity and clears their backgrounds; onTitleClick then highlights the
     * clicked one.
     */
    private void resetTabStyles(){
        installedTab.setAlpha(.6f);
        storeTab.setAlpha(.6f);
        installedTab.setBackgroundColor(0);
        storeTab.setBackgroundColor(0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean handleThemeIntent(){
        //проверяем интент, и проверяем приняты ли условия использования
        Intent i = getIntent();
        if (i.hasExtra(themeExtraKey)){
            final String themePkgName = i.getStringExtra(themeExtraKey);
            LauncherUtils.logError("Лаунчер запущен из темы: "+themePkgName);
            if (!LauncherSettings.getInstance().isTermsAccepted()){ 
                LauncherUtils.logError("Условия не приняты - закрываем тему");
                LauncherUtils.logWarning("*setResult");
                setResult(resultCodeClosed);
                finish();
                return true;
            }else{
                LauncherSettings.getInstance().setThemePack(themePkgName);
                LauncherSettings.getInstance().setIconPack(themePkgName);

                // The task runs ThemeLoadCallback as its work and ThemeApplyCallback as its
                // listener; it is kept in loadTask so onDestroy can dismiss its dialog.
                loadTask = new SpinnerTask(this, false);
                loadTask.work = new ThemeLoadCallback(this);
                loadTask.listener = new ThemeApplyCallback(this);
                loadTask.execute();
            }
        }
        return false;
    }
    

    public void setupReturnButton(){
        View ibReturn = findViewById(R.id.ibReturnIcon);
        ibReturn.setBackground(ThemePackLoader.getBackButtonDrawable());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        currentInstance = this;
        if (handleThemeIntent()) return;
        
        pager = (ViewPager) findViewById(R.id.vpTabs);
        pager.setAdapter(new ThemesPagerAdapter(this));
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(pageListener);
        
        installedTab = (TextView) findViewById(R.id.tvInstalledThemes);
        storeTab = (TextView) findViewById(R.id.tvStoreThemes);
        TextView tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
        
        // Needs pager set and both tab views found first, since onTitleClick restyles both tabs
        // and moves the pager.
        onTitleClick(storeTab);
        
        setupReturnButton();
        
        LauncherSettings ls = LauncherSettings.getInstance();
        
        ((RelativeLayout) findViewById(R.id.rlTitle)).setBackgroundColor(ls.getTitleThemeColor());
        int textColor = ls.getTextThemeColor();
        tvActivityTitle.setTextColor(textColor);
        installedTab.setTextColor(textColor);
        storeTab.setTextColor(textColor);
        
        ImageButton ibReturn = (ImageButton) findViewById(R.id.ibReturnIcon);
        AppStyler.getInstance().tintDrawable(ibReturn, textColor);
        
        pager.setBackgroundColor(ls.getBackgroundThemeColor());
    }
    
    public void onReturnImageButtonClick(View v){
        onBackPressed();
    }
    
    @SuppressLint("NewApi")
    public void onTitleClick(View v){
        resetTabStyles();
        v.setAlpha(1f);
        v.setBackground(getResources().getDrawable(R.drawable.line_title));
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            v.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{LauncherSettings.getInstance().getTitleItemColor()}));
        int ind = -1;
        switch (v.getId()){
            case R.id.tvInstalledThemes: ind = 1; break;
            case R.id.tvStoreThemes: ind = 0; break;
        }
        pager.setCurrentItem(ind);
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (loadTask!=null) loadTask.dismissDialog();
        if (currentInstance == this) currentInstance = null;
    }
    
    
}
