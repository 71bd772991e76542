// Stand-in for the ads SDK's internal marker annotation, not the real library: empty, it only
// marks com.google.android.gms.ads.mediation.zza.
package com.google.android.gms.internal;

public @interface K {
}
