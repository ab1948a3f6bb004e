/*
 * Holds the adapter behind one native ad, set once at construction.
 */
package com.uk.ads.core.ad;

public class NativeAd {
    private final DefNativeAdAdapter adapter;
    public NativeAd(DefNativeAdAdapter adapter) { this.adapter = adapter; }
}
