/*
 * Static readers of device, network, screen and package facts. Each call looks up its system
 * service through AppContextHolder, so AppContextHolder.init must have run first. Identifier
 * readers that need a phone permission return an empty string on SecurityException instead of
 * failing. Package lookups go through info, which turns an unknown package into a blank
 * PackageInfo. AppUtil relies on that blank result's null packageName to tell whether an app is
 * installed.
 */
package com.uk.ads.base.device;

import static android.telephony.TelephonyManager.*;
import android.content.Context;
import android.content.pm.*;
import android.net.*;
import android.net.wifi.*;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import com.uk.ads.base.context.AppContextHolder;

public class DeviceInfo {
    private static Context ctx() { return AppContextHolder.getContext(); }
    private static TelephonyManager phone() { return (TelephonyManager) ctx().getSystemService(Context.TELEPHONY_SERVICE); }
    private static WifiInfo wifi() { return ((WifiManager) ctx().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo(); }
    private static DisplayMetrics screen() { return ctx().getResources().getDisplayMetrics(); }
    public static PackageManager pm() { return ctx().getPackageManager(); }
    public static String getOsVersion() { return Build.VERSION.RELEASE; }
    public static String getImei() {
        try{
            // Returns an empty string instead of throwing when the caller lacks the phone-state
            // permission; getImsi works the same way.
            return phone().getDeviceId();
        }catch (SecurityException e){
            return "";
        }
    }
    public static String getImsi() {
        try{
            return phone().getSubscriberId();
        }catch (SecurityException e){
            return "";
        }
    }
    public static String getSerialNo() { return Build.SERIAL; }
    public static String getCarrier() { return phone().getNetworkOperatorName(); }
    public static String getAndroidId() { return Settings.Secure.getString(ctx().getContentResolver(), Settings.Secure.ANDROID_ID); }
    public static String getMac() { return wifi().getMacAddress(); }
    public static String getBssid() { return wifi().getBSSID(); }
    public static String getModel() { return Build.MODEL; }
    public static String getBrand() { return Build.BRAND; }
    public static int getScreenWidth() { return screen().widthPixels; }
    public static int getScreenHeight() { return screen().heightPixels; }
    public static float getScreenDensity() { return screen().density; }
    /** 0 none, 1 wifi, 2/3/4 mobile 2G/3G/4G, 5 other mobile */
    public static int getNetworkType() {
        // getActiveNetworkInfo is null when no network is active, and the next check folds that
        // case into 0, along with a network that is present but not connected.
        NetworkInfo info = ((ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if(info == null || !info.isConnected()){
            return 0;
        }
        if(info.getType() == ConnectivityManager.TYPE_WIFI){
            return 1;
        }
        // For mobile networks the subtype picks the generation: HSPA gives 3 and LTE gives 4,
        // while any subtype not listed, unknown ones included, falls to 5.
        switch (info.getSubtype()){
            case NETWORK_TYPE_GPRS: case NETWORK_TYPE_EDGE: case NETWORK_TYPE_CDMA: case NETWORK_TYPE_1xRTT:
                return 2;
            case NETWORK_TYPE_UMTS: case NETWORK_TYPE_EVDO_0: case NETWORK_TYPE_EVDO_A: case NETWORK_TYPE_HSDPA:
            case NETWORK_TYPE_HSUPA: case NETWORK_TYPE_HSPA: case NETWORK_TYPE_HSPAP:
                return 3;
            case NETWORK_TYPE_LTE:
                return 4;
            default:
                return 5;
        }
    }
    public static PackageInfo info(String pkg) {
        try{
            return pm().getPackageInfo(pkg, 0);
        }catch (PackageManager.NameNotFoundException e){
            // A blank PackageInfo has default fields, so for a package that is not installed
            // getAppVersionCode returns 0 and getAppVersionName returns null.
            return new PackageInfo();
        }
    }
    public static int getAppVersionCode(String pkg) { return info(pkg).versionCode; }
    public static String getAppVersionName(String pkg) { return info(pkg).versionName; }
    public static String getAppName(String pkg) { return pm().getApplicationLabel(info(pkg).applicationInfo).toString(); }
}
