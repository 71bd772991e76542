// Stand-in for the consent SDK's ConsentInformation, not the real library: it asks no server and
// knows no location, so the status is always UNKNOWN and the location counts as "EEA or unknown".
// The listener is called back at once, on the caller's thread.
package com.google.ads.consent;

import android.content.Context;

public final class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Answers UNKNOWN at once without a request, unlike the SDK, which asks its server
        // asynchronously.
        listener.onConsentInfoUpdated(ConsentStatus.UNKNOWN);
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
