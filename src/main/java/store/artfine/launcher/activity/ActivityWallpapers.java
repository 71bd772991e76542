/*
 * Hosts the wallpaper picker, a three-page pager with tab labels for launcher, app and live
 * wallpapers. onCreate builds the pager, selects the launcher tab, and colours title, tabs, return
 * icon and pager from the wallpaper colours in LauncherSettings. Tab clicks call onTitleClick,
 * which dims every tab, highlights the clicked one and moves the pager to its page.
 */
package store.artfine.launcher.activity;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivityWallpapers extends LauncherBaseActivity{
    TextView launcherTab;
    TextView appsTab;
    TextView liveTab;
    private ViewPager pager;
    
    private ViewPager.OnPageChangeListener pageListener = new WallpaperPageChangeListener(this);
    
    private void resetTabStyles(){
        launcherTab.setAlpha(.6f);
        appsTab.setAlpha(.6f);
        liveTab.setAlpha(.6f);
        launcherTab.setBackgroundColor(0);
        appsTab.setBackgroundColor(0);
        liveTab.setBackgroundColor(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpapers);
        pager = (ViewPager) findViewById(R.id.vpTabs);
        pager.setAdapter(new ThreeFragmentPagerAdapter(this));
        // A limit of 2 keeps both neighbours of any page alive, so with three pages none is
        // destroyed when switching.
        pager.setOffscreenPageLimit(2);
        pager.setOnPageChangeListener(pageListener);
        launcherTab = (TextView) findViewById(R.id.tvFromLauncher);
        appsTab = (TextView) findViewById(R.id.tvFromApps);
        liveTab = (TextView) findViewById(R.id.tvLiveWallpapers);
        // Must come after all three tab views are found, because resetTabStyles touches each of
        // them.
        onTitleClick(launcherTab);
        findViewById(R.id.ibReturnIcon).setBackground(ThemePackLoader.getBackButtonDrawable());
        
        LauncherSettings ls = LauncherSettings.getInstance();
        
        ((RelativeLayout) findViewById(R.id.rlTitle)).setBackgroundColor(ls.getTitleWallpapersColor());
        int textColor = ls.getTextWallpapersColor();
        
        ((TextView) findViewById(R.id.tvActivityTitle)).setTextColor(textColor);
        launcherTab.setTextColor(textColor);
        appsTab.setTextColor(textColor);
        liveTab.setTextColor(textColor);
        
        ImageButton ibReturn = (ImageButton) findViewById(R.id.ibReturnIcon);
        AppStyler.getInstance().tintDrawable(ibReturn, textColor);
        
        ((ViewPager) findViewById(R.id.vpTabs)).setBackgroundColor(ls.getBackgroundWallpapersColor());
    }
    
    public void onReturnImageButtonClick(View v){
        onBackPressed();
    }
    
    /**
     * Page indices are launcher 0, apps 1, live 2; clicking tvLiveWallpapers dims all three tabs,
     * sets it to full opacity with the line_title background and shows page 2. The tint is only
     * applied on Lollipop and later.
     */
    public void onTitleClick(View v){
        resetTabStyles();
        v.setAlpha(1f);
        v.setBackground(getResources().getDrawable(R.drawable.line_title));
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
            v.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{}},
                    new int[]{LauncherSettings.getInstance().getTitleItemWallpapersColor()}));
        int ind = -1;
        switch (v.getId()){
            case R.id.tvFromApps: ind = 1; break;
            case R.id.tvFromLauncher: ind = 0; break;
            case R.id.tvLiveWallpapers: ind = 2; break;
        }
        pager.setCurrentItem(ind);
    }
}
