/*
 * Returns a fixed SDK version label.
 */
package com.uk.ads.engine.config;

public class SdkVersion {
    public static String getFullSdkVersion() { return "android-1.0"; }
}
