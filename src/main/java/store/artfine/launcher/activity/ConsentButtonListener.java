/*
 * Handles the continue button on the terms screen. With network access, an EEA user gets the
 * consent form, and anyone else has the terms recorded as accepted before the main activity is
 * started again. Without network the no-internet error is shown.
 */
package store.artfine.launcher.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import store.artfine.launcher.settings.LauncherSettings;
import store.artfine.launcher.apps.LauncherUtils;

/**
 * Обработчик кнопки продолжения
 */
class ConsentButtonListener implements View.OnClickListener {
    final ActivityMain main;

    ConsentButtonListener(ActivityMain activity) {
        main = activity;
    }

    @Override
    public void onClick(View v) {
        // The progress bar is shown first, but this listener hides it again only in the non-EEA
        // branch.
        main.progressBar.setVisibility(View.VISIBLE);
        if (main.isNetworkAvailable()) {
            // When isEeaLocation is set, the consent form is shown instead of accepting the terms
            // directly.
            if (main.isEeaLocation) {
                Log.wtf(ActivityMain.statusPrefix, "Юзер находится в европе. Показываем для него диалог");
                main.showConsentForm();
            } else {
                Log.wtf(ActivityMain.statusPrefix, "Мы не встранах GDPR, поэтому сразу сохраняем настройки для обычных юзеров");
                LauncherSettings.getInstance().setTermsAccepted(true);
                LauncherSettings.getInstance().setLaunchAfterTerms(true);
                // Both flags are saved before the activity is finished and a fresh ActivityMain is
                // started, so the new instance starts after they are set.
                main.finish();
                main.startActivity(new Intent(main, ActivityMain.class));
                main.progressBar.setVisibility(View.GONE);
                LauncherUtils.logDebug("Пользователь согласился с условиями terms");
            }
        } else {
            main.errorNoInternet(main);
        }
    }
}
