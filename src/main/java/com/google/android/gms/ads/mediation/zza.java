/*
 * Stores one set of values and hands them back unchanged: six strings, a list of images, a single
 * image, a Double, a video controller, an arbitrary object, two flags and a Bundle. Each value has
 * one setter and one getter, and nothing else reads or changes them. The setters are overloads
 * chosen by argument type, and the getters are zero-argument methods. The Bundle has no setter and
 * is created with the instance.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.internal.K;

import java.util.List;
import java.util.Map;

@K
public class zza {
    /**
     * Setter and getter letters differ for most strings: zza(String) sets a, read by zza();
     * zzb(String) sets c, read by zzc(); zzc(String) sets e, read by zze(); zzd(String) sets f,
     * read by zzf(); zze(String) sets h, read by zzh(); zzf(String) sets i, read by zzi().
     */
    private String a;
    private List<NativeAd.Image> b;
    private String c;
    private NativeAd.Image d;
    private String e;
    private String f;
    private Double g;
    private String h;
    private String i;
    private VideoController j;
    private Object k;
    /**
     * zza(boolean) sets m, read by zzm(), and zzb(boolean) sets n, read by zzn().
     */
    private boolean m;
    private boolean n;
    /**
     * The same Bundle is returned by every zzl() call, so values are added to it in place.
     */
    private Bundle l = new Bundle();

    public final String zza() {
        return this.a;
    }

    public void zza(View view, Map<String, View> viewMap, Map<String, View> otherViewMap) {
    }

    public final void zza(VideoController controller) {
        this.j = controller;
    }

    public final void zza(NativeAd.Image image) {
        this.d = image;
    }

    /**
     * Overloads are picked at compile time: zza(5.0) reaches this method, but zza(5) boxes to
     * Integer and goes to zza(Object), storing into k. A bare null argument is ambiguous and needs
     * a cast.
     */
    public final void zza(Double value) {
        this.g = value;
    }

    public final void zza(Object object) {
        this.k = object;
    }

    public final void zza(String text) {
        this.a = text;
    }

    public final void zza(List<NativeAd.Image> images) {
        this.b = images;
    }

    public final void zza(boolean enabled) {
        this.m = enabled;
    }

    public final List<NativeAd.Image> zzb() {
        return this.b;
    }

    public final void zzb(String text) {
        this.c = text;
    }

    public final void zzb(boolean enabled) {
        this.n = enabled;
    }

    public final String zzc() {
        return this.c;
    }

    public final void zzc(String text) {
        this.e = text;
    }

    public final NativeAd.Image zzd() {
        return this.d;
    }

    public final void zzd(String text) {
        this.f = text;
    }

    public final String zze() {
        return this.e;
    }

    public final void zze(String text) {
        this.h = text;
    }

    public final String zzf() {
        return this.f;
    }

    public final void zzf(String text) {
        this.i = text;
    }

    public final Double zzg() {
        return this.g;
    }

    public final String zzh() {
        return this.h;
    }

    public final String zzi() {
        return this.i;
    }

    public final VideoController zzj() {
        return this.j;
    }

    public final Object zzk() {
        return this.k;
    }

    public final Bundle zzl() {
        return this.l;
    }

    public final boolean zzm() {
        return this.m;
    }

    public final boolean zzn() {
        return this.n;
    }
}
