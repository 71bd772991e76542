/*
 * Receives the result of a consent status update and records on ActivityMain whether the user is
 * in the EEA or an unknown location. For such users, NON_PERSONALIZED consent replaces the shared
 * static ActivityMain.adRequest with one that carries the AdMob "npa" extra. PERSONALIZED consent
 * and an unknown status only log a message and leave adRequest as it was.
 */
package store.artfine.launcher.activity;

import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

class ConsentInfoListener implements ConsentInfoUpdateListener {
    final ActivityMain activity;

    ConsentInfoListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(activity.getApplicationContext());
        // isEeaLocation holds whether the request location is in the EEA or unknown; outside that case
        // nothing is applied, only logged.
        activity.isEeaLocation = consentInformation.isRequestLocationInEeaOrUnknown();

        if (activity.isEeaLocation) {
            if (consentStatus == ConsentStatus.PERSONALIZED) {
                Log.wtf(ActivityMain.statusPrefix, "Юзер ранее выбирал настройки ПЕРСОНАЛИЗИРОВАННОЙ рекламы");
            } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                // The extras bundle is attached through AdMobAdapter, so only AdMob requests built
                // from adRequest carry the npa=1 flag.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                ActivityMain.adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                Log.wtf(ActivityMain.statusPrefix, "Юзер ранее выбирал настройки !!!НЕПЕРСОНАЛИЗИРОВАННОЙ рекламы. Отправляем код не персонализированный рекламы");
            } else {
                Log.wtf(ActivityMain.statusPrefix, "юзер GDPR (после нажатия кнопки принять будем загружать код форм)");
            }
        } else {
            Log.wtf(ActivityMain.statusPrefix, "Мы не в странах GDPR! Не применяем ни какие настройки!");
        }
    }

    /**
     * A failed update leaves isEeaLocation unchanged.
     */
    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
    }
}
