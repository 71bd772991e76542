// Stand-in for the consent SDK's ConsentForm, not the real library: it loads nothing from the
// network. load() reports loaded at once; show() opens a plain dialog with one button per option
// the builder asked for, and the button pressed is reported as the status chosen.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public final class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /**
     * Reports loaded at once on the caller's thread, unlike the SDK, which first loads the form
     * over the network and can report onConsentFormError instead.
     */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    public void show() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("Ads consent")
                .setCancelable(false);
        if (builder.personalized)
            dialog.setPositiveButton("Personalized ads", new Choice(builder.listener, ConsentStatus.PERSONALIZED));
        if (builder.nonPersonalized)
            dialog.setNegativeButton("Non-personalized ads", new Choice(builder.listener, ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    static final class Choice implements DialogInterface.OnClickListener {
        final ConsentFormListener listener;
        final ConsentStatus status;

        Choice(ConsentFormListener listener, ConsentStatus status) {
            this.listener = listener;
            this.status = status;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            listener.onConsentFormClosed(status, false);
        }
    }

    public static final class Builder {
        final Context context;
        ConsentFormListener listener;
        boolean personalized;
        boolean nonPersonalized;

        /**
         * The privacy URL is ignored here, whereas the SDK's form uses it for its privacy policy
         * link.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
