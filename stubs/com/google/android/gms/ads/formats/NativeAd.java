// Stand-in for the ads SDK's NativeAd, not the real library: only the nested Image type that
// com.google.android.gms.ads.mediation.zza stores and returns.
package com.google.android.gms.ads.formats;

public abstract class NativeAd {

    public static abstract class Image {
    }
}
