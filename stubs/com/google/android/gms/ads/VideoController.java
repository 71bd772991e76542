// Stand-in for the ads SDK's VideoController, not the real library: an empty type that
// com.google.android.gms.ads.mediation.zza stores and returns.
package com.google.android.gms.ads;

public final class VideoController {
}
