/*
 * Reacts to the ad consent form used by ActivityMain. It shows the form as soon as it loads, hides
 * the main progress bar once it opens, and on close switches ActivityMain's shared ad request to
 * non-personalised ads if that was chosen. It then marks terms accepted and launch-after-terms,
 * and restarts ActivityMain. Errors are only logged.
 */
package store.artfine.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import store.artfine.launcher.apps.LauncherUtils;
import store.artfine.launcher.settings.LauncherSettings;

class GdprConsentListener extends ConsentFormListener{
    final ActivityMain activity;
    /**
     * One-element holder; forms[0] must be set before the load callback fires, since
     * onConsentFormLoaded shows it.
     */
    final ConsentForm[] forms;
    GdprConsentListener(ActivityMain activity, ConsentForm[] forms){
        this.activity = activity;
        this.forms = forms;
    }
    @Override
    public void onConsentFormLoaded() {
        Log.wtf(ActivityMain.statusPrefix, "Диалог GDPR загружен");
        forms[0].show();
    }

    @Override
    public void onConsentFormOpened() {
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Consent status may be PERSONALIZED or NON_PERSONALIZED
        if(consentStatus == ConsentStatus.NON_PERSONALIZED)
        {
            Log.wtf(ActivityMain.statusPrefix, "Юзер закрыл форму, применены настройки !НЕ ПЕРСОНАЛИЗИРОВАННОЙ рекламы");
            Bundle extras = new Bundle();
            // The npa extra set to "1" asks AdMob for non-personalised ads; every AdRequest later
            // read from ActivityMain.adRequest carries it.
            extras.putString("npa", "1");

            ActivityMain.adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
        Log.wtf(ActivityMain.statusPrefix, "Принимаем условия и открываем активити");
        LauncherSettings.getInstance().setTermsAccepted(true);
        LauncherSettings.getInstance().setLaunchAfterTerms(true);
        // Finishing and starting a fresh ActivityMain reloads it with terms now accepted.
        activity.finish();
        activity.startActivity(new Intent(activity, ActivityMain.class));
        LauncherUtils.logDebug("Пользователь согласился с условиями terms");
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        Log.wtf(ActivityMain.statusPrefix, "onConsentFormError: "+errorDescription);
    }
}
