/*
 * Shows theme previews in a three-column grid. The isInstalledThemes argument chooses between
 * installed theme packs and market themes that are not installed yet. Taps on items go to
 * itemClickListener. The positive button of the dialog from showApplyDialog hands off to
 * ApplyThemeClickListener, which keeps a SpinnerTask in applyTask until ThemeApplyCallback clears
 * it. The interstitial loaded in onCreateView is shown by ThemeApplyCallback after a successful
 * apply.
 */
package store.artfine.launcher.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Objects;

import store.artfine.launcher.R;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.LauncherUtils.SpinnerTask;

@SuppressLint("ValidFragment")
public class InstalledThemesFragment extends android.support.v4.app.Fragment {
    ThemesAdapter themesAdapter;
    /**
     * Stays false unless the arguments carry isInstalledThemes set to true. It is passed to the
     * adapter to pick which list it builds.
     */
    boolean installed;
    protected View.OnClickListener itemClickListener = new ThemeClickListener(this);

    SpinnerTask applyTask;
    /** The installed theme last tapped; ApplyThemeClickListener stores it as the theme pack. */
    String tappedTheme;
    InterstitialAd interstitialAd;

    /**
     * The apply step starts only from this dialog's positive button, so tappedTheme must hold the
     * chosen theme before that button is pressed.
     */
    final void showApplyDialog() {
        Dialog dialog = new Dialog(getContext());
        LauncherUtils.setupTitledDialog(dialog, R.string.dialog_title_apply_theme);
        dialog.findViewById(R.id.positive).setOnClickListener(new ApplyThemeClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // applyTask is null before any apply and again after ThemeApplyCallback finishes, so only
        // a task still in progress has its spinner dismissed.
        if (this.applyTask != null) {
            this.applyTask.dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containerView, Bundle savedInstanceState) {
        // Loaded here so the interstitial can be shown after a theme applies. requireNonNull
        // throws at once if getActivity() returns null.
        interstitialAd = new InterstitialAd(Objects.requireNonNull(getActivity()));
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

        // With no arguments, installed keeps its default false and the market list is shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            installed = bundle.getBoolean("isInstalledThemes", false);
        }
        FrameLayout frm_themes = (FrameLayout) inflater.inflate(R.layout.fragment_installed_themes, null);
        RecyclerView rv_themes = (RecyclerView) frm_themes.findViewById(R.id.rvInstThemes);
        rv_themes.setHasFixedSize(true);
        rv_themes.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
        DividerItemDecoration dividerItemList = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemList.setDrawable(getContext().getResources().getDrawable(R.drawable.divider));
        rv_themes.addItemDecoration(dividerItemList);
        // The adapter builds its whole list in its constructor from the installed flag, so the
        // flag must be read above first.
        rv_themes.setAdapter(this.themesAdapter = new ThemesAdapter(this, this.installed));
        return frm_themes;
    }
}
