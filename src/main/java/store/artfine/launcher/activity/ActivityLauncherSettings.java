/*
 * Runs the launcher settings screen: a two-page pager with clickable title tabs, rows that open
 * sub-screens, colour dialogs or the consent form, and shared listeners for switches and seek
 * bars. A public static instance field is set in onCreate and cleared in finish. onCreate builds
 * the pager, selects the first tab through onTitleClick, and colours the title bar, titles and
 * back button from stored settings. It also records whether the consent SDK places the user in the
 * EEA or at an unknown location.
 */
package store.artfine.launcher.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;

import java.net.MalformedURLException;
import java.net.URL;

import store.artfine.launcher.AboutApp;
import store.artfine.launcher.R;
import store.artfine.launcher.adapter.DockPreviewAdapter;
import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.apps.StyleDialog;
import store.artfine.launcher.apps.ThemePackLoader;
import store.artfine.launcher.fragments.FragmentSettings;
import store.artfine.launcher.settings.AppStyler;
import store.artfine.launcher.settings.LauncherSettings;

public class ActivityLauncherSettings extends LauncherBaseActivity {
    public static ActivityLauncherSettings instance;

    private ViewPager pager;
    TextView titleMain;
    TextView titleIcons;

    public boolean isEeaLocation;

    /**
     * Dims both tabs to 60% opacity and clears their backgrounds, so that onTitleClick can then
     * highlight just one.
     */
    private void resetTitleStyle() {
        titleMain.setAlpha(0.6f);
        titleIcons.setAlpha(0.6f);
        titleMain.setBackgroundColor(Color.TRANSPARENT);
        titleIcons.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Delegates to the static field in FragmentSettings instead of holding an adapter of its own.
     */
    public DockPreviewAdapter getIconPackAdapter() {
        return FragmentSettings.iconsAdapter;
    }

    /**
     * Each row id maps to one action. The four animation and swipe rows open the same radio-button
     * screen, differing only in the Select extra, 0 to 3. The two colour rows open StyleDialog
     * with mode 0 or 1.
     */
    public void onRelativeViewsClick(View rlView) {
        switch (rlView.getId()) {
            case R.id.rlAnimAppLaunch:
                startActivity(new Intent(this, ActivitySelectRadioButton.class)
                        .putExtra("Select", 0));
                break;
            case R.id.rlAnimScreens:
                startActivity(new Intent(this, ActivitySelectRadioButton.class)
                        .putExtra("Select", 1));
                break;
            case R.id.rlPostAnimScreens:
                startActivity(new Intent(this, ActivitySelectRadioButton.class)
                        .putExtra("Select", 2));
                break;
            case R.id.rlSwipeSpeed:
                startActivity(new Intent(this, ActivitySelectRadioButton.class)
                        .putExtra("Select", 3));
                break;
            case R.id.rlTextColor:
                StyleDialog.show(this, 0);
                break;
            case R.id.rlMenuTextColor:
                StyleDialog.show(this, 1);
                break;
            case R.id.rlIconsPack:
                startActivity(new Intent(this, ActivitySelectIconPack.class));
                break;
            case R.id.rlAbout:
                startActivity(new Intent(this, AboutApp.class));
                break;
            case R.id.rlSetDefaultLauncher:
                PackageManager pm = AppStyler.packageManager;
                ComponentName cn = new ComponentName(this, ActivityFakeHome.class);
                // Enables the dummy home activity, fires a home intent in a new task and closes
                // this screen, then returns the component to its manifest default state;
                // DONT_KILL_APP keeps the launcher process running through both changes.
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                Intent selector = new Intent(Intent.ACTION_MAIN);
                selector.addCategory(Intent.CATEGORY_HOME);
                selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(selector);
                finish();
                pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
                break;
            case R.id.rlGdpr:
                showConsentForm();
                break;
            default:
                break;
        }
    }

    /**
     * Single listener instances, built with this activity during field initialisation.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener = new SettingsCheckListener(this);

    public SeekBar.OnSeekBarChangeListener seekChangeListener = new SettingsSeekBarListener(this);

    public void onReturnImageButtonClick(View view) {
        onBackPressed();
    }

    /**
     * Highlights the tapped title and moves the pager to it: tvMain is page 0 and tvIcons is page
     * 1. The tint is applied only on Lollipop and later because setBackgroundTintList does not
     * exist on earlier versions.
     */
    public void onTitleClick(View mainTitleView) {
        resetTitleStyle();
        mainTitleView.setAlpha(1);
        mainTitleView.setBackground(getResources().getDrawable(R.drawable.line_title));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mainTitleView.setBackgroundTintList(new ColorStateList(
                    new int[][]{new int[]{}}, new int[]{LauncherSettings.getInstance().getTitleItemSettingsColor()}));
        }
        int page = -1;
        switch (mainTitleView.getId()) {
            case R.id.tvMain:
                page = 0;
                break;
            case R.id.tvIcons:
                page = 1;
        }
        pager.setCurrentItem(page);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new SettingsPageListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_settings);
        instance = this;
        // Read once at creation and not refreshed while the screen stays open.
        isEeaLocation = ConsentInformation.getInstance(this.getApplicationContext()).isRequestLocationInEeaOrUnknown();

        pager = (ViewPager) findViewById(R.id.vpTabs);
        TwoFragmentPagerAdapter pagerAdapter = new TwoFragmentPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both fragments created.
        pager.setOffscreenPageLimit(1);
        pager.setOnPageChangeListener(pageChangeListener);

        titleMain = (TextView) findViewById(R.id.tvMain);
        titleIcons = (TextView) findViewById(R.id.tvIcons);

        // Must come after both titles are found, since resetTitleStyle touches both, and after the
        // pager is set up, since it selects page 0.
        onTitleClick(titleMain);

        findViewById(R.id.ibReturnIcon).setBackground(ThemePackLoader.getBackButtonDrawable());

        LauncherSettings prefs = LauncherSettings.getInstance();
        RelativeLayout rlTitle = (RelativeLayout) findViewById(R.id.rlTitle);
        rlTitle.setBackgroundColor(prefs.getTitleSettingsColor());

        TextView tvSettings = (TextView) findViewById(R.id.tvActivityTitle);
        tvSettings.setTextColor(prefs.getTitleTextSettingsColor());

        titleMain.setTextColor(prefs.getTitleTextSettingsColor());
        titleIcons.setTextColor(prefs.getTitleTextSettingsColor());

        ImageButton returnButton = (ImageButton) findViewById(R.id.ibReturnIcon);
        LauncherUtils.logWarning("ibReturn null: " + (returnButton == null));
        AppStyler.getInstance().tintDrawable(returnButton, prefs.getTitleTextSettingsColor());
    }

    @Override
    public void finish() {
        super.finish();
        instance = null;
    }

    /**
     * Does nothing when the main screen has no live instance.
     */
    public void applyTextColor() {
        if (ActivityMain.getInstance() != null) {
            AppStyler.getInstance().applyTextStyle(ActivityMain.getInstance().tabNameView, AppStyler.TextStyle.TEXT);
        }
    }

    private void showConsentForm() {
        URL privacyUrl = null;
        // If URL parsing fails, the stack trace is printed and privacyUrl stays null when it is
        // passed to the builder.
        try {
            privacyUrl = new URL("https://privacy.example/launcher");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Слушатель получает ссылку на форму через массив
        final ConsentForm[] forms = new ConsentForm[1];
        forms[0] = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentListener(this, forms))
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // load fetches the form asynchronously, and ConsentListener receives its callbacks.
        forms[0].load();
    }
}
