/*
 * Package helpers built on DeviceInfo: checking whether an app is present, starting its launcher
 * activity, and checking whether it is disabled.
 */
package com.uk.ads.base.util;

import android.content.Intent;
import com.uk.ads.base.context.AppContextHolder;
import com.uk.ads.base.device.DeviceInfo;

public class AppUtil {
    public static boolean isInstalled(String pkg) { return DeviceInfo.info(pkg).packageName != null; }
    public static boolean launch(String pkg) {
        Intent intent = DeviceInfo.pm().getLaunchIntentForPackage(pkg);
        if(intent == null){
            return false;
        }
        // NEW_TASK is needed because the application context, not an Activity, starts this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
        return true;
    }
    public static boolean isLaunchBlocked(String pkg) {
        try{
            return !DeviceInfo.pm().getApplicationInfo(pkg, 0).enabled;
        }catch (Exception e){
            // An unknown package, or any other lookup failure, counts as not blocked.
            return false;
        }
    }
}
