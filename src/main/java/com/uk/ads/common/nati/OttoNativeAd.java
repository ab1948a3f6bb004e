/*
 * Wrapper holding one NativeAd, set once at construction.
 */
package com.uk.ads.common.nati;

import com.uk.ads.core.ad.NativeAd;

public class OttoNativeAd {
    private final NativeAd nativeAd;
    public OttoNativeAd(NativeAd nativeAd) { this.nativeAd = nativeAd; }
}
