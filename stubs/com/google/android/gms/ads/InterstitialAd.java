// Stand-in for the ads SDK's InterstitialAd, not the real library: it loads nothing, uses no
// network, and showing the ad shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads nothing and notifies no one, unlike the SDK's loadAd.
     */
    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
