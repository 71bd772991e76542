/*
 * Lists available icon packs and asks for confirmation before applying the chosen one. onCreate
 * starts loading an interstitial ad with the shared request held in ActivityMain, then fills the
 * list from IconPackAdapter, with item clicks going to IconPackItemClickListener, which is given
 * this activity. showApplyDialog opens a titled dialog whose positive button runs
 * IconPackSelectListener with the package name and the dialog.
 */
package store.artfine.launcher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

public class ActivitySelectIconPack extends LauncherBaseActivity{
    private ListView iconPackList;
    IconPackAdapter iconPackAdapter;
    private AdapterView.OnItemClickListener itemClickListener = new IconPackItemClickListener(this);
    /**
     * Only read here in onDestroy, where a non-null task has its dialog dismissed so it does not
     * outlive the activity.
     */
    SpinnerTask loadTask;
    InterstitialAd interstitialAd;

    
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_icon_pack);

        //реклама
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = ActivityMain.adRequest;
        interstitialAd.loadAd(adRequest);

        iconPackList = (ListView) findViewById(R.id.lvIconPacks);
        iconPackList.setAdapter(iconPackAdapter = new IconPackAdapter(this));
        iconPackList.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (loadTask!=null) loadTask.dismissDialog();
    }
    
    /**
     * setupTitledDialog has to give the dialog its content first, because the positive button is
     * looked up inside that content.
     */
    protected void showApplyDialog(String iconPackPackage){
        Dialog dialog = new Dialog(this);
        
        LauncherUtils.setupTitledDialog(dialog, R.string.dialog_title_apply_icon_pack);
        View vYes = dialog.findViewById(R.id.positive);
        vYes.setOnClickListener(new IconPackSelectListener(this, iconPackPackage, dialog));
        
        dialog.show();
    }
    
}
