// Stand-in for the ads SDK's AdMob adapter, not the real library: used only as the class key of
// the network extras in an AdRequest.
package com.google.ads.mediation.admob;

/**
 * Empty here, unlike the SDK's real adapter class.
 */
public final class AdMobAdapter {
}
