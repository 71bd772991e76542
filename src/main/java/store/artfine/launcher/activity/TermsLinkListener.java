/*
 * Click handler that starts an ACTION_VIEW intent for ActivityMain.PRIVACY_URL from the
 * ActivityMain it was built with.
 */
package store.artfine.launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Открывает условия в браузере: the privacy address showConsentForm also gives the consent form.
 */
class TermsLinkListener implements View.OnClickListener {
    /**
     * Strong reference: this activity is the context the intent is started from.
     */
    final ActivityMain main;

    TermsLinkListener(ActivityMain activity) {
        main = activity;
    }

    @Override
    public void onClick(View v) {
        main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ActivityMain.PRIVACY_URL)));
    }
}
