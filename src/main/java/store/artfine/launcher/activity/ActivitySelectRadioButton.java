/*
 * Shows a single-choice list for one animation or layout setting and writes the chosen index to
 * LauncherSettings. The "Select" extra picks the setting through mode; onCreate loads an
 * interstitial ad, colours the screen from the animation colours and fills the list with
 * AnimationAdapter. onClickApply stores selectedIndex through the setter for that mode, reapplies
 * it to the live launcher views, closes, and shows the ad.
 */
package store.artfine.launcher.activity;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.ClockWidget;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.AppStyler.TextStyle;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivitySelectRadioButton extends LauncherBaseActivity{
    private InterstitialAd interstitialAd;
    /**
     * Defaults to -1 when the extra is missing, which matches no case in onClickApply, so nothing
     * is stored.
     */
    protected int mode;//0 - запуска прили, 1 - скрола, 2 - закрытия прилы, 3 - свайпа
                        //4 - clock alignment
    protected ListView animList;
    /**
     * Built in onCreate from accentColor as a tint with one empty state set, which matches every
     * view state.
     */
    public ColorStateList accentTint;
    public int accentColor;
    /**
     * Stays -1 until a row is picked; onClickApply saves nothing while it is negative.
     */
    protected int selectedIndex = -1;
    
    protected void applyStyles(){
        AppStyler s = AppStyler.getInstance();        
        
        Button bAdd = (Button) findViewById(R.id.bApply);
        Button bCancel = (Button) findViewById(R.id.bCancel);
        bAdd.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_button));
        bCancel.setBackground(ThemePackLoader.getThemeDrawable(R.drawable.selector_button));
        s.applyTextStyle(bAdd, TextStyle.TEXT);
        s.applyTextStyle(bCancel, TextStyle.TEXT);
        
    }
    
    public void onClickApply(View v){
        if (selectedIndex>=0){
            LauncherSettings ls = LauncherSettings.getInstance();
            switch (mode){
                case 0://запуск прил
                    ls.setLaunchAppAnim(selectedIndex);
                    break;
                case 1://скрол экрана
                    ls.setScreenMoveAnim(selectedIndex);
                    // A scroll change needs the main pager's page transformer reapplied, while
                    // close and swipe changes rebuild the tab pager's scroll interpolator instead.
                    ActivityMain.getInstance().pagerAdapter.applyPageTransformer();
                    break;
                case 2://закрытие прилы
                    ls.setScreenPostAnim(selectedIndex);
                    LauncherUtils.setScrollInterpolator(ActivityMain.getInstance().tabPager);
                    break;
                case 3://свайп
                    ls.setSwipeDuration(selectedIndex);
                    LauncherUtils.setScrollInterpolator(ActivityMain.getInstance().tabPager);
                    break;
                case 4://выравнивание часов
                    ls.setClockAlign(selectedIndex);
                    // Clock alignment takes effect on screen only through
                    // ClockWidget.applyGravity.
                    ClockWidget.applyGravity();
                    break;
            }
        }
        finish();
        // The ad loaded in onCreate is shown after finish(), whether or not a row was chosen.
        interstitialAd.show();
    }
    
    public void onClickCancel(View v){
        finish();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_radio_button);
        //реклама
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = ActivityMain.adRequest;
        interstitialAd.loadAd(adRequest);

        LauncherSettings ls = LauncherSettings.getInstance();
        mode = getIntent().getIntExtra("Select", -1);
        
        int bgColor=ls.getBackgroundAnimationColor();
        accentColor = ls.getTextItemAnimationColor();
        
        // One empty state set paired with one colour makes the tint apply in every state.
        accentTint = new ColorStateList(new int[][]{new int[]{}}, new int[]{accentColor});
        
        
        findViewById(R.id.rlSelect).setBackgroundColor(bgColor);
        animList = (ListView) findViewById(R.id.lvAnims);
        animList.setAdapter(new AnimationAdapter(this));
        applyStyles();
    }
}
