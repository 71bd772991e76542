/*
 * Receives the callbacks of a GDPR consent form opened from the settings screen. It shows the form
 * once it has loaded, and when the user picks non-personalized ads it replaces the shared ad
 * request. The form is read from element 0 of the array given to the constructor, so that slot
 * must be filled before loading finishes.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Обрабатывает результаты запросов пользователю GDPR
 */
class ConsentListener extends ConsentFormListener {

    final ActivityLauncherSettings settings;

    final ConsentForm[] forms;

    ConsentListener(ActivityLauncherSettings activity, ConsentForm[] forms) {
        this.settings = activity;
        this.forms = forms;
    }

    @Override
    public void onConsentFormLoaded() {
        Log.wtf(ActivityMain.statusPrefix, "(settings)Диалог GDPR загружен");
        // The form is shown only after it reports being loaded; showing it earlier would have
        // nothing to display.
        forms[0].show();
    }

    @Override
    public void onConsentFormOpened() {
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // Only NON_PERSONALIZED changes anything here, and every other status leaves
        // ActivityMain.adRequest as it was. The AdMob extra npa set to "1" requests
        // non-personalized ads for every later request built from this object.
        if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
            Log.wtf(ActivityMain.statusPrefix, "(settings)Юзер закрыл форму, применены настроки !НЕ ПЕРСОНАЛИЗИРОВАННОЙ рекламы");
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            ActivityMain.adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }

        Log.wtf(ActivityMain.statusPrefix, "(settings)Сохраняем настройки");
    }

    @Override
    public void onConsentFormError(String errorDescription) {
    }
}
