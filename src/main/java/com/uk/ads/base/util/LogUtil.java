/*
 * Thin wrappers over android.util.Log under one tag; error and logException turn null into the
 * text "null" through String.valueOf.
 */
package com.uk.ads.base.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "UKAds";
    public static void debug(String msg) { Log.d(TAG, msg); }
    public static void error(String msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void logException(Throwable e) { Log.e(TAG, String.valueOf(e), e); }
}
