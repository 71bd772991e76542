/*
 * Lists the wallpapers that theme packs ship, loads them off the main thread and lets the user set
 * one. onCreateView creates empty resolveInfos and wallpaperNames lists and starts wallsTask. Its
 * LoadWallpapersTask fills both lists in the background, and WallpapersLoadedCallback then
 * attaches a WallpapersAdapter over them. A tap on a row goes to WallpaperItemClickListener, whose
 * confirm dialog starts setTask. onDestroy dismisses the spinner of whichever task exists.
 */
package store.artfine.launcher.fragments;

import android.annotation.SuppressLint;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

@SuppressLint("ValidFragment")
public class LauncherWallsFragment extends android.support.v4.app.Fragment {
    protected View.OnClickListener itemClickListener = new WallpaperItemClickListener(this);
    RecyclerView recyclerView;

    private SpinnerTask wallsTask;
    SpinnerTask setTask;

    /**
     * Parallel to wallpaperNames: index i in both lists describes the same wallpaper, meaning the
     * package that holds it and its drawable name.
     */
    List<ResolveInfo> resolveInfos;
    List<String> wallpaperNames;
    InterstitialAd interstitialAd;

    private void setupRecycler() {
        this.recyclerView.setHasFixedSize(true);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dividerItemList = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemList.setDrawable(getContext().getResources().getDrawable(R.drawable.divider));
        this.recyclerView.addItemDecoration(dividerItemList);
        // Fresh lists are created here and the background task fills them in place, so the adapter
        // attached later sees these same objects.
        this.resolveInfos = new ArrayList<>();
        this.wallpaperNames = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setTask stays null until a wallpaper is confirmed, and wallsTask until the view is
        // created, so each is checked on its own.
        if (this.wallsTask != null) {
            this.wallsTask.dismissDialog();
        }
        if (this.setTask != null) {
            this.setTask.dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded up front so the interstitial can be shown after a wallpaper is set.
        // requireNonNull throws at once if getActivity() returns null.
        interstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_launcher_walls, null);
        this.recyclerView = (RecyclerView) relativeLayout.findViewById(R.id.rvWalls);
        // Must run before the task starts, because the task writes into the lists made there.
        setupRecycler();
        this.wallsTask = new SpinnerTask(getActivity(), false);
        this.wallsTask.work = new LoadWallpapersTask(this);
        this.wallsTask.listener = new WallpapersLoadedCallback(this);
        this.wallsTask.execute(new String[0]);
        return relativeLayout;
    }
}
